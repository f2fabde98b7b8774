package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import phone.CMidlet;

/**
 *
 * Main canvas: shows the logos, then runs the game screen
 */
public final class MainCanvas extends GameCanvas implements Runnable {

    /** The thread's main graphics */
    public Graphics graphics = null;

    public MainCanvas() {
        super(false);

        // Full-screen mode makes getWidth and getHeight report the whole display; the logo phase
        // records those values for centering.
        this.setFullScreenMode(true);
    }

    /**
     * Pauses the game when the canvas is hidden
     */
    public final void hideNotify() {
        pause();
    }

    /**
     * Resumes the game when the canvas is shown again
     */
    public final void showNotify() {
        start(midlet);
    }
    private static boolean running = true;
    private static boolean screenActive = true;
    private static boolean paused = false;
    public static CMidlet midlet = null;
    public static int SCREEN_W = 0;
    public static int SCREEN_H = 0;
    private static int centeredOffsetX = 0;
    private static int centeredOffsetY = 0;
    public static byte softLeftKey = -6;
    public static byte softRightKey = -7;
    public static byte fireKey = 0;
    public static byte actionKey = 0;
    public static int gameSpeed = 2;
    public static boolean exitRequested = false;
    private static GameScreen screen = null;

    /**
     * Stops the main loop
     */
    public final void stop() {
        running = false;
        System.gc();
    }
    private static long frameCounter = 0;
    private static long reqFPS = 18;
    private static long fpsStartTime = 0;
    private static long frameStartTime = 0;
    public static long frameTimer;
    private static long frameDuration = 0;
    public static byte lastState = -1;

    /**
     * Main loop: shows the logos, then runs the game screen
     */
    public final void run() {
        graphics = this.getGraphics();
        ResourceLoader.canvas = this;
        ResourceLoader.init();
        
        do {
            canDraw = true;
            paintFrame(this.graphics);
            this.flushGraphics();
            // paintFrame has already advanced logoIndex, so 1 means logo0 was just shown. A logo
            // that failed to load ends the phase and counts as 0: there is no wait. Any higher
            // value waits 2500 ms.
            switch (showingLogo ? logoIndex : 0) {
                default: {
                    try {
                        Thread.sleep(2500);
                    } catch (Exception exc) {
                    }
                }
                break;
                case 0: {
                } break;
                case 1: {
                    try {
                        Thread.sleep(ResourceLoader.logoDelay);
                    } catch (Exception exc) {
                    }
                }
                break;
            }
        } while (showingLogo);

        screen = new GameScreen();
        // Center the game area when the last logo was larger than the screen
        if (SCREEN_W < centeredOffsetX) {
            // Subtraction binds before the shift, so this is half the surplus: a recorded width of
            // 240 with SCREEN_W 176 gives (240 - 176) >> 1 = 32.
            centeredOffsetX = centeredOffsetX - SCREEN_W >> 1;
        } else {
            centeredOffsetX = 0;
        }
        if (SCREEN_H < centeredOffsetY) {
            centeredOffsetY = centeredOffsetY - SCREEN_H >> 1;
        } else {
            centeredOffsetY = 0;
        }
        if (centeredOffsetX != 0 || centeredOffsetY != 0) {
            // The translation stays on this Graphics, so every later frame and the overlay are
            // shifted by the same offset.
            graphics.translate(centeredOffsetX, centeredOffsetY);
        }
        System.out.println("Executing...");
        //
        while (running) {
            if (!paused) {
                lastState = GameScreen.state;
                frameTimer = System.currentTimeMillis();
                frameStartTime = frameTimer;
                paintFrame(this.graphics);
                this.flushGraphics();
                Thread.yield();
                // A frame that took over 1500 ms, with state 0 both before and after it, gets the
                // same 0 to 1 change that pause applies.
                if (System.currentTimeMillis() - frameTimer > 1500) {
                    if (GameScreen.state == 0) {
                        if (lastState == 0) {
                            GameScreen.state = 1;
                            System.gc();
                        }
                    }
                }
                //
                if (frameStartTime - fpsStartTime >= 1000) {
                    fpsStartTime = frameTimer;
                    frameCounter = 0;
                }
                //Additional wait for accurate fps (limit control)
                frameDuration = (System.currentTimeMillis() - frameStartTime);
                try {
                    if (reqFPS > 0) {
                        // Sleep to maintain target FPS
                        sleepTime = 1000 / reqFPS - frameDuration;
                        // The sleep is never under 20 ms. With reqFPS 18 the budget is 1000 / 18 =
                        // 55 ms, so a 30 ms frame sleeps 25 ms and a 40 ms frame sleeps 20 ms.
                        if (sleepTime > 20) {
                            // Sleep
                            Thread.sleep(sleepTime);
                        } else {
                            // Minimum pause
                            Thread.sleep(20);
                        }
                    } else {
                        // Unlimited FPS
                        Thread.sleep(20);
                    }
                } catch (Exception ex) {
                }
            } else {
                //Let the phone continue its logic...
                try {
                    // While paused, the loop only polls the flag every 500 ms and paints nothing.
                    Thread.sleep(500);
                } catch (Exception ex) {
                }
            }
        }
        // The loop ends when stop clears running or when screen.update returns false.
        midlet.exit();
    }

    /**
     * Set once the loop has started drawing
     */
    private static boolean canDraw = false;

    public final void start(CMidlet midlet) {
        System.gc();
        running = true;
        paused = false;
        // A thread starts only while no midlet is stored. Once one is set, later calls only clear
        // the pause flags.
        if (MainCanvas.midlet == null) {
            MainCanvas.midlet = midlet; //the midlet passes itself in
            Thread thread = new Thread(this);
            thread.start();
        }
    }

    public final void drawOverlay() {
        if (screen != null) {
            if (GameScreen.mode != 10 && GameScreen.state != 3) {
                // The flag sends paintFrame into its overlay branch for this single repaint, so
                // the game screen is not updated.
                drawingOverlay = true;
                paintFrame(this.graphics);
                this.flushGraphics();
                drawingOverlay = false;
            }
        }
    }

    private static boolean drawingOverlay = false;

    public final void paintFrame(Graphics g) {
        // Nothing is drawn until run sets canDraw, including repaints requested through
        // drawOverlay.
        if (!canDraw) {
            return;
        }
        //
        if (showingLogo) {
            // Logos load as logo0.png, logo1.png and so on until one fails to load, which ends the
            // logo phase. The canvas size of the last logo drawn is kept for centering.
            Image logoImage = ResourceLoader.loadImage("logo" + logoIndex + ".png", false);
            if (logoImage != null) {
                centeredOffsetX = getWidth();
                centeredOffsetY = getHeight();
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, centeredOffsetX, centeredOffsetY);
                g.drawImage(logoImage, centeredOffsetX >> 1, centeredOffsetY >> 1,
                        Graphics.VCENTER | Graphics.HCENTER);
                System.gc();
                System.out.println("Logo " + logoIndex + " showed");
                logoIndex++;
            } else {
                showingLogo = false;
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, centeredOffsetX, centeredOffsetY);
            }
            //
            return;
        }
        //
        if (drawingOverlay) {
            int overW = ResourceLoader.overlay.getWidth();
            //Clipping
            g.setClip(0, 0, MainCanvas.SCREEN_W, MainCanvas.SCREEN_H);
            //Drawing Console
            g.setColor(0, 0, 0);
            // The black box is 2 px wider than the overlay on each side and sits on the bottom
            // edge. With SCREEN_W 176 and overW 120 it starts at x 26 and is 124 wide.
            g.fillRect(((SCREEN_W - overW) / 2) - 2, SCREEN_H - StatusBar.height, overW + 4, StatusBar.height);
            ResourceLoader.overlay.paint(g, (SCREEN_W - overW) >> 1,
                    SCREEN_H - StatusBar.height);
            return;
        }
        //
        // A key reaches update for one frame only. It is taken and cleared under the lock that
        // keyPressed holds, so a press during the frame is kept for the next one.
        int key;
        synchronized (this) {
            key = pendingKey;
            pendingKey = 0;
        }
        if (screen != null) {
            screenActive = screen.update(g, key);
        }
        if (!screenActive) {
            running = false;
        }
        frameCounter++;
    }

    /**
     * Accepts events of keyCodes
     */
    private static int pendingKey;

    public final synchronized void keyPressed(final int keyCode) {
        // Each press overwrites the previous one, so only the last key pressed between frames is
        // seen.
        pendingKey = KeyMapper.map(keyCode, this.getGameAction(keyCode));
    }
    ///Speed control vars
    private static long sleepTime = 0;

    /**
     * Pauses the game screen and canvas painting
     */
    public final void pause() {
        
         // The state changes only if the game screen exists and is in state 0.
         if (screen != null) {
             if(GameScreen.state==0)
              GameScreen.state=1;
        }
        paused = true;
        System.gc();
    }
    private static boolean showingLogo = true;
    private static int logoIndex = 0;

    public static final void drawRegion(final Graphics g, final Image img, final int srcX, final int srcY, final int width, final int height, final int transform, final int destX, final int destY, final int anchor) {
        g.drawRegion(img, srcX, srcY, width, height, transform, destX, destY, anchor);
    }
}
