/*
 * Owns the SQLite camera table, a single table at schema version 1. The static insert, update and
 * delete helpers each open their own helper, do one write and close it. loadAll and
 * loadSpecificDivice return open cursors that the caller must close. The query* methods look a
 * column up by the plain device id, encode it first so it matches the stored dev_id1, and take the
 * newest row when several rows share that id.
 */
package com.lorsatec.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The camera list. Column order matters: ActivityMain reads 0 id, 1 name, 2 encoded UID,
 * 5 encoded view password and 7 model info by index.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "cameras.db";
    private static final String TABLE = "TabCameras";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A column added anywhere before reserv1 would shift the index-based reads the class
        // comment lists, so new columns belong at the end. reserv1 is NOT NULL with a '' default,
        // so an insert that omits it still succeeds.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cam_name TEXT, "
                + "dev_id1 TEXT, dev_id2 TEXT, view_acc TEXT, view_pwd TEXT, reserv0 TEXT, "
                + "reserv1 TEXT NOT NULL DEFAULT '', system_type_num INTEGER DEFAULT 0, wakeup_pattern TEXT, "
                + "talking_volume_switch INTEGER DEFAULT 0, intercom_amp REAL DEFAULT 1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String encodeString(String s) {
        // NO_WRAP keeps the output on one line, so one string always encodes to the same text and
        // equality lookups on dev_id1 match; null passes through unchanged.
        return s == null ? null : Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeString(String s) {
        return s == null ? null : new String(Base64.decode(s, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * Needs no instance because it opens its own helper. insertOrThrow throws an SQLException on
     * failure instead of returning -1, and the helper is closed either way; the result is the new
     * row id.
     */
    public static long insert(Context context, String table, ContentValues values) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            return helper.getWritableDatabase().insertOrThrow(table, null, values);
        } finally {
            helper.close();
        }
    }

    /**
     * Returns the number of rows changed, 0 when no row has that _id.
     */
    public static int update(Context context, String table, ContentValues values, int id) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            return helper.getWritableDatabase().update(table, values, "_id=?", new String[]{String.valueOf(id)});
        } finally {
            helper.close();
        }
    }

    /**
     * Deleting an id that does not exist changes nothing and raises no error.
     */
    public static void delete(Context context, int id) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            helper.getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
        } finally {
            helper.close();
        }
    }

    /**
     * The cursor stays open for the caller to close; ordering by the AUTOINCREMENT _id returns
     * rows in insert order.
     */
    public Cursor loadAll() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
    }

    public int getCount() {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public Cursor loadSpecificDivice(String did) {
        // The did is encoded before matching because dev_id1 holds the Base64 form, so a did that
        // differs only in letter case will not match.
        return getReadableDatabase().query(TABLE, null, "dev_id1=?", new String[]{encodeString(did)}, null, null, "_id");
    }

    public String querySystemName(String did) {
        return queryString(did, "cam_name");
    }

    public String queryWakeupPattern(String did) {
        return queryString(did, "wakeup_pattern");
    }

    /**
     * A missing row or a NULL value reads as off; the INTEGER comes back as text, e.g. "1" gives
     * true.
     */
    public boolean queryTalkingVolumeSwitch(String did) {
        String v = queryString(did, "talking_volume_switch");
        return v != null && Integer.parseInt(v) != 0;
    }

    public float queryIntercomAmp(String did) {
        String v = queryString(did, "intercom_amp");
        // A missing row or a NULL value gives an amplification of 1, the same as the column
        // default.
        return v == null ? 1f : Float.parseFloat(v);
    }

    /**
     * Sorting by _id descending with a limit of "1" makes the most recently inserted row win when
     * one device has duplicate rows; the result is null when no row matches.
     */
    private String queryString(String did, String column) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{column}, "dev_id1=?",
                new String[]{encodeString(did)}, null, null, "_id DESC", "1");
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
