package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.ScoreCounter;

/**
 * A Downhill run on slope 1, steered by the lanes, to the game-over screen; the better time
 * is kept and saved, then the banner and the menu. The counter is set near its end so that the
 * next mogul finishes the run.
 */
public class RaceTest {
    @Test
    public void runEndsOnTheGameOverScreenAndKeepsTheBestTime() throws Exception {
        startToMenu();
        key(SELECT);
        awaitScreen(2, 3000);
        // RIGHT picks Downhill. The two SELECTs accept it and slope 1.
        key(RIGHT);
        key(SELECT);
        key(SELECT);
        // A best time never set shows as 2:00.
        expect("2:00", "bestTimeText");
        // Two LEFT presses move the skier to lane 3, which drifts left at speed 3.
        key(LEFT);
        key(LEFT);
        expect(3, "laneIndex");
        int x = (Integer) get(game(), "skierX");
        await("the drift to the left", () -> (Integer) get(game(), "skierX") < x, 3000);
        await("the lane's speed", () -> (Integer) get(game(), "skierSpeed") == 3, 10000);
        await("the clock", () -> !"0 : 00".equals(get(game(), "timeText")), 3000);

        synchronized (game()) {
            ((ScoreCounter) get(game(), "scoreCounter")).set(10);
        }
        awaitScreen(3, 15000);
        expect("New Game", "hudLeftText");
        int minutes = (Integer) get(game(), "minutes"), seconds = (Integer) get(game(), "seconds");
        assertEquals(minutes, ((int[]) get(game(), "bestMinutes"))[5]);
        assertEquals(seconds, ((int[]) get(game(), "bestSeconds"))[5]);
        String saved = saved("skidata");
        // Character 4 + 2 * index holds the minutes and the next one the seconds: index 5 gives
        // characters 14 and 15.
        assertEquals(minutes, saved.charAt(4 + 2 * 5));
        assertEquals(seconds, saved.charAt(5 + 2 * 5));

        // SELECT on game over goes to the banner, then the menu.
        key(SELECT);
        awaitScreen(5, 3000);
        awaitMenu(20000);
    }
}
