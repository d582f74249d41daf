/*
 * Runs stubs/hovr/HovrServer.java in a separate JVM with the argument 0, reads the address it
 * prints and sets it as the hovr.url system property, which HOVRLink reads. The property must be
 * set before startToMenu. The test then plays a Slalom run on slope 5 with the bonus on, ends it
 * early, and checks the best score and the line the server prints on receiving it.
 */
package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Test;

/**
 * On slope 5 of the gates course the finish computes the time bonus, and the new best score
 * is posted to the HOVR stand-in, which prints it. The run is ended at its next gate.
 */
public class HovrTest {
    private Process server;

    @Test(timeout = 120000)
    public void newBestScoreOnSlopeFiveReachesHovr() throws Exception {
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/hovr/HovrServer.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // The server's first line holds its address after a fixed prefix, and readLine blocks
        // until that line arrives.
        String address = out.readLine();
        assertTrue(address, address.startsWith("HOVR stand-in listening on "));
        System.setProperty("hovr.url", address.substring("HOVR stand-in listening on ".length()));

        startToMenu();
        key(SELECT);
        awaitScreen(2, 3000);
        // SELECT keeps Slalom, LEFT wraps slope 1 round to 5, and SELECT confirms the slope, as
        // RaceSetupTest also shows.
        key(SELECT);
        key(LEFT);
        key(SELECT);
        expect(5, "slopeIndex");
        expect(Boolean.TRUE, "bonusEnabled");
        key(DOWN);
        await("the clock", () -> !"0 : 00".equals(get(game(), "timeText")), 3000);
        // With one gate left, the run finishes at its next gate instead of running the whole
        // course.
        synchronized (game()) {
            set(game(), "flagsLeft", 1);
        }
        awaitScreen(3, 15000);
        // The run time in seconds sets the bound on the bonus: a 20 s run needs a best score above
        // (300 - 20) * 100 - 1000 = 27000.
        int time = (Integer) get(game(), "minutes") * 60 + (Integer) get(game(), "seconds");
        long best = (Long) get(game(), "bestScore");
        assertTrue("time bonus in " + best, best > (300 - time) * 100 - 1000);
        // The post runs on HOVRLink's own thread, so this readLine waits for it, bounded only by
        // the 120 s test timeout.
        assertEquals("HOVR score received: " + best, out.readLine());
    }

    @After
    public void stopServer() {
        // server is still null if the process failed to start, and destroy runs after a failed
        // assertion too.
        if (server != null) server.destroy();
    }
}
