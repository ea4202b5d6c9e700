package com.dalrotia.mdp.dhpPage.dynamicviewbuilder

import androidx.core.content.edit
import app.callbacks.prefs.AppPreferences

/** The home page's stored values (recent-search flags and times) in the app preferences. */
object DhpStorage {
    fun putValue(key: String, value: String) {
        AppPreferences.getSharedPreferences().edit { putString(key, value) }
    }

    fun saveFlag(key: String, value: String) = putValue(key, value)
}
