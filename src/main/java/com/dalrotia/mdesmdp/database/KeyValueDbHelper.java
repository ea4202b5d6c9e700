/*
 * SQLiteOpenHelper for a named key/value database whose open callbacks leave the schema unchanged;
 * the companion exposes the two column names so KeyValueStore builds its projection and selection
 * from the same strings.
 */
package com.dalrotia.mdesmdp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class KeyValueDbHelper extends SQLiteOpenHelper {
    public static final Companion Companion = new Companion();
    private static final String KEY_COLUMN = "key";
    private static final String VALUE_COLUMN = "value";

    public static final class Companion {
        private Companion() {}

        public final String getKeyColumn() {
            return KEY_COLUMN;
        }

        public final String getValueColumn() {
            return VALUE_COLUMN;
        }
    }

    public KeyValueDbHelper(Context context, String dbName, int version) {
        // A null cursor factory gives the platform's default cursors; the version is what
        // SQLiteOpenHelper compares when it opens the database.
        super(context, dbName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
