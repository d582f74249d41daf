package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Key 6 then Yes clears the saved soft keys, which the next start asks for again, and exits. */
public class ResetSetupTest {
    @Test
    public void resetSetupClearsTheKeysAndExits() throws Exception {
        startToMenu();
        openMenu(RIGHT_SOFT);
        key(NUM6);
        awaitAlert("Reset Set Up");
        command("Yes");
        await("the exit", GameHarness::exited, 5000);
        // After the reset, the left-key store holds "0". The game exits, and the next start asks
        // for the keys.
        assertEquals("0", saved("SGNSKI_SKL"));
    }
}
