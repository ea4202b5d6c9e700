/*
 * Builds the target URL and POST parameter map for retrieving or modifying a booking, returned
 * together as a Pair. The retrieve and modify requests start from the DxRequestClient override
 * URI, which a non-empty "url" in the optional trip JSON replaces. They then add common,
 * encryption and transaction parameters, an optional SITE, and sections merged from that JSON.
 * Apps whose package name matches the DDS package are sent to a separate endpoint with their own
 * parameter set. The REFX variant instead reads a configured URL template and moves its query
 * string into the parameter map.
 */
package app.trip.url

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.checkin.AppEnvironment
import app.checkin.params.DxRequestClient
import app.checkin.params.ServerEndpoints
import app.checkin.params.BaseRequestParamsKt.buildDeviceInfoJson
import app.checkin.params.BaseRequestParamsKt.parseQueryParams
import app.checkin.session.SessionStore
import app.mobile.client.booking.core.trip.CountrySite
import app.config.AppConfigHolder
import app.callbacks.prefs.AppPreferences
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

object TripUrlBuilder {

    fun buildRetrieveRequest(
        bookingRef: String,
        lName: String,
        key: String,
        context: Context,
        getTripJson: JSONObject?
    ): Pair<String, HashMap<String, String>> {
        // Locale.ROOT keeps uppercasing independent of the device locale, so a reference such as
        // "abc1i2" always becomes "ABC1I2".
        val upperRecLoc = bookingRef.uppercase(Locale.ROOT)
        // Apostrophes become spaces before uppercasing, so "O'Neil" is sent as "O NEIL".
        val parsedLastName = lName.replace("'", " ").uppercase(Locale.ROOT)

        val dxClient = DxRequestClient.instance
        var uri = dxClient.getOverrideUri(context)

        // DDS builds use their own retrieve endpoint and parameter set
        val isDdsBuild = context.packageName == AppEnvironment.ddsPackageName()
        // This check runs before the trip JSON is read, so DDS apps ignore getTripJson and key.
        // They also receive the raw lName, without the apostrophe replacement.
        if (isDdsBuild) {
            return buildDdsRequest(lName, upperRecLoc, context)
        }

        try {
            // getString throws JSONException when "url" is absent. The catch logs it and leaves
            // the override URI in place.
            if (getTripJson != null && !TextUtils.isEmpty(getTripJson.getString("url"))) {
                uri = Uri.parse(getTripJson.getString("url"))
            }
        } catch (e: JSONException) {
            Timber.e(e)
        }

        val params = HashMap<String, String>()
        dxClient.addCommonPostParams(context, params)
        dxClient.addEncryptionParams(params)
        params["EMBEDDED_TRANSACTION"] = "RetrievePNR"

        // key chooses whether the uppercased reference is sent as an e-ticket number or as a
        // record locator, never both.
        if (key == SessionStore.eTicketNumberKey()) {
            params["E_TICKET_NUMBER"] = upperRecLoc
        } else {
            params["REC_LOC"] = upperRecLoc
        }
        params["DIRECT_RETRIEVE_LASTNAME"] = parsedLastName
        params["DIRECT_RETRIEVE"] = "TRUE"
        params["ACTION"] = "MODIFY"

        // has() is checked first because this getString sits outside the try block, and a missing
        // "site" would otherwise throw out of the method.
        if (getTripJson != null && getTripJson.has("site") && !TextUtils.isEmpty(getTripJson.getString("site"))) {
            params["SITE"] = getTripJson.getString("site")
        }

        // These merges run after the fixed parameters are set, taking the three JSON sections in
        // this order. buildModifyRequest merges only the first two.
        dxClient.mergeJsonParams(params, getTripJson, "siteParameters")
        dxClient.mergeJsonParams(params, getTripJson, "backendParameters")
        dxClient.mergeJsonParams(params, getTripJson, "requestParameters")

        return Pair(uri.toString(), params)
    }

    fun buildModifyRequest(
        recLoc: String,
        lastName: String,
        context: Context,
        getTripJson: JSONObject?
    ): Pair<String, HashMap<String, String>> {
        val dxClient = DxRequestClient.instance
        var uri = dxClient.getOverrideUri(context)

        try {
            if (getTripJson != null && !TextUtils.isEmpty(getTripJson.getString("url"))) {
                uri = Uri.parse(getTripJson.getString("url"))
            }
        } catch (e: JSONException) {
            Timber.e(e)
        }

        val params = HashMap<String, String>()
        dxClient.addCommonPostParams(context, params)
        dxClient.addEncryptionParams(params)
        // Modify requests use UI_EMBEDDED_TRANSACTION and the on-hold flags below instead of the
        // retrieve request's EMBEDDED_TRANSACTION.
        params["UI_EMBEDDED_TRANSACTION"] = "OnHoldModifyDispatcher"
        params["REC_LOC"] = recLoc.uppercase(Locale.ROOT)
        params["DIRECT_RETRIEVE_LASTNAME"] = lastName.replace("'", " ").uppercase(Locale.ROOT)
        params["ACTION"] = "MODIFY"
        params["REGISTER_START_OVER"] = "false"
        params["IS_PAY_ON_HOLD"] = "IS_PAY_ON_HOLD"
        params["IS_DOB_MANDATORY"] = "false"
        params["SO_SITE_RTRV_BEFORE_MODIF"] = "TRUE"
        params["DIRECT_RETRIEVE"] = "TRUE"

        if (getTripJson != null && getTripJson.has("site") && !TextUtils.isEmpty(getTripJson.getString("site"))) {
            params["SITE"] = getTripJson.getString("site")
        }

        dxClient.mergeJsonParams(params, getTripJson, "siteParameters")
        dxClient.mergeJsonParams(params, getTripJson, "backendParameters")

        return Pair(uri.toString(), params)
    }

    private fun buildDdsRequest(
        lastName: String,
        recLoc: String,
        context: Context
    ): Pair<String, HashMap<String, String>> {
        val params = HashMap<String, String>()
        // DDS takes its URL from the "RETRIEVE" server endpoint rather than from the override URI.
        val uri = ServerEndpoints.instance.getEndpoint(context, "RETRIEVE")

        params["COUNTRY_SITE"] = CountrySite.toSite(AppEnvironment.countryCode())

        val dxClient = DxRequestClient.instance
        params["SITE"] = dxClient.getConfigValue(context, "DDS_SITE_CODE")
        params["LANGUAGE"] = AppEnvironment.language()
        params["DEVICE_TYPE"] = "MOBILE"
        params["LASTNAME"] = lastName
        params["REC_LOC"] = recLoc

        // ENC and ENCT are added only when the configured encryption type is exactly "2". ENC
        // carries the stored ENCRYPTION preference, which defaults to an empty string.
        if (dxClient.getConfigValue(context, "MC_DDS_ENC_TYPE") == "2") {
            val encrypted = AppPreferences.sharedPreferences().getString("ENCRYPTION", "")
            params["ENC"] = encrypted!!
            params["ENCT"] = "2"
        }

        return Pair(uri.toString(), params)
    }

    fun buildRefxRequest(
        bookingRef: String,
        lName: String
    ): Pair<String, HashMap<String, String>> {
        val urlTemplate = AppConfigHolder.instance.getValue("langRefxGetTripUrl")
        val params = HashMap<String, String>()

        val lightLogin = AppPreferences.sharedPreferences().getString("REFX_LOGIN_DATA", "").toString()
        params["recLoc"] = bookingRef
        params["lastName"] = lName
        params["embedded"] = "true"
        params[SessionStore.sessionKey()] = SessionStore.sessionValue()
        params["deviceAppInfo"] = buildDeviceInfoJson()

        val enableLightLogin = java.lang.Boolean.parseBoolean(AppConfigHolder.instance.getValue("enableLoginRefxResponse"))
        // The light-login data is sent only when the config flag parses as true (case-insensitive)
        // and the stored value is non-empty.
        if (enableLightLogin && lightLogin.isNotEmpty()) {
            params["lightLogin"] = lightLogin
        }

        // putAll replaces existing keys, so template query parameters override any fixed parameter
        // with the same name.
        params.putAll(parseQueryParams(urlTemplate))

        // The query part of the template is already merged into params above
        val baseUrl = urlTemplate.split("?").first()
        return Pair(baseUrl, params)
    }
}
