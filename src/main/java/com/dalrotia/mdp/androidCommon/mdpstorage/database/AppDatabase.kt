package com.dalrotia.mdp.androidCommon.mdpstorage.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.callbacks.model.ResultHolder

/** The app's SQLite database: one table of text values by key, used through DatabaseReader. */
open class AppDatabase protected constructor(val context: Context, name: String) :
    SQLiteOpenHelper(context, name, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE key_value (key TEXT PRIMARY KEY, value TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun find(key: String): ResultHolder? =
        readableDatabase.rawQuery("SELECT value FROM key_value WHERE key = ?", arrayOf(key)).use {
            if (it.moveToFirst()) ResultHolder(key, it.getString(0)) else null
        }

    /** Inserts or replaces the value; returns the row id, -1 on failure. */
    fun put(key: String, value: String?): Long {
        val row = ContentValues().apply {
            put("key", key)
            put("value", value)
        }
        return writableDatabase.insertWithOnConflict("key_value", null, row, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Writes all entries in one transaction; returns their row ids in the map's order. */
    fun putAll(values: Map<String, String?>): LongArray {
        val db = writableDatabase
        db.beginTransaction()
        try {
            val ids = values.map { (key, value) -> put(key, value) }.toLongArray()
            db.setTransactionSuccessful()
            return ids
        } finally {
            db.endTransaction()
        }
    }

    fun delete(key: String) {
        writableDatabase.delete("key_value", "key = ?", arrayOf(key))
    }

    companion object {
        private var instance: AppDatabase? = null

        /** One instance for the application the context belongs to. */
        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            val app = context.applicationContext
            return instance?.takeIf { it.context === app } ?: AppDatabase(app, "app.db").also { instance = it }
        }
    }
}
