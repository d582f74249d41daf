/*
 * Runs the game's library classes in a headless MicroEmulator started once for the class, so
 * record stores, images and fonts work without a device. Each test builds its objects directly,
 * except the sprite test, which paints into an offscreen image and reads one pixel back.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import com.smaato.soma.SomaException;

/** The library calls, and the engine rules the game rests on, in MicroEmulator's launcher. */
public class LibraryTest {
    @BeforeClass
    public static void startEmulator() {
        Headless.main(new String[] {"--usesystemclassloader"});
    }

    @Test
    public void userIdIsSavedAndLoaded() throws Exception {
        // Deleting first makes the load refuse even if an earlier run left an id. A zero id is
        // refused as well, and 0x0102030405 needs more than 32 bits, so the round trip checks the
        // whole long.
        deleteUserStore();
        assertRefused("no store");
        new UserId(0).saveUserId();
        assertRefused("a zero id");
        deleteUserStore();
        new UserId(0x0102030405L).saveUserId();
        assertEquals(0x0102030405L, UserId.loadUserId().getValue());
    }

    /** UserId closes the store after each call, so it can be deleted. */
    private static void deleteUserStore() {
        try {
            RecordStore.deleteRecordStore("_somaUser");
        } catch (Exception ignored) {
        }
    }

    private static void assertRefused(String why) {
        try {
            UserId.loadUserId();
            fail(why);
        } catch (SomaException expected) {
        }
    }

    @Test
    public void xmlNodeTree() {
        Hashtable attributes = new Hashtable();
        attributes.put("id", "7");
        XmlNode root = new XmlNode(null, "scores", attributes, 1);
        XmlNode first = new XmlNode(root, "entry", 2);
        XmlNode second = new XmlNode(root, "Best", 3);
        second.setText("1:59");
        assertEquals(2, root.getChildCount());
        assertSame(first, root.getChild(0));
        assertSame(second, root.getChild(1));
        // ENTRY finds the child named entry, yet BEST misses Best, and the test pins both cases as
        // they stand.
        assertSame(first, root.getChild("ENTRY"));
        assertSame(second, root.getChild("Best"));
        assertNull(root.getChild("BEST"));
        assertEquals("1:59", second.getText());
        assertEquals("7", root.getAttribute("id"));
        assertNull(first.getAttribute("id"));
        assertSame(root, first.getParent());
    }

    @Test
    public void spriteStateStepsAfterItsDelayAndWraps() {
        SpriteState s = new SpriteState();
        // Frames 0 to 3 with a delay of 2, looping: after frame 0, each frame holds for two
        // advances, and 3 wraps back to 0.
        s.startAnimation(0, 3, 2, true);
        int[] frames = new int[8];
        for (int i = 0; i < 8; i++) {
            s.advanceFrame();
            frames[i] = s.primaryFrame;
        }
        assertArrayEquals(new int[] {0, 1, 1, 2, 2, 3, 3, 0}, frames);
        s.startAnimation(4, 4, 1, false);
        s.advanceFrame();
        assertEquals(4, s.secondaryFrame);
    }

    @Test
    public void overlapsCountsTouchingEdges() {
        // Edges that meet count: the first box spans 0 to 10 and the second starts at 10. A start
        // at 11 misses on either axis.
        assertTrue(RandomUtil.overlaps(0, 0, 10, 10, 10, 10, 5, 5));
        assertTrue(RandomUtil.overlaps(10, 10, 5, 5, 0, 0, 10, 10));
        assertFalse(RandomUtil.overlaps(0, 0, 10, 10, 11, 0, 5, 5));
        assertFalse(RandomUtil.overlaps(0, 0, 10, 10, 0, 11, 5, 5));
    }

    @Test
    public void scoreCounterCountsDown() {
        ScoreCounter counter = new ScoreCounter(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        counter.set(20);
        // add takes its argument off the value, so 20 less 1 is 19 and 19 less 25 is -6, with the
        // text kept in step.
        counter.add(1);
        assertEquals(19L, counter.value);
        assertEquals("19", counter.text);
        counter.add(25);
        assertEquals("-6", counter.text);
        counter.reset();
        assertEquals("0", counter.text);
    }

    /** Skier (red, 10x144 in 8 rows) is the focus sprite over a fir (green, 32x256 in 8 rows). */
    @Test
    public void spriteGridAndFocusLayering() {
        SpriteManager sprites = new SpriteManager(176, 220);
        sprites.loadSprite(2, "skier");
        sprites.loadSprite(5, "trees");
        sprites.addSprite(1, 5, 20, 2);
        sprites.setFrames(1, 1, 8);
        sprites.addSprite(2, 0, 5, 5);
        sprites.setFrames(2, 1, 8);
        // Heights are sheet height over 8 rows: 144/8 = 18 and 256/8 = 32. The sampled pixel
        // (7,25) lies inside both the skier (y 20 to 37) and the fir (y 5 to 36).
        assertEquals(18, sprites.frameHeight(1));
        assertEquals(32, sprites.frameHeight(2));
        sprites.focusSprite = 1;

        // The fir ends at y 37, above 40, so it is painted under the skier. At 30 it reaches below
        // and is painted over.
        sprites.overlayY = 40;
        assertEquals("fir above overlayY: under the skier", 0xdc1e1e, pixel(sprites));
        sprites.overlayY = 30;
        assertEquals("fir reaching below: over the skier", 0x147828, pixel(sprites));
        sprites.setBelowFocus(2, true);
        assertEquals("a sprite set below the focus is not drawn again", 0xdc1e1e, pixel(sprites));
        sprites.overlayY = 0;
        assertEquals("slot order", 0x147828, pixel(sprites));
        sprites.loadSprite(3, "missing");
        sprites.setSpriteType(1, 3);
        sprites.overlayY = 40;
        assertEquals("a focus sprite without its image is left out", 0x147828, pixel(sprites));
    }

    private static int pixel(SpriteManager sprites) {
        Image screen = Image.createImage(176, 220);
        Graphics g = screen.getGraphics();
        sprites.paint(g);
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, 7, 25, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
