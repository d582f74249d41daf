package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.GameScreen;
import unnamed.SpriteState;

/** The menu's footer cycles copyright, website and the last time; the left soft key starts. */
public class MenuTest {
    @Test
    public void footerCyclesAndLeftSoftKeyStartsTheRaceSetup() throws Exception {
        startToMenu();
        // The footer sprites: 8 copyright, 7 website, 9 "last time" with the digits beside it.
        int[] shown = {8, 7, 9};
        // menuFrame 0-2 picks the footer. Its sprite must be the only one of the three that is
        // visible.
        for (int frame = 0; frame < 3; frame++) {
            final int f = frame;
            await("footer frame " + f, () -> (Integer) get(game(), "menuFrame") == f, 15000);
            // (f + 1) % 3 and (f + 2) % 3 are the other two footer slots.
            await("footer sprite " + shown[f], () -> footer(shown[f]) && !footer(shown[(f + 1) % 3])
                    && !footer(shown[(f + 2) % 3]), 1000);
        }
        key(LEFT_SOFT);
        awaitScreen(2, 3000);
        assertEquals(Boolean.TRUE, get(game(), "raceSelectActive"));
    }

    private static boolean footer(int slot) {
        return ((SpriteState[]) get(GameScreen.sprites, "sprites"))[slot].visible;
    }
}
