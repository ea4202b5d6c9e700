package app.checkin.params

import android.content.Context
import android.net.Uri
import app.checkin.AppEnvironment
import app.config.AppConfigHolder

/**
 * Addresses of the app's servers, all built from settings: the scheme is the config value
 * "protocol", the host "host", the site "siteName"/"siteCode" (remote config), and the DDS
 * endpoints come from www/config.properties ("DDS_<name>_URL").
 */
object ServerEndpoints {

    @JvmField val instance: ServerEndpoints = this

    /** The site properties (www/config.properties), e.g. EXTERNAL_ID. */
    val siteProperties: IdentifierProvider.Companion get() = IdentifierProvider

    fun getScheme(): String = AppConfigHolder.getValue("protocol")
    fun scheme(): String = getScheme()
    fun getProtocol(): String = getScheme()
    @get:JvmName("protocolValue") val protocol: String get() = getScheme()

    /**
     * Base URL of the site's mobile transactions (the caller adds UI_EMBEDDED_TRANSACTION):
     * the Override URL of the configured site with its site code, the language (callers pass
     * AppEnvironment.getEnvironment()), the country site and the app version (MRCVA).
     */
    @JvmStatic
    fun buildEndpoint(context: Context, language: String, appVersion: String): Uri {
        val url = DxRequestClient.instance.buildOverrideUrl(
            AppConfigHolder.getValue("host"), AppConfigHolder.getValue("siteName"), getScheme()
        )
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("SITE", AppConfigHolder.getValue("siteCode"))
            .appendQueryParameter("LANGUAGE", language)
            .appendQueryParameter("COUNTRY_SITE", AppEnvironment.getCountrySite())
            .appendQueryParameter("MRCVA", appVersion)
            .build()
    }

    fun getUrl(context: Context, language: String, appVersion: String): Uri =
        buildEndpoint(context, language, appVersion)

    /** A DDS endpoint, e.g. "RETRIEVE" -> www/config.properties DDS_RETRIEVE_URL. */
    fun getEndpoint(context: Context, name: String): Uri =
        Uri.parse(DxRequestClient.instance.getConfigValue(context, "DDS_${name}_URL"))

    /** URL of the JSON file [name] of the server's static skin [skin] (a path on the host). */
    fun buildUrl(skin: String, name: String): String =
        getScheme() + "://" + listOf(AppConfigHolder.getValue("host"), skin.trim('/'), "$name.json")
            .filter { it.isNotEmpty() }.joinToString("/")
}
