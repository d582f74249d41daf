/*
 * Runs the game's frame loop on its own thread over a full-screen canvas. Each pass steps sprite
 * animations through the static SpriteManager, paints the scene and then waits so that a frame
 * takes about 70 ms. Layers are drawn in a fixed order: the SpriteManager background, the
 * GameScreen backdrop, the sprites, then the GameScreen overlay. Keys and commands are passed
 * straight to the GameScreen. The visibility callbacks set GameScreen's static pause flag, which
 * render checks before drawing anything.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class GameDisplay extends GameCanvas implements CommandListener, Runnable {
    public GameDisplay(MIDlet mainMidlet, Display display, GameScreen gameScreen) {
        // Passing false keeps key events coming to keyPressed rather than suppressing them for
        // polling.
        super(false);
        this.forceRedraw = false;

        game = gameScreen;

        spriteManager = null;
        dirty = true;
        setFullScreenMode(true);
        // The sizes are read after switching to full screen so they describe the full-screen area,
        // and the sprite manager is built with them.
        screenHeight = getHeight();
        screenWidth = getWidth();
        // spriteManager is static, so building a second GameDisplay replaces the manager the first
        // one used.
        spriteManager = new SpriteManager(screenWidth, screenHeight);
        setCommandListener(this);
        lagAccumulator = 0;
    }

    public final synchronized void start() {
        thread = new Thread(this);
        thread.start();
    }

    public final synchronized void stop() {
        // Clearing the field ends the loop in run at its next check. The thread is not
        // interrupted, so it may finish its current frame and wait of up to 70 ms first.
        thread = null;
    }

    public final void run() {
        Thread currentThread = Thread.currentThread();
        Graphics g = getGraphics();

        try {
            // Only the thread made by the latest start keeps looping, because calling start again
            // replaces the field and the older loop then exits.
            while (currentThread == thread) {
                long curTime = System.currentTimeMillis();
                screenHeight = getHeight();
                screenWidth = getWidth();

                spriteManager.updateSprites();

                // draw screen
                render(g);

                long spentInLoop = System.currentTimeMillis() - curTime;
                // A frame that took 30 ms waits another 40 ms, which keeps a steady pace of about
                // 70 ms.
                if (spentInLoop < 70L) {
                    synchronized (this) {
                        this.wait(70L - spentInLoop);
                    }
                } else if (spentInLoop > 70L) {
                    // Time over budget is banked here: two 110 ms frames add 40 and then 80. At 80
                    // one extra update runs, leaving 10, so animation keeps its speed when frames
                    // run late.
                    lagAccumulator += spentInLoop - 70L;

                    // catch up on missed sprite updates
                    for (; lagAccumulator > 70; lagAccumulator -= 70) spriteManager.updateSprites();

                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    public final void render(Graphics g) {
        if (GameScreen.paused) return;
        // dirty is true only until the first frame. While forceRedraw is set, every frame clears
        // the screen to black and shows it without drawing the scene.
        if (dirty || forceRedraw) {
            dirty = false;
            g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setClip(0, 0, screenWidth, screenHeight);

            if (forceRedraw) {
                flushGraphics();
                return;
            }
        }

        // The clip is reset between layers because the sprite passes leave it set to the last
        // sprite's box.
        spriteManager.paintBackground(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        game.drawBackdrop(g);
        spriteManager.paint(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        game.drawOverlay(g);

        flushGraphics();
    }

    public final void commandAction(Command command, Displayable displayable) {
        game.onCommand(command);
    }

    public final void keyPressed(int keyCode) {
        game.onKey(keyCode);
    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * The pause flag is shared with GameScreen: render and pause both check it.
     */
    public final void showNotify() {
        GameScreen.paused = false;
        // Full-screen mode is applied again each time the canvas becomes visible.
        setFullScreenMode(true);
    }

    public final void hideNotify() {
        // After a restart the old canvas may be hidden once the new one is shown: it leaves the
        // new game's flag alone.
        if (GameScreen.display == this) GameScreen.paused = true;
    }

    /**
     * Set through GameScreen.setUpdating.
     */
    public boolean forceRedraw;
    public static SpriteManager spriteManager;
    private volatile Thread thread = null;
    public static int screenHeight;
    public static int screenWidth;
    private GameScreen game;
    private boolean dirty;
    private int lagAccumulator;
}
