/*
 * Every getter forwards to PreferencesProvider, which holds the one SharedPreferences opened by
 * its init; a getter called before init reaches the provider's unset lateinit field and throws.
 */
package app.callbacks.prefs

import android.content.Context
import android.content.SharedPreferences

/** PreferencesProvider under its other name: every accessor answers with the same preferences. */
object AppPreferences {
    /**
     * This is the provider object itself; the instance() function below returns the
     * SharedPreferences instead.
     */
    @JvmField val instance: PreferencesProvider = PreferencesProvider

    @JvmStatic fun init(context: Context) = PreferencesProvider.init(context)

    @JvmStatic fun getPreferences(): SharedPreferences = PreferencesProvider.getPreferences()
    @JvmStatic fun getSharedPreferences(): SharedPreferences = PreferencesProvider.getPreferences()
    @JvmStatic fun sharedPreferences(): SharedPreferences = PreferencesProvider.getPreferences()
    @JvmStatic fun instance(): SharedPreferences = PreferencesProvider.getPreferences()
    @JvmStatic fun get(): SharedPreferences = PreferencesProvider.getPreferences()

    /**
     * Renamed for the JVM, since its default getter would clash with getPreferences().
     */
    val preferences: SharedPreferences @JvmName("preferencesValue") get() = PreferencesProvider.getPreferences()
    val appSharedPreferences: SharedPreferences get() = PreferencesProvider.getPreferences()
}
