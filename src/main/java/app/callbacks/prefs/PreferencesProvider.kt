package app.callbacks.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's SharedPreferences, opened once by AppInitializer through init. Callers reach them
 * under several accessor names; all return the same instance. AppPreferences is this object
 * under its other name.
 */
object PreferencesProvider {
    private lateinit var shared: SharedPreferences

    /** The other names callers reach this object by (PreferencesProvider.AppPreferences, ...). */
    @JvmField val AppPreferences: PreferencesProvider = this
    @JvmField val appPreferences: PreferencesProvider = this
    @JvmField val Companion: PreferencesProvider = this

    @JvmStatic
    fun init(context: Context) {
        shared = context.getSharedPreferences(context.packageName + ".PREFERENCES", Context.MODE_PRIVATE)
    }

    @JvmStatic fun getPreferences(): SharedPreferences = shared
    @JvmStatic fun preferences(): SharedPreferences = shared
    @JvmStatic fun sharedPreferences(): SharedPreferences = shared
    @JvmStatic fun getSharedPreferences(): SharedPreferences = shared
    @JvmStatic fun getInstance(): SharedPreferences = shared

    val preferences: SharedPreferences @JvmName("preferencesValue") get() = shared
    val sharedPreferences: SharedPreferences @JvmName("sharedPreferencesValue") get() = shared
    val prefs: SharedPreferences get() = shared
}
