package com.dalrotia.mdp.reduxAppStore.utils.preferences

import android.content.Context
import app.callbacks.prefs.PreferencesProvider

/** Reads a stored preference text ("" when absent). */
object PreferenceHelper {
    @JvmStatic
    fun getString(context: Context, key: String): String = PreferencesProvider.prefs.getString(key, "") ?: ""
}
