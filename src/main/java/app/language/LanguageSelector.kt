/*
 * Switches the language and, only when the switch succeeds, saves the code under the "LANGUAGE"
 * preference and re-parses that language's app data asset. onChanged is called after that parsing.
 */
package app.language

import android.app.Activity
import app.callbacks.prefs.AppPreferences
import app.config.AppConfigHolder
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import core.app.base.travel.managers.language.LanguageSwitcher
import java.lang.ref.WeakReference

/** Switches the app to a language and reloads the config (labels, site params) of that language's app data. */
object LanguageSelector {
    fun setLanguage(code: String, activityRef: WeakReference<Activity>, onChanged: () -> Unit) {
        // A cleared activity reference ends the call silently, without calling onChanged.
        val activity = activityRef.get() ?: return
        LanguageSwitcher.changeLanguage(activity, code) { switched ->
            if (switched) {
                AppPreferences.getPreferences().edit().putString("LANGUAGE", code).apply()
                // E.g. code "fr" reads www/custom/json/fr_appdata.json; if readJsonAsset yields
                // null, onChanged is never called.
                JsonUtils.readJsonAsset(activity, "www/custom/json/${code}_appdata.json")?.let {
                    AppConfigHolder.parseAppData(it) { onChanged() }
                }
            }
        }
    }

    fun setLanguageNoUi(code: String, activity: Activity) = setLanguage(code, WeakReference(activity)) {}
}
