/*
 * Tests the game screen, the sprite, the key mapping and image loading by drawing into off-screen
 * images and reading their pixels back. device starts a headless emulator once and sets up
 * ResourceLoader with a new MainCanvas, so that SCREEN_W, SCREEN_H and the overlay exist before
 * any test runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class GameTest {

    /**
     * The colour the tests expect wherever sprite.png is drawn.
     */
    private static final int SPRITE = 0xFFC800;

    @BeforeClass
    public static void device() {
        Headless.main(new String[0]);
        ResourceLoader.canvas = new MainCanvas();
        ResourceLoader.init();
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte so that results compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void keyEndsThePauseThenMovesTheSprite() {
        Image image = Image.createImage(176, 208);
        // The sprite starts in the centre of the 176 x 208 game area, at 80, 96
        GameScreen screen = new GameScreen();
        // Forces the pause, so the first RIGHT only resumes: the sprite stays at 80, 96 and the
        // console still reads "Paused".
        GameScreen.state = 1;
        assertTrue(screen.update(image.getGraphics(), Canvas.RIGHT));
        assertEquals(0, GameScreen.state);
        assertEquals("Paused", ResourceLoader.overlay.text);
        assertEquals(SPRITE, pixel(image, 80, 96));
        // This frame plays, so RIGHT moves the sprite by MainCanvas.gameSpeed; the checks expect
        // black at x 81 and the sprite colour at x 97.
        screen.update(image.getGraphics(), Canvas.RIGHT);
        assertEquals(0, pixel(image, 81, 96));
        assertEquals(SPRITE, pixel(image, 97, 96));
    }

    @Test
    public void spriteDropsPartialFramesWrapsAndPaintsItsFrame() {
        // 40 x 32 holds 2 x 2 whole frames of 16 x 16; frame 3 is the red one
        Image sheet = Image.createImage(40, 32);
        Graphics g = sheet.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(16, 16, 16, 16);
        AnimatedSprite sprite = new AnimatedSprite(sheet, 16, 16);
        assertEquals(4, sprite.getSequenceLength());
        // Four steps through a sequence of four frames wrap back to index 0.
        for (int i = 0; i < 4; i++) {
            sprite.nextFrame();
        }
        assertEquals(0, sprite.frameIndex);
        // After this step the index is 1; setting a new sequence must reset it to 0.
        sprite.nextFrame();
        sprite.setSequence(new int[] {3});
        assertEquals(0, sprite.frameIndex);
        Image image = Image.createImage(32, 32);
        sprite.setPosition(8, 8);
        // Painted at 8, 8, the 16 px frame covers 8 to 23, so 7, 7 and 24, 24 keep the image's
        // white.
        sprite.paint(image.getGraphics());
        assertEquals(0xFFFFFF, pixel(image, 7, 7));
        assertEquals(0xFF0000, pixel(image, 8, 8));
        assertEquals(0xFF0000, pixel(image, 23, 23));
        assertEquals(0xFFFFFF, pixel(image, 24, 24));
    }

    @Test
    public void softKeysKeepTheirCodesOtherKeysGiveTheirAction() {
        assertEquals(MainCanvas.softLeftKey, KeyMapper.map(MainCanvas.softLeftKey, 0));
        assertEquals(MainCanvas.softRightKey, KeyMapper.map(MainCanvas.softRightKey, 0));
        assertEquals(Canvas.UP, KeyMapper.map(Canvas.KEY_NUM2, Canvas.UP));
    }

    @Test
    public void missingImageLoadsAsNull() {
        // A missing file gives null instead of an exception; required only adds a console message.
        assertNull(ResourceLoader.loadImage("none.png", true));
    }
}
