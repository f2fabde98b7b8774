package phone;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;

/**
 * The MIDlet: makes the main canvas and starts its loop
 */
public final class CMidlet extends MIDlet {

    private static MainCanvas canvas = null;

    public final void startApp() {
        if (canvas == null) {
            canvas = new MainCanvas();
        }
        // The loop must hold this midlet before showNotify calls start
        canvas.start(this);
        Display.getDisplay(this).setCurrent(canvas);
    }

    public final void pauseApp() {
        canvas.pause();
    }

    public final void destroyApp(boolean unconditional) {
        canvas.stop();
    }

    /**
     * Ends the MIDlet once the main loop is over
     */
    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
