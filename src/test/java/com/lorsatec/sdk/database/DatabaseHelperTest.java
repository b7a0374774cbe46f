/*
 * Exercises DatabaseHelper on Robolectric's application context. Rows are written with the static
 * insert, update and delete helpers, then read back through a DatabaseHelper instance, both by
 * column position and by DID queries. DIDs and view passwords go in through encodeString and are
 * compared after decodeString. The last test checks that the encoding round-trips and does not
 * contain its input.
 */
package com.lorsatec.sdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Returns the row id from insert, which the tests cast to int for update and delete.
     */
    private long addCamera(String name, String did, String pwd) {
        ContentValues v = new ContentValues();
        v.put("cam_name", name);
        // The DID and password are stored encoded. Direct column reads must decode them, while the
        // by-DID queries below are called with the plain DID.
        v.put("dev_id1", DatabaseHelper.encodeString(did));
        v.put("view_pwd", DatabaseHelper.encodeString(pwd));
        return DatabaseHelper.insert(ctx, "TabCameras", v);
    }

    @Test
    public void camerasLoadInTheColumnOrderActivityMainReads() {
        long id = addCamera("Door", "ABCD-123456-EFGHI", "pw123456");
        ContentValues model = new ContentValues();
        model.put("reserv1", "DDV-5");
        DatabaseHelper.update(ctx, "TabCameras", model, (int) id);

        DatabaseHelper db = new DatabaseHelper(ctx);
        assertEquals(1, db.getCount());
        // The cursor is read by position: 0 is the id, 1 the name, 2 the encoded DID, 5 the
        // encoded password and 7 the reserv1 model value. Reordering the columns breaks any reader
        // that uses these indexes.
        Cursor c = db.loadAll();
        assertTrue(c.moveToNext());
        assertEquals(id, c.getLong(0));
        assertEquals("Door", c.getString(1));
        assertEquals("ABCD-123456-EFGHI", DatabaseHelper.decodeString(c.getString(2)));
        assertEquals("pw123456", DatabaseHelper.decodeString(c.getString(5)));
        assertEquals("DDV-5", c.getString(7));
        c.close();
        assertEquals("Door", db.querySystemName("ABCD-123456-EFGHI"));
        // An unknown DID gives a null name. A row never given talking_volume_switch or
        // intercom_amp reads false and 1.
        assertNull(db.querySystemName("OTHER-000000-XXXXX"));
        assertFalse(db.queryTalkingVolumeSwitch("ABCD-123456-EFGHI"));
        assertEquals(1f, db.queryIntercomAmp("ABCD-123456-EFGHI"), 0f);
        db.close();

        // A fresh helper after the delete counts zero rows.
        DatabaseHelper.delete(ctx, (int) id);
        db = new DatabaseHelper(ctx);
        assertEquals(0, db.getCount());
        db.close();
    }

    @Test
    public void namedColumnsAreWrittenAndReadByDid() {
        long id = addCamera("Gate", "GATE-000001-AAAAA", "x");
        ContentValues v = new ContentValues();
        v.put("wakeup_pattern", "aa:bb:cc:dd:ee:ff");
        v.put("talking_volume_switch", 1);
        v.put("intercom_amp", 3.5f);
        v.put("system_type_num", 7);
        // update returns the number of rows changed, here 1 for the one id.
        assertEquals(1, DatabaseHelper.update(ctx, "TabCameras", v, (int) id));

        DatabaseHelper db = new DatabaseHelper(ctx);
        assertEquals("aa:bb:cc:dd:ee:ff", db.queryWakeupPattern("GATE-000001-AAAAA"));
        // The integer 1 stored in talking_volume_switch reads back as true.
        assertTrue(db.queryTalkingVolumeSwitch("GATE-000001-AAAAA"));
        assertEquals(3.5f, db.queryIntercomAmp("GATE-000001-AAAAA"), 0f);
        Cursor c = db.loadSpecificDivice("GATE-000001-AAAAA");
        assertTrue(c.moveToFirst());
        assertEquals("Gate", c.getString(1));
        c.close();
        db.close();
    }

    @Test
    public void encodingIsReversibleAndHidesThePlainText() {
        for (String s : new String[]{"", "123456", "pässwörd €", "a=b&c'\"; DROP TABLE TabCameras"}) {
            String e = DatabaseHelper.encodeString(s);
            assertEquals(s, DatabaseHelper.decodeString(e));
            // The empty input is exempt from the hiding check, since every string contains the
            // empty string.
            assertTrue(s.isEmpty() || !e.contains(s));
        }
        // A null input decodes to null.
        assertNull(DatabaseHelper.decodeString(null));
    }
}
