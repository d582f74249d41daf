package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The # key during the soft-key setup leaves that key at 0 and the setup goes on to the next key. */
public class SetupPoundTest {
    @Test
    public void poundSkipsTheLeftKeyAndTheSetupGoesOn() throws Exception {
        startToSetup();
        // # at the left-key step records no key: leftKey stays 0 and setupStep moves to 2.
        key(POUND);
        await("the right key step", () -> (Integer) get(game(), "setupStep") == 2, 5000);
        assertEquals("still the setup screen", 4, screen());
        key(RIGHT_SOFT);
        awaitScreen(5, 10000);
        assertEquals(0, game().leftKey);
        assertEquals(RIGHT_SOFT, game().rightKey);
    }
}
