/*
 * Walks the race setup by keys. RIGHT and UP switch between Downhill and Slalom, and SELECT keeps
 * Slalom on slope 1 with 20 gates. LEFT and RIGHT wrap through slopes 1 to 5, each showing its
 * gate count, and SELECT then DOWN start the clock.
 */
package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Arrows toggle Slalom / Downhill, then the slope 1-5 wraps; the next key starts the clock. */
public class RaceSetupTest {
    @Test
    public void raceAndSlopeAreChosenThenTheClockStarts() throws Exception {
        startToMenu();
        key(SELECT);
        awaitScreen(2, 3000);
        key(RIGHT);
        expect(Boolean.TRUE, "downhillMode");
        expect("Ski Downhill", "hudLeftText");
        key(UP);
        expect(Boolean.FALSE, "downhillMode");
        expect("Ski Slalom", "hudLeftText");
        key(SELECT);
        expect(Boolean.FALSE, "raceSelectActive");
        expect(1, "slopeIndex");
        expect(20, "courseGates");
        key(LEFT);
        expect("1 wraps to 5", 5, "slopeIndex");
        expect(50, "courseGates");
        key(RIGHT);
        expect("5 wraps to 1", 1, "slopeIndex");
        key(RIGHT);
        // From slope 1, RIGHT gives slope 2, with 30 gates.
        expect(30, "courseGates");
        key(SELECT);
        expect(Boolean.FALSE, "slopeSelectActive");
        expect(Boolean.TRUE, "firstRun");
        key(DOWN);
        await("the clock", () -> "0:01".equals(get(game(), "timeText")), 3000);
    }
}
