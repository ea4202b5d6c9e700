package app.checkin.config

import app.config.AppConfigHolder
import java.util.Locale

/**
 * The airline API's settings, from the app data's site params: base URL, the order calls'
 * authentication (DAPI_AUTHENTICATION_URL, key, secret), the instant search's own authentication
 * and the app and client ids.
 */
object AppConfig {
    val baseUrl: String get() = AppConfigHolder.getConfigValue("DAPI_BASE_URL")
    val secret: String get() = AppConfigHolder.getConfigValue("DAPI_SECRET")
    val key: String get() = AppConfigHolder.getConfigValue("DAPI_KEY")
    val appId: String get() = AppConfigHolder.getConfigValue("DAPI_APP_ID")
    val clientId: String get() = AppConfigHolder.getConfigValue("DAPI_CLIENT_ID")
    val locale: String get() = Locale.getDefault().toLanguageTag()

    fun getPath(): String = AppConfigHolder.getConfigValue("DAPI_AUTHENTICATION_URL")
    fun getInstantSearchUrl(): String = AppConfigHolder.getConfigValue("DAPI_INSTANT_SEARCH_AUTHENTICATION_URL")
    fun getInstantSearchToken(): String = AppConfigHolder.getConfigValue("DAPI_INSTANT_SEARCH_SECRET")
    fun getInstantSearchKey(): String = AppConfigHolder.getConfigValue("DAPI_INSTANT_SEARCH_KEY")
}
