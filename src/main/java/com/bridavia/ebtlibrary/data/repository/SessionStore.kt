/*
 * Stores two strings under fixed keys in the given preferences; edit applies writes
 * asynchronously.
 */
package com.bridavia.ebtlibrary.data.repository

import android.content.SharedPreferences
import androidx.core.content.edit

/** Keeps the session and the name in the library's preferences. */
class SessionStore(private val sharedPreferences: SharedPreferences) : SessionDataSource {

    /**
     * Removes only a matching session, so clearing an older session leaves a newer one stored.
     */
    override suspend fun clearSession(session: String) {
        if (sharedPreferences.getString("key_preference_session", null) == session) {
            sharedPreferences.edit { remove("key_preference_session") }
        }
    }

    /**
     * Null until saveName has run.
     */
    override suspend fun getName(): String? = sharedPreferences.getString("key_preference_name", null)

    override suspend fun saveName(name: String) = sharedPreferences.edit { putString("key_preference_name", name) }

    override suspend fun saveSession(session: String) = sharedPreferences.edit { putString("key_preference_session", session) }
}
