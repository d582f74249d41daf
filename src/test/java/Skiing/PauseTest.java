package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.GameScreen;
import unnamed.SkiingGame;

/** A hidden canvas stops drawing and the game; shown again, both go on; a resume restarts the timing. */
public class PauseTest {
    @Test
    public void hiddenCanvasPausesTheRace() throws Exception {
        startToMenu();
        startSlopeOne();
        await("the skier moving", () -> (Integer) get(game(), "skierSpeed") > 0, 5000);

        Display.getDisplay(midlet).setCurrent(new Form("Call"));
        await("the pause", () -> GameScreen.paused, 3000);
        // The short wait lets a frame already being drawn finish before the snapshot is taken.
        Thread.sleep(300);
        Object snow = get(game(), "snowOffset");
        int[] frame = pixels();
        // Over 1.2 s a running race would change snowOffset and the offscreen pixels, so both must
        // stay equal while paused.
        Thread.sleep(1200);
        assertEquals("the race waited", snow, get(game(), "snowOffset"));
        assertTrue("the drawing stopped", Arrays.equals(frame, pixels()));

        SkiingGame game = game();
        Display.getDisplay(midlet).setCurrent(GameScreen.display);
        // Calling startApp the way the platform does on resume must keep the same game and only
        // set resumeTimer, which the game then clears.
        midlet.startApp();
        assertSame(game, game());
        await("the resumed timing", () -> !game.resumeTimer, 3000);
        await("the race going on", () -> !snow.equals(get(game(), "snowOffset")), 5000);
    }

    /**
     * Copies the canvas's offscreenBuffer as one ARGB int per pixel, row by row, so two frames can
     * be compared with Arrays.equals.
     */
    private static int[] pixels() {
        Image buffer = (Image) get(GameScreen.display, "offscreenBuffer");
        int[] rgb = new int[buffer.getWidth() * buffer.getHeight()];
        buffer.getRGB(rgb, 0, buffer.getWidth(), 0, 0, buffer.getWidth(), buffer.getHeight());
        return rgb;
    }
}
