/*
 * Opens the private file bridavia_ebt_preferences; EbtModules and SettingsRepository both read
 * through this class.
 */
package com.bridavia.ebtlibrary.startup

import android.content.Context
import android.content.SharedPreferences

/** The library's own preferences file. */
class StartupPreferences(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("bridavia_ebt_preferences", Context.MODE_PRIVATE)
}
