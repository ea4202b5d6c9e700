/*
 * Reads string values by key from tables in a database opened through KeyValueDbHelper. open must
 * run before dropTable or getValue do anything, since both skip their work while the database
 * field is still null; close releases the helper.
 */
package com.dalrotia.mdesmdp.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import timber.log.Timber;

public final class KeyValueStore {
    private final String[] columns;
    private SQLiteDatabase database;
    private final KeyValueDbHelper helper;

    public KeyValueStore(Context context, String dbName, int version) {
        this.helper = new KeyValueDbHelper(context, dbName, version);
        KeyValueDbHelper.Companion companion = KeyValueDbHelper.Companion;
        // Order matters: getValue reads index 1, which is the value column.
        this.columns = new String[]{companion.getKeyColumn(), companion.getValueColumn()};
    }

    public final void close() {
        this.helper.close();
    }

    public final void dropTable(String tableName) {
        SQLiteDatabase db = this.database;
        if (db != null) {
            // Quotes inside the name are doubled so the name cannot end the quoted identifier
            db.execSQL("DROP TABLE IF EXISTS '" + tableName.replace("'", "''") + "'");
        }
    }

    @SuppressLint({"DefaultLocale"})
    public final String getValue(String key, String tableName) {
        // Returned as the empty string when the database is not open, when no row matches, or when
        // one of the caught errors occurs.
        String result = "";
        // Keys are matched in upper case using the default locale, so a lookup for "abc" queries
        // for "ABC".
        String upperCase = key.toUpperCase();
        try {
            SQLiteDatabase db = this.database;
            if (db != null) {
                Cursor cursor = db.query(tableName, this.columns, KeyValueDbHelper.Companion.getKeyColumn() + " = ?", new String[]{upperCase}, null, null, null);
                cursor.moveToFirst();
                String value;
                // Only the first matching row is read; any further rows with the same key are
                // ignored.
                if (cursor.getCount() > 0) {
                    value = cursor.getString(1);
                } else {
                    value = "";
                }
                cursor.close();
                result = value;
            }
        } catch (IllegalStateException e) {
            Timber.e(e);
        } catch (SQLiteDiskIOException e) {
            Timber.e(e);
        } catch (SQLException e) {
            Timber.e(e);
        }
        return result;
    }

    public final void open() {
        this.database = this.helper.getWritableDatabase();
    }
}
