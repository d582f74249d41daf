/*
 * Tests the race rules by calling the game's private methods through reflection rather than
 * waiting on its threads. buildSlopeOne gives each test a fresh Slalom slope 1, with the skier at
 * row 36, no crash penalty and the clock at 0:57. Each test then moves a sprite or sets a field
 * and runs one step of updateRaceTrack or finishRun.
 */
package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

import unnamed.GameScreen;
import unnamed.ScoreCounter;
import unnamed.SkiingGame;
import unnamed.SpriteManager;

/**
 * The race rules, on a started game that waits at the notice (its threads idle): the best-time
 * comparison and what the course does to the skier. Slope 1 of the gates course is built anew for
 * each test; its entries start fir (sprite 2), mogul (sprite 4), gate (sprite 6).
 */
public class RaceRulesTest {
    /**
     * Obstacles are placed relative to this row: the fir 12 above it, the mogul 13 below it, and
     * the gate level with it.
     */
    private static final int SKIER_Y = 36;
    private SkiingGame game;
    private SpriteManager sprites;

    @Before
    public void buildSlopeOne() throws Exception {
        // midlet is static in GameHarness, so only the first test starts the emulator and later
        // tests reuse the game waiting at the notice.
        if (midlet == null) {
            start();
            await("the notice", () -> current() instanceof Alert, 10000);
        }
        game = game();
        sprites = GameScreen.sprites;
        set(game, "downhillMode", false);
        set(game, "slopeIndex", 1);
        set(game, "skierY", SKIER_Y);
        // loadSpriteNames must run before prepareRace, which rebuilds the course for the mode and
        // slope set just above.
        call(SkiingGame.class, "loadSpriteNames");
        call(game, "prepareRace");
        set(game, "crashPenaltyTimer", 0);
        set(game, "minutes", 0);
        set(game, "seconds", 57);
    }

    @Test
    public void bestTimeComparesMinutesFirstThenSeconds() throws Exception {
        set(game, "downhillMode", true);
        // With downhillMode on and slope 1, index 5 of these arrays is the slot finishRun compares
        // against.
        int[] bestMinutes = (int[]) get(game, "bestMinutes"), bestSeconds = (int[]) get(game, "bestSeconds");
        bestMinutes[5] = 2;
        bestSeconds[5] = 0;
        // Starting from 2:00: 1:59 wins; 2:10 loses on minutes; 1:58 ties on minutes and wins on
        // seconds; a second 1:59 loses to 1:58.
        int[][] runs = {{1, 59}, {2, 10}, {1, 58}, {1, 59}};
        String[] best = {"1:59", "1:59", "1:58", "1:58"};
        for (int i = 0; i < runs.length; i++) {
            set(game, "minutes", runs[i][0]);
            set(game, "seconds", runs[i][1]);
            call(game, "finishRun");
            assertEquals("after " + runs[i][0] + ":" + runs[i][1], best[i], bestMinutes[5] + ":" + bestSeconds[5]);
        }
    }

    @Test
    public void missedGateAddsFiveSeconds() throws Exception {
        // Sprite 6 is the first gate, and the skier is put at x 0 or 166, on the side far from it,
        // so he misses it.
        int gateX = sprites.spriteX(6);
        set(game, "secondsPad", "");
        resolveGate(gateX > 80 ? 0 : 166);
        // The 5 s penalty carries into the next minute: 57 + 5 = 62 s becomes 1 minute 2 seconds,
        // and the gate count and flagsLeft each drop from 20 to 19.
        assertEquals("0:57 + 5 s", "1:2", get(game, "minutes") + ":" + get(game, "seconds"));
        assertEquals(19L, counter());
        assertEquals(19, get(game, "flagsLeft"));
        assertEquals(0, get(game, "crashPenaltyTimer"));
        call(game, "finishRun");
        // timeText pads the seconds to two digits, giving 1:02.
        assertEquals("1:02", get(game, "timeText"));
    }

    @Test
    public void passedGateTurnsBlueAndHitGateCrashes() throws Exception {
        int gateX = sprites.spriteX(6);
        // 15 to the right of the gate's x passes through it: the clock stays at 57 and the count
        // drops to 19.
        resolveGate(gateX + 15);
        assertEquals(57, get(game, "seconds"));
        assertEquals(19L, counter());
        assertEquals(0, get(game, "crashPenaltyTimer"));
        char[] types = (char[]) get(game, "trackTypes");
        // The passed gate's track entry becomes type 5 or 6, the blue flag.
        assertTrue("blue flag: " + (int) types[2], types[2] == 5 || types[2] == 6);

        // The slope is rebuilt so that the pole hit starts again from a count of 20 and an
        // untouched gate.
        buildSlopeOne();
        // 3 to the left of the gate's x hits a pole, which sets a crash penalty of 25 and leaves
        // both the count and the clock unchanged.
        resolveGate(gateX - 3);
        assertEquals(57, get(game, "seconds"));
        assertEquals("a pole hit counts no gate", 20L, counter());
        assertEquals(25, get(game, "crashPenaltyTimer"));
    }

    @Test
    public void firCrashesAndMogulLifts() throws Exception {
        int firX = sprites.spriteX(2);
        set(game, "skierX", firX + 10);
        // The fir is put 12 rows above the skier, who stands 10 to its right, so one step crashes
        // him: penalty 25 and skierSpeed 20.
        sprites.moveSprite(2, firX, SKIER_Y - 12);
        step(0);
        assertEquals(25, get(game, "crashPenaltyTimer"));
        assertEquals(20, get(game, "skierSpeed"));

        buildSlopeOne();
        int x = (Integer) get(game, "skierX");
        // A mogul right under the skier, 13 rows down, stuns him for 10 and cuts his speed to 1.
        sprites.moveSprite(4, x, SKIER_Y + 13);
        step(1);
        assertEquals(10, get(game, "stunTimer"));
        assertEquals(1, get(game, "skierSpeed"));
    }

    /** Puts the skier at x, level with the first gate, and lets the track resolve that gate. */
    private void resolveGate(int skierX) throws Exception {
        // Lines the gate up with the skier's row and points spriteCursor and the track index at
        // the gate's entry, so that a single step resolves it.
        sprites.moveSprite(6, sprites.spriteX(6), SKIER_Y);
        set(game, "skierX", skierX);
        set(game, "spriteCursor", 6);
        set(game, "tileDistance", 100);
        step(2);
    }

    private void step(int trackIndex) throws Exception {
        set(game, "trackIndex", trackIndex);
        call(game, "updateRaceTrack");
    }

    /**
     * The current value of the game's gate counter, which starts at 20 on slope 1.
     */
    private long counter() {
        return ((ScoreCounter) get(game, "scoreCounter")).value;
    }
}
