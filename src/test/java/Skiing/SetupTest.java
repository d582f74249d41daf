/*
 * Records both soft keys on a first start and checks that the game holds them and that each is
 * saved as text in its own store. It then restarts and expects the second game to skip the setup
 * screen, state 4, and to load the same keys.
 */
package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.SkiingGame;

/** The first start records the soft keys and saves them; a later start skips the setup. */
public class SetupTest {
    @Test
    public void softKeysAreSavedAndLaterStartsSkipTheSetup() throws Exception {
        setUpToBanner();
        assertEquals(LEFT_SOFT, game().leftKey);
        assertEquals(RIGHT_SOFT, game().rightKey);
        assertEquals("-6", saved("SGNSKI_SKL"));
        assertEquals("-7", saved("SGNSKI_SKR"));

        awaitMenu(25000);
        SkiingGame first = game();
        midlet.restartGame();
        assertNotSame(first, game());
        await("the banner of the second start", () -> {
            assertNotEquals("the setup came back", 4, screen());
            return screen() == 5;
        }, 20000);
        assertEquals(LEFT_SOFT, game().leftKey);
        assertEquals(RIGHT_SOFT, game().rightKey);
    }
}
