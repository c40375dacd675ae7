/*
 * Keeps one static SQLite connection to a records table with an auto-increment id, a type and a
 * data blob. a() must run after the agent is initialised, because it takes the context from the
 * agent. The other methods use db directly, and b() tells whether it is open. Every method is
 * synchronized on the class, so inserts, reads and deletes from different threads don't
 * interleave.
 */
package com.cocos.analytics.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cocos.analytics.CAAgent;

// The event database: records wait here until the collector accepts them.
public final class f {
    private static final String TABLE = "records";
    private static SQLiteDatabase db;

    // Opens the database in the agent's context.
    public static synchronized void a() {
        try {
            Context context = CAAgent.sharedInstance().getContext();
            // At version 1 with an empty onUpgrade, the table is created on first open and left
            // unchanged after that.
            db = new SQLiteOpenHelper(context, "cocos_analytics.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                    database.execSQL("CREATE TABLE " + TABLE
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        } catch (RuntimeException ex) {
            // If opening fails, db keeps its earlier value, which is null on the first call, and
            // b() then reports false.
            com.cocos.analytics.c.b.a(ex);
        }
    }

    static synchronized boolean b() {
        return db != null && db.isOpen();
    }

    // How many records wait.
    static synchronized int c() {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE);
    }

    static synchronized void a(String type, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", data);
        db.insert(TABLE, null, values);
    }

    // The waiting records, oldest first: id and data.
    static synchronized Cursor d() {
        // Ordering by id keeps insertion order, which the upload needs because it deletes by the
        // highest id it read.
        return db.query(TABLE, new String[]{"id", "data"}, null, null, null, null, "id");
    }

    // Deletes the records up to lastId, once uploaded.
    static synchronized void a(long lastId) {
        // This deletes by id range, so it relies on ids only growing; AUTOINCREMENT never reuses
        // an id.
        db.delete(TABLE, "id <= ?", new String[]{String.valueOf(lastId)});
    }
}
