/*
 * Stores lists as JSON strings under preference keys. It uses the preferences returned by
 * AppPreferences, not the context it is given, and a missing key reads as an empty list.
 */
package com.dalrotia.mdp.uikit.autocomplete.storage

import android.content.Context
import androidx.core.content.edit
import app.callbacks.prefs.AppPreferences
import com.google.gson.Gson

/** Lists kept as JSON in the app preferences (the picker's recents, the last nearby airports). */
class TinyDB(context: Context) {
    private val preferences = AppPreferences.getSharedPreferences()
    private val gson = Gson()

    fun <T> getListObjects(key: String, type: Class<T>): ArrayList<T> {
        val json = preferences.getString(key, null) ?: return ArrayList()
        // Gson first reads each element as an untyped value, then writes it back to JSON and reads
        // it again as the requested class, because the erased Array<Any> carries no element type.
        return ArrayList(gson.fromJson(json, Array<Any>::class.java).map { gson.fromJson(gson.toJson(it), type) })
    }

    /**
     * The core-ktx edit helper applies by default, so the write goes to disk asynchronously.
     */
    fun putListObjects(key: String, list: List<Any>) = preferences.edit { putString(key, gson.toJson(list)) }

    fun <T> getNearbyAirports(key: String, type: Class<T>): List<T> = getListObjects(key, type)

    fun putNearbyAirports(key: String, list: List<Any>) = putListObjects(key, list)

    fun remove(key: String) = preferences.edit { remove(key) }
}
