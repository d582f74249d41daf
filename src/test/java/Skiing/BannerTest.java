package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The sponsor banner counts down from 15 with its command as the left label, then the menu. */
public class BannerTest {
    @Test
    public void bannerCountsDownToTheMenu() throws Exception {
        setUpToBanner();
        await("the banner", () -> game().bannerItem != null && !game().downloading, 5000);
        assertEquals(game().bannerItem.getCommand().getLabel(), get(game(), "hudLeftText"));
        int first = game().continueCount;
        // The count may tick once before it is read, so 14 is accepted.
        assertTrue("starts from 15: " + first, first == 15 || first == 14);
        await("the count going down", () -> game().continueCount < first, 3000);
        // Screen 1 is the menu. The banner leaves continueCount at 0.
        awaitScreen(1, 20000);
        assertEquals(0, game().continueCount);
    }
}
