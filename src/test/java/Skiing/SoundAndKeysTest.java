package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.GameScreen;

/** The * key toggles the sound for a second's message; # leaves a race for the menu, then saves and exits. */
public class SoundAndKeysTest {
    @Test
    public void starTogglesSoundAndPoundGoesBackThenExits() throws Exception {
        startToMenu();
        key(SELECT);
        awaitScreen(2, 3000);
        key(POUND);
        awaitMenu(3000);
        // The second character of the skidata record reads Y after # leaves a race, and N after
        // the final exit.
        assertEquals('Y', saved("skidata").charAt(1));

        key(STAR);
        expect("Sound Off", "soundMsg");
        assertFalse(GameScreen.sound.enabled);
        // The message shows for about a second, so waiting up to 2.5 s lets it clear before #
        // exits.
        await("the message gone", () -> "".equals(get(game(), "soundMsg")), 2500);
        key(POUND);
        await("the exit", GameHarness::exited, 5000);
        assertEquals('N', saved("skidata").charAt(1));
    }
}
