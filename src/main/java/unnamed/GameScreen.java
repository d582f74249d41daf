/*
 * Its four hooks do nothing here. GameDisplay calls them for keys, commands and the backdrop and
 * overlay layers. Static helpers work on one record store, "skidata", kept in the shared
 * recordStore field, so openRecord must succeed before writeRecord, readRecord or closeRecord can
 * do anything; all of them swallow their failures. pause blocks the calling thread while the
 * static paused flag is set, and GameDisplay's visibility callbacks change that flag.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class GameScreen {
    public void onKey(int keyIndex) {
    }

    public void onCommand(Command command) {
    }

    public void drawBackdrop(Graphics g) {
    }

    public void drawOverlay(Graphics g) {
    }

    /**
     * Opens the "skidata" store. Failures are ignored and leave recordStore as it was.
     */
    public static void openRecord() {
        try {
            recordStore = RecordStore.openRecordStore("skidata", true);
        } catch (Exception ignored) {
        }
    }

    public static void closeRecord() {
        try {
            // If openRecord failed, recordStore is null here, and the resulting exception is
            // swallowed like any other.
            recordStore.closeRecordStore();
        } catch (Exception ignored) {
        }
    }

    public static void deleteRecord(String storeName) {
        // listRecordStores returns null when this suite owns no stores, so deletion is skipped in
        // that case.
        if (RecordStore.listRecordStores() != null) {
            try {
                RecordStore.deleteRecordStore(storeName);
            } catch (Exception ignored) {
            }
        }
    }

    public static void resetStore() {
        // Same as deleteRecord, but always for the "skidata" store.
        if (RecordStore.listRecordStores() != null) {
            try {
                RecordStore.deleteRecordStore("skidata");
            } catch (Exception ignored) {
            }
        }
    }

    public static void writeRecord(String data) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bout);
            // writeUTF puts a two-byte length before the string, and readRecord's readUTF depends
            // on that prefix.
            out.writeUTF(data);
            out.flush();
            byte[] b = bout.toByteArray();
            // Each call adds a new record, while readRecord reads only record 1, so it returns the
            // first string that was stored.
            recordStore.addRecord(b, 0, b.length);
            bout.reset();
            bout.close();
            out.close();
        } catch (Exception ignored) {
        }
    }

    public static String readRecord() {
        // "*" is returned when the store has no records or when any step fails.
        String s = "*";

        try {
            if (recordStore.getNumRecords() != 0) {
                // A record longer than 50 bytes makes getRecord throw, so "*" comes back. For
                // example, a 48-character ASCII string plus its two length bytes fills the buffer
                // exactly.
                byte[] rec = new byte[50];
                ByteArrayInputStream bin = new ByteArrayInputStream(rec);
                DataInputStream in = new DataInputStream(bin);
                // Record IDs start at 1, so this is the first record added to the store.
                recordStore.getRecord(1, rec, 0);
                s = in.readUTF();
                bin.reset();
                bin.close();
                in.close();
            }
        } catch (Exception ignored) {
        }
        return s;
    }

    /**
     * Waits while paused, then waits targetDuration ms, then waits again while paused. A
     * targetDuration of 0 makes wait block until notified.
     */
    public final void pause(int targetDuration) {
        while (paused) {
            try {
                synchronized (this) {
                    // Checks the flag again once a second rather than relying on a notify.
                    this.wait(1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            synchronized (this) {
                this.wait(targetDuration);
            }
        } catch (InterruptedException ignored) {
        }

        while (paused) {
            try {
                synchronized (this) {
                    this.wait(1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void setUpdating(boolean redraw) {
        // display must be set before this call. The render loop then gets 100 ms to run with the
        // new flag.
        display.forceRedraw = redraw;
        pause(100);
    }

    public static SpriteManager sprites;
    public static SoundPlayer sound;
    public static GameDisplay display;
    public static int screenHeight;
    public static int screenWidth;
    /**
     * hideNotify sets this to true and showNotify sets it to false.
     */
    public static boolean paused;
    public static boolean loading;
    public static RecordStore recordStore = null;
}
