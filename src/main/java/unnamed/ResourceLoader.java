package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads the images from the jar and sets up the game area
 */
public final class ResourceLoader {

    public static MainCanvas canvas = null;
    public static int logoDelay = 2000;
    public static StatusBar overlay = null;

    /**
     * Sets the game area to the canvas size, at most 176 x 208, and makes the console
     */
    public static final void init() {
        MainCanvas.SCREEN_W = Math.min(canvas.getWidth(), 176);
        MainCanvas.SCREEN_H = Math.min(canvas.getHeight(), 208);
        overlay = new StatusBar();
    }

    /**
     * Returns the image, or null when it can't be loaded
     */
    public static final Image loadImage(String name, boolean required) {
        try {
            return Image.createImage("/" + name);
        } catch (Exception exc) {
            if (required) {
                System.out.println("Can't load " + name);
            }
            return null;
        }
    }
}
