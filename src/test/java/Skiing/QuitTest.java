/*
 * Presses Quit on the first Alert and passes once the MIDlet has dropped its game and the emulator
 * has left it.
 */
package Skiing;

import static Skiing.GameHarness.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/** Quit on the notice exits the game. */
public class QuitTest {
    @Test
    public void quitOnTheNoticeExits() throws Exception {
        start();
        await("the notice", () -> current() instanceof Alert, 10000);
        command("Quit");
        await("the exit", GameHarness::exited, 5000);
    }
}
