/*
 * Drives the in-game menu during a slope 1 race. Key 7 with Yes must reset a seeded best minute of
 * 1 to 2 and save it, and key 6 with No must keep the soft keys. The right soft key must close the
 * menu so the clock runs again, and key 1 must replace the game with a new one that reaches the
 * banner without the notice or the setup.
 */
package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import unnamed.SkiingGame;

/** The in-game menu: 7 resets the best times, 6 then No returns, Cancel closes, 1 restarts. */
public class InGameMenuTest {
    @Test
    public void menuResetsBestTimesClosesAndRestarts() throws Exception {
        startToMenu();
        startSlopeOne();
        int[] bestMinutes = (int[]) get(game(), "bestMinutes");
        bestMinutes[0] = 1;
        openMenu(NUM0);
        key(NUM7);
        awaitAlert("Reset Best Times");
        command("Yes");
        awaitCanvas();
        assertEquals(2, bestMinutes[0]);
        // Best minutes are saved as character codes from index 4 on, so the number 2 is compared
        // here, not the digit '2'.
        assertEquals(2, saved("skidata").charAt(4));

        key(NUM6);
        awaitAlert("Reset Set Up");
        command("No");
        awaitCanvas();
        assertEquals(LEFT_SOFT, game().leftKey);

        key(RIGHT_SOFT);
        expect(false, "menuOpen");
        expect("Menu", "hudRightText");
        String time = (String) get(game(), "timeText");
        await("the race going on", () -> !time.equals(get(game(), "timeText")), 3000);

        SkiingGame first = game();
        openMenu(RIGHT_SOFT);
        key(NUM1);
        await("a new game", () -> game() != first && game() != null, 3000);
        await("the new game's banner", () -> {
            assertFalse(current() instanceof Alert);
            assertNotEquals(4, screen());
            return screen() == 5;
        }, 20000);
    }
}
