/*
 * A first start reaches the menu, turns sound off with the star key and seeds a best time of 1:07
 * and a best score of 4321. It then enters the race setup and goes back to the menu with #.
 * restartGame then builds a new game, which must reach the banner without the notice or the setup
 * and read back every value, with the sound player off as well.
 */
package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import unnamed.GameScreen;
import unnamed.SkiingGame;

/** A second start reads back the notice, sound, soft keys, best times and best score. */
public class SavedSettingsTest {
    @Test
    public void secondStartReadsBackWhatTheFirstSaved() throws Exception {
        startToMenu();
        key(STAR);
        expect(false, "soundEnabled");
        synchronized (game()) {
            ((int[]) get(game(), "bestMinutes"))[0] = 1;
            ((int[]) get(game(), "bestSeconds"))[0] = 7;
            set(game(), "bestScore", 4321L);
        }
        key(SELECT);
        awaitScreen(2, 3000);
        key(POUND);
        awaitMenu(3000);

        SkiingGame first = game();
        midlet.restartGame();
        // Waits for a new game object whose initialized flag is set before checking any of its
        // fields.
        await("the second start", () -> game() != first && (Boolean) get(game(), "initialized"), 5000);
        await("the banner", () -> {
            assertFalse(current() instanceof Alert);
            assertNotEquals(4, screen());
            return screen() == 5;
        }, 20000);
        assertFalse((Boolean) get(game(), "soundEnabled"));
        assertFalse(GameScreen.sound.enabled);
        assertEquals(LEFT_SOFT, game().leftKey);
        assertEquals(RIGHT_SOFT, game().rightKey);
        assertEquals(1, ((int[]) get(game(), "bestMinutes"))[0]);
        assertEquals(7, ((int[]) get(game(), "bestSeconds"))[0]);
        assertEquals(4321L, get(game(), "bestScore"));
    }
}
