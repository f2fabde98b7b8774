/*
 * Draws one line of text in the default font at a top-left anchor; getWidth and height give its
 * size so callers can place it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The console: one line of white text
 */
public final class StatusBar {

    /**
     * Read once, when the class loads.
     */
    public static int height = Font.getDefaultFont().getHeight();
    public String text = "";

    public final int getWidth() {
        return Font.getDefaultFont().stringWidth(text);
    }

    public final void paint(Graphics g, int x, int y) {
        g.setFont(Font.getDefaultFont());
        g.setColor(255, 255, 255);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
