package Skiing;

import static Skiing.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import unnamed.GameScreen;

public class StartTest {
    @Test
    public void noticeAcceptedIsSaved() throws Exception {
        start();
        await("the notice", () -> current() instanceof Alert, 10000);
        assertEquals("Important Notice", ((Alert) current()).getTitle());
        command("I Accept");
        await("the game canvas", () -> current() == GameScreen.display, 5000);
        GameScreen.openRecord();
        String saved = GameScreen.readRecord();
        GameScreen.closeRecord();
        assertEquals('Y', saved.charAt(0));
    }
}
