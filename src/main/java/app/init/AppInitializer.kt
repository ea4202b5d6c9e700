/*
 * Starts the app's libraries in a fixed order, then runs login and logout through the shared
 * LoginService. initialize must run first. It sets up logging, preferences, context, databases and
 * loginService, and writes the language and country site into AppEnvironment. It then loads colors
 * and fonts for the resulting locale and starts analytics and push tracking. login and logout pass
 * the service's outcome to optional Boolean callbacks.
 */
package app.init

import android.content.Context
import app.analytics.AnalyticsWrapper
import app.config.AppConfigHolder
import app.callbacks.DatabaseReader
import com.airline.app.common.data.DatabaseProvider
import app.callbacks.prefs.AppPreferences
import app.browser.updateDefaultLocale
import com.airline.app.common.provider.ContextProvider
import app.font.StyleConfig
import app.font.util.FontCache
import app.font.util.StyleUtils
import app.encryption.EncryptionSettings
import app.login.profile.LoginService
import com.travel.app.push.PushNotificationTracker
import app.checkin.AppEnvironment
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidCommon.mdpstorage.database.AppDatabase
import com.dalrotia.mdp.androidCommon.mdpstorage.database.GlobalListDatabase
import java.io.IOException
import java.util.Locale
import timber.log.Timber

class AppInitializer {

    /**
     * Assigned only in initLibraries, so calling login or logout before initialize reaches that
     * point throws UninitializedPropertyAccessException.
     */
    lateinit var loginService: LoginService
    companion object {
        /**
         * Created once when the class loads. loginService is assigned when the libraries are
         * initialised at start.
         */
        private val instance = AppInitializer()

        fun getInstance(): AppInitializer {
            return instance
        }
    }

    // Falls back to "US" when the GB app data is not bundled
    private fun resolveDefaultCountry(context: Context): String {
        return try {
            // The asset is opened only to test that it exists and is closed at once; its content
            // is never read.
            context.assets.open("www/custom/json/GB_appdata.json").close()
            "GB"
        } catch (ex: IOException) {
            Timber.e(ex, "Default languages not found")
            "US"
        }
    }

    // Initializes logging, preferences and databases
    private fun initLibraries(context: Context) {
        Timber.plant(Timber.DebugTree())
        AppPreferences.init(context)
        ContextProvider.init(context)
        DatabaseProvider.setAppDatabase(AppDatabase.getInstance(context))
        DatabaseProvider.setGlobalListDatabase(GlobalListDatabase.getInstance(context))
        DatabaseReader.register(context)
        loginService = LoginService(context)
    }

    private fun initTracking(context: Context) {
        AnalyticsWrapper.init(context, "", HashMap())
        PushNotificationTracker.track("", context, mapOf())
    }

    private fun applyLocale(context: Context) {
        // The default is computed before getString runs, so the asset check happens even when
        // LANGUAGE is stored; with no stored value and no GB file the language becomes "US".
        val language = AppPreferences.sharedPreferences().getString("LANGUAGE", resolveDefaultCountry(context))!!
        AppEnvironment.setLanguage(language)
        val countrySite = AppPreferences.sharedPreferences().getString("COUNTRY_SITE", "IN")!!
        AppEnvironment.setCountrySite(countrySite)
    }

    private fun loadThemeAssets(context: Context) {
        val colors = JsonUtils.readAsset(context, "colors.json")
        // For a locale value L this reads L_fonts.json first, then fonts.json; if colors.json or
        // both font files are missing, StyleConfig and the scale stay untouched.
        var fonts = JsonUtils.readAsset(context, "${AppEnvironment.getLocale()}_fonts.json")
        if (fonts == null) fonts = JsonUtils.readAsset(context, "fonts.json")
        if (colors != null && fonts != null) {
            StyleConfig.load(colors, fonts)
            StyleUtils.updateScale(context)
        }
    }

    fun initialize(applicationContext: Context) {
        try {
            AppEnvironment.setLoading(false)

            // initLibraries comes first because applyLocale reads AppPreferences, and the locale
            // set by applyLocale decides which font file loadThemeAssets reads and what
            // updateDefaultLocale applies.
            initLibraries(applicationContext)       // library init
            applyLocale(applicationContext)          // language resolution
            loadThemeAssets(applicationContext)       // styles & fonts
            initTracking(applicationContext)           // analytics & push
            EncryptionSettings.INSTANCE.loadConfig(applicationContext)
            applicationContext.updateDefaultLocale(AppEnvironment.getLocale())

            JsonUtils.initDefaults()
            JsonUtils.initFallbacks()
            FontCache.INSTANCE.preloadFonts(applicationContext) // font preloading
        } catch (e: Exception) {
            println(e)
        }
    }

    /**
     * Adapts an optional Boolean callback to the non-null function that loginService.login takes;
     * with a null callback the result is dropped.
     */
    private class LoginResultCallback(private val callback: ((Boolean) -> Unit)?) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            onLoginResult(success)
        }

        fun onLoginResult(loginSuccess: Boolean) {
            callback?.invoke(loginSuccess)
        }
    }

    fun login(
        username: String,
        password: String,
        callback: ((Boolean) -> Unit)?
    ) {
        val callback = LoginResultCallback(callback)
        loginService.login(username, password, callback = callback)
        val localizedStrings = AppConfigHolder.LocalizedStrings
        // The config value is uppercased first, so "refx" matches; toBoolean is true only for
        // "true" in any case, so any other value skips loginRefx.
        if (localizedStrings.getConfigValue("bookingType").uppercase(Locale.getDefault()) == "REFX"
            && localizedStrings.getConfigValue("enableLoginRefxResponse").toBoolean()
        ) {
            loginService.loginRefx(username, password)
        }
    }

    private class LogoutResultCallback(private val callback: ((Boolean) -> Unit)?) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            onLogoutResult(success)
        }

        fun onLogoutResult(logoutSuccess: Boolean) {
            callback?.invoke(logoutSuccess)
        }
    }

    fun logout(callback: ((Boolean) -> Unit)?) {
        loginService.logout(false)
        // The callback receives true as soon as loginService.logout returns, without any result
        // from the service.
        LogoutResultCallback(callback)(true)
    }
}
