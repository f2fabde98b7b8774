/*
 * Keeps one sprite's position and a play/pause state in static fields and, on each frame, turns
 * one key into a move, a resume or an exit request, then repaints the whole game area. The key
 * arrives as KeyMapper gives it: soft keys keep their raw key code, and any other key becomes its
 * game action. The constructor reads MainCanvas.SCREEN_W and SCREEN_H, and update writes
 * ResourceLoader.overlay and draws through ResourceLoader.canvas, so ResourceLoader.init must run
 * before either.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen: a sprite that the direction keys move
 */
public final class GameScreen {

    /** 0 plays, 1 paused */
    public static byte state = 0;
    public static int mode = 0;
    private static AnimatedSprite sprite = null;
    private static int spriteX = 0;
    private static int spriteY = 0;

    public GameScreen() {
        sprite = new AnimatedSprite(ResourceLoader.loadImage("sprite.png", true), 16, 16);
        // Centres the 16 px sprite; in a 176 x 208 area that is (176 - 16) >> 1 = 80 and (208 -
        // 16) >> 1 = 96.
        spriteX = (MainCanvas.SCREEN_W - 16) >> 1;
        spriteY = (MainCanvas.SCREEN_H - 16) >> 1;
    }

    /**
     * Runs one frame; false once the game should end
     */
    public final boolean update(Graphics g, int key) {
        // Soft right is checked before the pause state, so it requests an exit even while paused;
        // the frame is still drawn before false is returned.
        if (key == MainCanvas.softRightKey) {
            MainCanvas.exitRequested = true;
        } else if (state == 1) {
            // Any key goes on; nothing moves in this frame
            if (key != 0) {
                state = 0;
            }
            // Set also on the frame whose key resumes, so "Paused" stays visible for that one
            // frame.
            ResourceLoader.overlay.text = "Paused";
        } else {
            if (key == Canvas.LEFT) {
                spriteX -= MainCanvas.gameSpeed;
            } else if (key == Canvas.RIGHT) {
                spriteX += MainCanvas.gameSpeed;
            } else if (key == Canvas.UP) {
                spriteY -= MainCanvas.gameSpeed;
            } else if (key == Canvas.DOWN) {
                spriteY += MainCanvas.gameSpeed;
            }
            // The animation only advances while playing.
            sprite.nextFrame();
            ResourceLoader.overlay.text = "";
        }
        // The whole area is cleared each frame, because the sprite's earlier position is not
        // erased in any other way.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, MainCanvas.SCREEN_W, MainCanvas.SCREEN_H);
        sprite.setPosition(spriteX, spriteY);
        sprite.paint(g);
        // Drawn after the sprite, so the console sits on top of it.
        ResourceLoader.canvas.drawOverlay();
        return !MainCanvas.exitRequested;
    }
}
