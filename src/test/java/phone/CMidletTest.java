/*
 * Runs the whole MIDlet in a headless MicroEmulator and follows it from the logo, through a pause
 * and a resume, to the exit. State is read through static fields of MainCanvas, GameScreen and
 * ResourceLoader, so the steps depend on one another and must run in this order.
 */
package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameScreen;
import unnamed.GameTest;
import unnamed.MainCanvas;
import unnamed.ResourceLoader;
import unnamed.StatusBar;

public class CMidletTest {

    /** Presses the key (none for 0) every 100 ms until the loop reaches the condition */
    private static void await(int keyCode, BooleanSupplier done) throws InterruptedException {
        // Checks at most 100 times, 100 ms apart, which caps each wait at about 10 s; the assert
        // below fails the test if the condition was never reached.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            if (keyCode != 0) {
                ResourceLoader.canvas.keyPressed(keyCode);
            }
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void runsFromLogoThroughPauseToExit() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Console output is captured so the logo message can be checked; the finally block
        // restores it even if startup fails.
        System.setOut(new PrintStream(out, true));
        try {
            Headless.main(new String[] {"--appclassloader", "system", "phone.CMidlet"});
            await(0, () -> MainCanvas.lastState == 0);
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString().contains("Logo 0 showed"));
        MainCanvas canvas = ResourceLoader.canvas;
        // The 176 x 220 canvas is 12 px higher than the game area
        assertEquals(0, canvas.graphics.getTranslateX());
        // The 12 spare pixels are split evenly: (220 - 208) / 2 = 6 above the area.
        assertEquals(6, canvas.graphics.getTranslateY());

        // Hiding the canvas must put the game into its paused state 1.
        canvas.hideNotify();
        assertEquals(1, GameScreen.state);
        // Once the frame under way ends, the paused loop paints nothing: the console is drawn on
        // an image instead
        Thread.sleep(200);
        Graphics screen = canvas.graphics;
        Image image = Image.createImage(176, 208);
        canvas.graphics = image.getGraphics();
        ResourceLoader.overlay.text = "Paused";
        canvas.drawOverlay();
        canvas.graphics = screen;
        // The console box is expected to start 2 px left of the centred text. The pixel just left
        // of it keeps the new image's white, and the box's own bottom-left pixel is black.
        int left = (176 - ResourceLoader.overlay.getWidth()) / 2 - 2;
        assertEquals(0xFFFFFF, GameTest.pixel(image, left - 1, 207));
        assertEquals(0, GameTest.pixel(image, left, 207));
        boolean text = false;
        // Scans the box's bottom StatusBar.height rows for any white pixel, which shows that the
        // text itself was drawn.
        for (int x = left; x < 176 - left; x++) {
            for (int y = 208 - StatusBar.height; y < 208; y++) {
                text |= GameTest.pixel(image, x, y) == 0xFFFFFF;
            }
        }
        assertTrue(text);

        // Showing the canvas restarts the loop but leaves the game paused until a key arrives.
        canvas.showNotify();
        await(0, () -> MainCanvas.lastState == 1);
        assertEquals(1, GameScreen.state);
        // One FIRE, pressed while a frame is drawn, goes on in the next frame
        canvas.graphics = new Graphics() {
            boolean pressed;
            public void setColor(int rgb) {
                if (!pressed) {
                    pressed = true;
                    canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
                }
            }
            public void fillRect(int x, int y, int width, int height) {}
            public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int a) {}
            public void setClip(int x, int y, int width, int height) {}
            public void setFont(Font font) {}
            public void drawString(String str, int x, int y, int anchor) {}
        };
        await(0, () -> GameScreen.state == 0);
        canvas.graphics = screen;

        // Soft right is pressed repeatedly until the MIDlet's context is gone, which means the
        // exit has finished.
        await(MainCanvas.softRightKey, () -> MIDletBridge.getMIDletContext(MainCanvas.midlet) == null);
    }
}
