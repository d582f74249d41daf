/*
 * Stores a positive 64-bit user ID as an 8-byte big-endian record in the "_somaUser" record store.
 * loadUserId reads one record and throws SomaException when the store is missing or empty, or
 * holds a value of zero or less. saveUserId adds a record to the store, creating the store if
 * needed.
 */
package unnamed;

import com.smaato.soma.SomaException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class UserId {
    public UserId(long value) {
        this.value = value;
    }

    public static UserId loadUserId() throws SomaException {
        RecordStore store = null;
        RecordEnumeration records = null;
        try {
            store = RecordStore.openRecordStore("_somaUser", false);
            records = store.enumerateRecords(null, null, false);
            long userId;
            // An enumeration without a comparator has no set order, so if the store holds several
            // records, any one of them may be read.
            if (records.hasNextElement()) {
                byte[] bytes = records.nextRecord();
                userId = 0;
                for (int i = 0; i < 8; i++) {
                    // Each step shifts in the next unsigned byte, so bytes 00 00 00 00 00 00 01 02
                    // give 258. The record must hold at least 8 bytes.
                    userId = userId << 8 | bytes[i] & 0xFF;
                }
            } else {
                throw new SomaException();
            }
            // Rejects 0 and any value with the top bit set, because those read as zero or
            // negative.
            if (userId <= 0) throw new SomaException();
            return new UserId(userId);
        } catch (RecordStoreException e) {
            throw new SomaException(e);
        } finally {
            // Runs on success and on failure alike, releasing the enumeration and closing the
            // store.
            if (records != null) records.destroy();
            try { if (store != null) store.closeRecordStore(); } catch (RecordStoreException e) { }
        }
    }

    public final void saveUserId() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("_somaUser", true);
            byte[] bytes = new byte[8];
            for (int i = 0; i < 8; i++) {
                // i = 0 writes the lowest byte into bytes[7], so 258 is stored as ...01 02,
                // matching the order that loadUserId reads back.
                bytes[7 - i] = (byte) (value >>> (i << 3));
            }
            // Adds a new record next to any existing ones, and loadUserId may then read any of
            // them.
            store.addRecord(bytes, 0, bytes.length);
        } catch (RecordStoreException e) {
            throw new SomaException(e);
        } finally {
            try { if (store != null) store.closeRecordStore(); } catch (RecordStoreException e) { }
        }
    }

    public final long getValue() {
        return value;
    }

    public final long value;
}
