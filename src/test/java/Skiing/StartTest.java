/*
 * Starts the game and waits for the notice alert while the screen number is still 0. Choosing I
 * Accept must switch to the game canvas, write Y as the first character of skidata and finally
 * reach screen 4.
 */
package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import unnamed.GameScreen;

/** The title, then the notice; I Accept goes on and is saved. */
public class StartTest {
    @Test
    public void noticeAcceptedGoesOnAndIsSaved() throws Exception {
        start();
        await("the notice", () -> current() instanceof Alert, 10000);
        assertEquals("Important Notice", ((Alert) current()).getTitle());
        assertEquals(0, screen());
        command("I Accept");
        await("the game canvas", () -> current() == GameScreen.display, 5000);
        assertEquals('Y', saved("skidata").charAt(0));
        awaitScreen(4, 20000);
    }
}
