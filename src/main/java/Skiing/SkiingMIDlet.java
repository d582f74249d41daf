package Skiing;

import com.smaato.soma.SomaLibrary;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.SkiingGame;

/**
 * Starts the skiing game: creates the game screen, shows its canvas and runs the render and game
 * threads.
 */
public final class SkiingMIDlet extends MIDlet {
    public final SomaLibrary somaLibrary = new SomaLibrary();
    private SkiingGame game;

    /**
     * Called on the first start and on every resume. A resume restarts the game's frame timing.
     */
    protected void startApp() {
        // A resume only sets resumeTimer. The game and its threads are not built again.
        if (game != null) {
            game.resumeTimer = true;
            return;
        }
        game = new SkiingGame(this);
        Display.getDisplay(this).setCurrent(GameScreen.display);
        GameScreen.display.start();
        game.startThread();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // destroyApp can run more than once; with game already null it does nothing.
        if (game == null) return;
        GameScreen.display.stop();
        game.stopThread();
        // A null game makes the next startApp build a new game instead of resuming.
        game = null;
    }

    public void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Stops the running game and starts a new one from its title screen.
     */
    public void restartGame() {
        // This works only because destroyApp cleared game; otherwise startApp would just resume
        // the old one.
        destroyApp(true);
        startApp();
    }
}
