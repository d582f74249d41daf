package Skiing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import static org.junit.Assert.assertEquals;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import unnamed.GameScreen;
import unnamed.SkiingGame;

/**
 * Starts the game through SkiingMIDlet in headless MicroEmulator, with the system class loader so
 * that the game's statics are the ones this test sees, and drives it as the phone does.
 */
final class GameHarness {
    /**
     * Soft and arrow keys have negative codes. Digit, * and # keys send their character codes: '*'
     * is 42 and '0' is 48.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static final int STAR = 42, POUND = 35, NUM0 = 48, NUM1 = 49, NUM6 = 54, NUM7 = 55;
    /**
     * Set by start. Every other helper reaches the game through it.
     */
    static SkiingMIDlet midlet;

    private GameHarness() {
    }

    static SkiingMIDlet start() throws Exception {
        // --usesystemclassloader loads the game with the test's own classes, so statics and
        // reflection see the same objects.
        Headless.main(new String[] {"--usesystemclassloader", "Skiing.SkiingMIDlet"});
        await("the MIDlet started", () -> MIDletBridge.getCurrentMIDlet() instanceof SkiingMIDlet, 10000);
        midlet = (SkiingMIDlet) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /**
     * One tap: pressed, then released, so handlers acting on either event see it.
     */
    static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    /** Presses the command with this label on the current screen, as the phone's soft key does. */
    static void command(String label) {
        Enumeration commands = display().getCurrentUI().getCommandsUI().elements();
        while (commands.hasMoreElements()) {
            Command c = ((CommandUI) commands.nextElement()).getCommand();
            // Labels must match exactly. The first command with that label wins.
            if (c.getLabel().equals(label)) {
                display().commandAction(c, current());
                return;
            }
        }
        // A missing command fails at once and names the screen that was shown.
        throw new AssertionError("no command " + label + " on " + current());
    }

    /**
     * Checks before each 20 ms sleep, so a condition that is already true returns at once. A
     * timeout throws AssertionError.
     */
    static void await(String what, Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Keys reach the game on the emulator's event thread: waits up to 3 s for a field of the game. */
    static void expect(String message, Object expected, String field) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (!expected.equals(get(game(), field)) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(message, expected, get(game(), field));
    }

    static void expect(Object expected, String field) throws Exception {
        expect(field, expected, field);
    }

    static SkiingGame game() {
        // Null once the game has exited or is being restarted.
        return (SkiingGame) get(midlet, "game");
    }

    static int screen() {
        // screenState is static on SkiingGame.
        return (Integer) get(SkiingGame.class, "screenState");
    }

    /**
     * Screen states used by these tests: 1 menu, 2 race setup, 3 game over, 4 soft-key setup, 5
     * banner.
     */
    static void awaitScreen(int state, long millis) throws Exception {
        await("screen state " + state, () -> screen() == state, millis);
    }

    /** Starts the game and accepts the notice: the game then waits for the soft keys. */
    static void startToSetup() throws Exception {
        start();
        await("the notice", () -> current() instanceof Alert, 10000);
        command("I Accept");
        awaitScreen(4, 20000);
    }

    /** Records the soft keys and waits for the sponsor banner. */
    static void setUpToBanner() throws Exception {
        startToSetup();
        key(LEFT_SOFT);
        // setupStep 2: the left key is recorded and the right one is asked for.
        await("the right key step", () -> (Integer) get(game(), "setupStep") == 2, 5000);
        key(RIGHT_SOFT);
        awaitScreen(5, 10000);
    }

    /** From the menu: the gates course on slope 1, started. */
    static void startSlopeOne() throws Exception {
        // SELECT opens the race setup, SELECT keeps Slalom, SELECT keeps slope 1, DOWN starts the
        // run.
        key(SELECT);
        awaitScreen(2, 3000);
        key(SELECT);
        key(SELECT);
        key(DOWN);
        await("the race", () -> !(Boolean) get(game(), "firstRun"), 3000);
    }

    /** Opens the in-game menu with this key; its loop clears the last key once it has started. */
    static void openMenu(int keyCode) throws Exception {
        key(keyCode);
        // "Cancel" on the right shows the menu is open. The 200 ms give its loop time to clear the
        // opening key before the next press.
        expect("Cancel", "hudRightText");
        Thread.sleep(200);
    }

    static void awaitAlert(String title) throws Exception {
        await(title, () -> current() instanceof Alert && title.equals(((Alert) current()).getTitle()), 5000);
    }

    static void awaitCanvas() throws Exception {
        await("the game canvas", () -> current() == GameScreen.display, 5000);
    }

    /** Waits out the banner: the main menu, once it is built. */
    static void startToMenu() throws Exception {
        setUpToBanner();
        awaitMenu(25000);
    }

    static void awaitMenu(long millis) throws Exception {
        // Screen 1 alone is not enough: the menu is ready only once its left label reads "Start".
        await("the menu", () -> screen() == 1 && "Start".equals(get(game(), "hudLeftText")), millis);
    }

    /** The game has exited: its MIDlet has no game and MicroEmulator shows its launcher again. */
    static boolean exited() {
        // Both must hold: the MIDlet dropped its game, and the emulator moved off this MIDlet.
        return get(midlet, "game") == null && MIDletBridge.getCurrentMIDlet() != midlet;
    }

    /** The first record of a store, as the game writes it (writeUTF). */
    static String saved(String store) throws Exception {
        // false: a store that does not exist throws instead of being created.
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            // RMS record IDs start at 1.
            return new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readUTF();
        } finally {
            rs.closeRecordStore();
        }
    }

    /** A field of target, or a static field when target is a Class. */
    static Object get(Object target, String name) {
        try {
            // A Class target reads a static field, so the instance is null.
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a method without arguments of target, or a static one when target is a Class. */
    static Object call(Object target, String name) throws Exception {
        // getDeclaredMethod finds only methods declared on that class itself, not inherited ones.
        Method m = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(target instanceof Class ? null : target);
    }

    private static Field field(Object target, String name) {
        // Walks up the superclasses so inherited fields are found. The nearest declaration wins.
        for (Class c = target instanceof Class ? (Class) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new AssertionError("no field " + name);
    }
}
