/*
 * Both builders pair a URL with a body map, sharing serviceUrl and credentials and differing only
 * in the service name appended after almsRequestPath.
 */
package com.travel.app.loginpage.request

import android.content.Context
import android.net.Uri
import app.browser.asBoolean
import app.checkin.AppEnvironment
import app.checkin.params.ServerEndpoints
import app.config.AppConfigHolder

/**
 * Sign-in requests to the loyalty server: URL "<protocol>://<host>/merciClientWS/<almsRequestPath><service>"
 * with SITE and LANGUAGE, and the member's id and PIN as body (keys id/pin with enableALMS,
 * ID/PIN otherwise).
 */
object LoginRequestBuilder {

    @JvmStatic
    fun buildLoginRequest(context: Context?, id: String, pin: String): Pair<String, Map<String, String>> =
        Pair(serviceUrl("login"), credentials(id, pin))

    @JvmStatic
    fun buildProfileTokenRequest(id: String, pin: String): Pair<String, Map<String, String>> =
        Pair(serviceUrl("profileToken"), credentials(id, pin))

    /**
     * Key case follows the enableALMS config value at call time, so the same id and pin get
     * lower-case keys when it is true and upper-case keys otherwise.
     */
    private fun credentials(id: String, pin: String): Map<String, String> =
        if (AppConfigHolder.getValue("enableALMS").asBoolean()) mapOf("id" to id, "pin" to pin)
        else mapOf("ID" to id, "PIN" to pin)

    private fun serviceUrl(service: String): String {
        val config = AppConfigHolder.LocalizedStrings
        val url = "${ServerEndpoints.protocol}://${config.getRemoteValue("host")}/merciClientWS/" +
                config.getString("almsRequestPath") + service
        // Uri.Builder encodes the query values, so siteCode XY and language en append
        // ?SITE=XY&LANGUAGE=en to the path.
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("SITE", config.getString("siteCode"))
            .appendQueryParameter("LANGUAGE", AppEnvironment.getLanguage())
            .build().toString()
    }
}
