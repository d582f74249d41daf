package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The left key on the banner saves, hands the banner to the ad library and exits. */
public class BannerActionTest {
    @Test
    public void leftKeyOnTheBannerSavesAndExits() throws Exception {
        setUpToBanner();
        await("the banner", () -> game().bannerItem != null && !game().downloading, 5000);
        // Character 1 of the saved record holds the sound choice.
        key(STAR);
        assertEquals('Y', saved("skidata").charAt(1));
        key(LEFT_SOFT);
        await("the exit", GameHarness::exited, 5000);
        // Leaving by the banner saves again, with the choice as it is now.
        assertEquals("the sound choice was saved", 'N', saved("skidata").charAt(1));
    }
}
