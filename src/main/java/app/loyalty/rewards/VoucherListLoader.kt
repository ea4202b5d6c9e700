/*
 * Loads a member's voucher list and hands it to VoucherDataSource callers as raw JSON text.
 * fetchVouchers chooses the endpoint and collects any credentials into a map that becomes the JSON
 * body. Once AuthSession.ensureSession returns bearer headers, it sends the request through
 * RequestManager with this object as the handler. onSuccess passes the response string on
 * unchanged only when its status is OK, and the other handled outcomes report false with an empty
 * string, so callers should read the string only on success.
 */
package app.loyalty.rewards

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import app.auth.AuthSession
import app.config.AppConfigHolder
import app.browser.isNetworkStatusAvailable
import app.network.request.RequestCallback
import app.network.request.ApiRequests.RequestKey
import app.network.request.ApiRequests.RequestManager
import app.voucher.view.VoucherDataSource
import app.checkin.AppEnvironment
import app.checkin.params.DxRequestClient
import app.checkin.params.ServerEndpoints
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJsonObject
import java.util.Locale
import timber.log.Timber

/**
 * Fetches the member's voucher list and reports it through the callback passed to fetchVouchers.
 * Only one callback is held, so a second call before the first response replaces it.
 */
class VoucherListLoader(localContext: Context) : RequestCallback, VoucherDataSource {

    private val context: Context = localContext
    /**
     * Sent as the request tag and compared in both handlers, so responses carrying another tag do
     * not reach the callback.
     */
    private val serviceTag = "VOUCHERS_SERVICE_TAG"
    /**
     * Replaced on every fetchVouchers call and read by each handler; being lateinit, it must be
     * set before any response is handled.
     */
    private lateinit var vouchersCallback: ((success: Boolean, json: String) -> Unit)
    private val okStatus = "OK"
    private val nokStatus = "NOK"

    /**
     * The language parameter is joined with no separator, so any ? or & must already end the
     * configured base URL.
     */
    private fun buildOauthVoucherUrl(): String {
        val baseUrl = AppConfigHolder.LocalizedStrings.getString("loyaltyOauth2Voucher")
        val urlParameters = "LANGUAGE=${AppEnvironment.getLanguage()}"
        return "$baseUrl$urlParameters"
    }

    private fun buildVoucherUrl(): String {
        val remoteConfig = AppConfigHolder.LocalizedStrings
        val host = remoteConfig.getRemoteValue("host")
        val scheme = ServerEndpoints.protocol

        val config = DxRequestClient.instance
        val env = config.getConfigValue(context, "ENV").uppercase(Locale.getDefault())
        // Unlike the claim URL, an empty ENV also counts as non-production here: "" is not "PROD",
        // so ENV=UAT is added.
        val prod = (env == "PROD")
        // Every environment other than production is addressed as UAT
        val environment = if (!prod) "UAT" else ""
        val site = config.getConfigValue(context, "SITE_CODE").uppercase(Locale.getDefault())

        // The path ends in the fixed voucherListByMember operation after the configured request
        // path.
        val voucherUrl = "$scheme://$host/merciClientWS/" + remoteConfig.getString("almsRequestPath") + "voucherListByMember"
        val uri = Uri.parse(voucherUrl)
        val uriBuilder = uri.buildUpon().appendQueryParameter("SITE", site).appendQueryParameter("LANGUAGE", AppEnvironment.getLanguage())

        return if (environment.isNotEmpty()) {
            uriBuilder.appendQueryParameter("ENV", environment).build().toString()
        } else {
            uriBuilder.build().toString()
        }
    }

    /**
     * Returns the endpoint and the body fields; the URL follows the session type while the
     * credentials follow the profileType setting.
     */
    private fun buildRequestUrlAndParams(userName: String, password: String): Pair<String, Map<String, String>> {
        var urlString = buildVoucherUrl()

        if (AuthSession.isOauthSession()) {
            urlString = buildOauthVoucherUrl()
        }

        val urlParameters = mutableMapOf<String, String>()

        // Credentials are only sent in the body when the profile is not OAuth2 based
        if (userName.isNotEmpty() && password.isNotEmpty() && !AppConfigHolder.LocalizedStrings.getString("profileType").equals("OAUTH2", ignoreCase = true)) {
            // Reached only when both values are non-empty; otherwise the map stays empty and an
            // empty JSON object is sent.
            urlParameters["id"] = userName
            urlParameters["pin"] = password
        }

        return Pair(urlString, urlParameters)
    }

    override fun fetchVouchers(userName: String, password: String, callBack: (Boolean, String) -> Unit) {
        this.vouchersCallback = callBack

        val (url, urlParams) = buildRequestUrlAndParams(userName, password)

        AuthSession.ensureSession(context) { bearerHeaders ->
            val request = if (AppConfigHolder.LocalizedStrings.getString("profileType").equals("OAUTH2", ignoreCase = true)) {
                // OAuth2 profiles send a GET with bearer headers, and the body map holds no
                // credentials because they are added only for other profiles.
                mapOf<RequestKey, Any?>(
                    RequestKey.URL to url,
                    RequestKey.METHOD to "GET",
                    RequestKey.TYPE to "JSON",
                    RequestKey.JSON_PARAM to urlParams.toJsonObject(),
                    RequestKey.REQUEST_HEADERS to bearerHeaders,
                    RequestKey.REQ_TAG to serviceTag)
            } else {
                // Other profiles POST the credentials in the JSON body without bearer headers.
                mapOf<RequestKey, Any?>(
                    RequestKey.URL to url,
                    RequestKey.METHOD to "POST",
                    RequestKey.TYPE to "JSON",
                    RequestKey.JSON_PARAM to urlParams.toJsonObject(),
                    RequestKey.REQ_TAG to serviceTag)
            }

            if (context.isNetworkStatusAvailable) {
                RequestManager.sendRequest(request, this)
            } else {
                // When offline, failure is reported directly and onSuccess is never reached.
                callBack(false, "")
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onSuccess(reqTag: String, data: String, originalRequest: Map<RequestKey, Any>) {
        // An empty response reports failure before the tag is checked.
        if (data.isNotEmpty()) {
            if (reqTag == serviceTag) {
                try {
                    val response = data.toJsonObject()
                    if (response.has("status") && response.getString("status") == okStatus) {
                        // The raw response text is handed on unchanged, and parsing the voucher
                        // list is left to the caller.
                        vouchersCallback(true, data)
                    } else if (response.has("status") && response.getString("status") == nokStatus) {
                        // NOK shows the server's processMessage, or an empty toast when it is
                        // absent, and then reports failure; a response with any other status, or
                        // none, fails without a toast.
                        es.dmoral.toasty.Toasty.normal(context, response.optString("processMessage") ?: "").show()
                        vouchersCallback(false, "")
                    } else {
                        vouchersCallback(false, "")
                    }
                } catch (e: Exception) {
                    // Unparseable JSON is logged with its stack trace, then a generic toast is
                    // shown and failure is reported.
                    Timber.e(e)
                    es.dmoral.toasty.Toasty.normal(context, "Oops! Something went wrong. Please try again in sometime").show()
                    vouchersCallback(false, "")
                }
            }
        } else {
            vouchersCallback(false, "")
        }
    }

    override fun onError(reqTag: String, error: String, originalRequest: Map<RequestKey, Any>) {
        if (reqTag == serviceTag) {
            // Logs the tag, then " - ", then the error text.
            Timber.e("%s%s", reqTag + " - ", error)
            es.dmoral.toasty.Toasty.normal(context, "Oops! Something went wrong. Please try again in sometime").show()
            vouchersCallback(false, "")
        }
    }
}
