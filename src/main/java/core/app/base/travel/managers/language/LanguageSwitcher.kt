package core.app.base.travel.managers.language

import android.content.Context
import app.browser.BrowserUtilsKt
import app.checkin.AppEnvironment
import java.io.IOException

/**
 * Switches the app to a language of the app data: the environment and the default locale take
 * the code. The answer is false (nothing switched) when no www/custom/json/<code>_appdata.json ships.
 */
object LanguageSwitcher {
    @JvmStatic
    fun changeLanguage(context: Context, code: String, onComplete: (Boolean) -> Unit) {
        val available = try {
            context.assets.open("www/custom/json/${code}_appdata.json").close()
            true
        } catch (e: IOException) {
            false
        }
        if (available) {
            AppEnvironment.setLanguage(code)
            BrowserUtilsKt.updateDefaultLocale(context, code)
        }
        onComplete(available)
    }
}
