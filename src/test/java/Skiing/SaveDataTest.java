/*
 * Tests the save code on a game stopped at the notice, so its threads leave the fields alone while
 * they are set by reflection. The first test empties the store and checks the defaults
 * loadSaveData falls back to. The second saves known values, changes them in memory and checks
 * that loadSaveData restores each one.
 */
package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameScreen;
import unnamed.SkiingGame;

/** loadSaveData and readRecord, on a started game that waits at the notice (its threads idle). */
public class SaveDataTest {
    @BeforeClass
    public static void startToNotice() throws Exception {
        start();
        await("the notice", () -> current() instanceof Alert, 10000);
    }

    @Test
    public void emptyStoreReadsAsStarAndGivesDefaults() throws Exception {
        SkiingGame game = game();
        // After the store is reset and both soft-key records are deleted, readRecord returns "*"
        // for the empty store.
        GameScreen.resetStore();
        GameScreen.deleteRecord("SGNSKI_SKL");
        GameScreen.deleteRecord("SGNSKI_SKR");
        GameScreen.openRecord();
        assertEquals("*", GameScreen.readRecord());
        GameScreen.closeRecord();
        set(game, "soundEnabled", false);
        set(game, "premiumFlag", false);
        set(game, "eulaAccepted", true);
        // Each field is first set away from its default: sound and premium off, notice accepted,
        // left key 5. The assertions then show that loadSaveData wrote every one of them.
        game.leftKey = 5;
        call(game, "loadSaveData");
        assertEquals(true, get(game, "soundEnabled"));
        assertEquals(true, get(game, "premiumFlag"));
        assertEquals(false, get(game, "eulaAccepted"));
        assertEquals(0, game.leftKey);
    }

    @Test
    public void savedDataIsReadBack() throws Exception {
        SkiingGame game = game();
        int[] bestMinutes = (int[]) get(game, "bestMinutes"), bestSeconds = (int[]) get(game, "bestSeconds");
        set(game, "eulaAccepted", true);
        set(game, "soundEnabled", false);
        set(game, "premiumFlag", false);
        bestMinutes[9] = 1;
        bestSeconds[9] = 42;
        set(game, "bestScore", 98765L);
        game.leftKey = -6;
        game.rightKey = -7;
        game.saveData();

        set(game, "eulaAccepted", false);
        set(game, "soundEnabled", true);
        set(game, "premiumFlag", true);
        // The changed values differ from the saved ones, so a match below can only come from the
        // record written by saveData.
        bestMinutes[9] = 6;
        bestSeconds[9] = 0;
        set(game, "bestScore", 0L);
        game.leftKey = 0;
        game.rightKey = 0;
        call(game, "loadSaveData");
        assertEquals(true, get(game, "eulaAccepted"));
        assertEquals(false, get(game, "soundEnabled"));
        assertEquals(false, get(game, "premiumFlag"));
        assertEquals("1:42", bestMinutes[9] + ":" + bestSeconds[9]);
        assertEquals(98765L, get(game, "bestScore"));
        assertEquals(-6, game.leftKey);
        assertEquals(-7, game.rightKey);
    }
}
