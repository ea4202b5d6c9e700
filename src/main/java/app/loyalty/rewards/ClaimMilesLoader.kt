/*
 * Sends a retroactive miles claim for a member and reports the outcome to the caller as a boolean.
 * claimMiles stores the caller's callback, picks the endpoint and builds a JSON body from the
 * ClaimMilesObject. Once AuthSession.ensureSession supplies bearer headers, it posts the body
 * through RequestManager with this object as the RequestCallback. onSuccess and onError then read
 * the shared callback field and show a toast for each result, so a second claim made before the
 * first returns replaces the stored callback.
 */
package app.loyalty.rewards

import android.content.Context
import android.net.Uri
import app.auth.AuthSession
import app.config.AppConfigHolder
import app.browser.isNetworkStatusAvailable
import app.network.request.RequestCallback
import app.network.request.ApiRequests.RequestKey
import app.network.request.ApiRequests.RequestManager
import app.checkin.AppEnvironment
import app.checkin.params.DxRequestClient
import app.checkin.params.ServerEndpoints
import app.loyalty.common.model.ClaimMilesObject
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJsonObject
import java.util.Locale
import timber.log.Timber

class ClaimMilesLoader(context: Context) : RequestCallback {

    private var context: Context = context
    /**
     * Sent as the request tag and checked by both response handlers, so responses carrying any
     * other tag are ignored here.
     */
    private val serviceTag = "CLAIM_MILES_TAG"
    /**
     * Values of the response's status field that select the success branch and the server-reported
     * failure branch in onSuccess.
     */
    private val okStatus = "OK"
    private val nokStatus = "NOK"

    /**
     * Set on every claimMiles call and read by both handlers; being lateinit, it must be set
     * before any response is handled.
     */
    private lateinit var claimMilesCallback: (Boolean) -> Unit

    /**
     * The language parameter is appended with no separator, so any ? or & before it must already
     * end the configured base URL.
     */
    private fun buildOauthClaimUrl(): String {
        val baseUrl = AppConfigHolder.LocalizedStrings.getString("loyaltyOauth2RetroClaim")
        val urlParameters = "LANGUAGE=${AppEnvironment.getLanguage()}"
        return "$baseUrl$urlParameters"
    }

    private fun buildClaimUrl(): String {
        val remoteConfig = AppConfigHolder.LocalizedStrings
        val host = remoteConfig.getRemoteValue("host")
        val scheme = ServerEndpoints.protocol

        val config = DxRequestClient.instance
        val env = config.getConfigValue(context, "ENV").uppercase(Locale.getDefault())
        // A configured environment other than production is addressed as UAT
        val environment = if (env.isNotEmpty() && env != "PROD") {
            "UAT"
        } else {
            ""
        }

        val voucherUrl = "$scheme://$host/merciClientWS/" + remoteConfig.getString("almsRequestPath") + "claimRetroActivity"

        val site = config.getConfigValue(context, "SITE_CODE").uppercase(Locale.getDefault())

        val uri = Uri.parse(voucherUrl)
        val uriBuilder = uri.buildUpon().appendQueryParameter("SITE", site).appendQueryParameter("LANGUAGE", AppEnvironment.getLanguage())

        // Example: ENV "qa" becomes "QA" and adds ENV=UAT after SITE and LANGUAGE, while "prod" or
        // an empty ENV leaves the ENV parameter off.
        return if (environment.isNotEmpty()) {
            uriBuilder.appendQueryParameter("ENV", environment).build().toString()
        } else {
            uriBuilder.build().toString()
        }
    }

    fun claimMiles(userName: String, password: String, dalnoZoMilesObject: ClaimMilesObject, callBack: (Boolean) -> Unit) {
        claimMilesCallback = callBack

        // The URL follows the current session type, while the credentials and bearer headers below
        // follow the profileType setting, so the two are decided separately.
        var urlString = buildClaimUrl()

        if (AuthSession.isOauthSession()) {
            urlString = buildOauthClaimUrl()
        }

        val jsonRequestBody = dalnoZoMilesObject.toJsonObject(ClaimMilesObject::class.java)
        // flyerId is dropped from the serialized claim, so only the remaining fields are sent.
        jsonRequestBody.remove("flyerId")

        // Credentials are only sent in the body when the profile is not OAuth2 based
        if (!AppConfigHolder.LocalizedStrings.getString("profileType").equals("OAUTH2", ignoreCase = true)) {
            jsonRequestBody.put("id", userName)
            jsonRequestBody.put("pin", password)
        }

        // The request is built and sent only inside this callback, once the session has been
        // ensured.
        AuthSession.ensureSession(context) { bearerHeaders ->
            val request = if (AppConfigHolder.LocalizedStrings.getString("profileType").equals("OAUTH2", ignoreCase = true)) {
                mapOf<RequestKey, Any?>(RequestKey.URL to urlString,
                    RequestKey.METHOD to "POST",
                    RequestKey.TYPE to "JSON",
                    RequestKey.JSON_PARAM to jsonRequestBody,
                    RequestKey.REQUEST_HEADERS to bearerHeaders,
                    RequestKey.REQ_TAG to serviceTag)
            } else {
                mapOf<RequestKey, Any?>(RequestKey.URL to urlString,
                    RequestKey.METHOD to "POST",
                    RequestKey.TYPE to "JSON",
                    RequestKey.JSON_PARAM to jsonRequestBody,
                    RequestKey.REQ_TAG to serviceTag)
            }

            // When offline, failure goes straight to callBack with no toast, and neither response
            // handler runs.
            if (context.isNetworkStatusAvailable) {
                RequestManager.sendRequest(request, this)
            } else {
                callBack(false)
            }
        }
    }

    override fun onSuccess(reqTag: String, data: String, originalRequest: Map<RequestKey, Any>) {
        if (reqTag == serviceTag) {
            try {
                val response = data.toJsonObject()
                // OK gives true and a success toast; NOK gives false with the server's
                // processMessage, or the default failure text when that field is absent; any other
                // or missing status gives false with an error-style toast.
                if (response.has("status") && response.getString("status") == okStatus) {
                    claimMilesCallback(true)
                    Timber.d("Request for claim retro miles successful")
                    es.dmoral.toasty.Toasty.normal(context, AppConfigHolder.LocalizedStrings.getLocalizedString("tx_merciapps_loyalty_claim_miles_success")).show()
                } else if (response.has("status") && response.getString("status") == nokStatus) {
                    claimMilesCallback(false)
                    Timber.d("Request for claim retro miles failed")
                    es.dmoral.toasty.Toasty.normal(context, response.optString("processMessage", AppConfigHolder.LocalizedStrings.getLocalizedString("tx_merciapps_loyalty_claim_miles_failed"))).show()
                } else {
                    claimMilesCallback(false)
                    Timber.d("Request for claim retro miles failed")
                    es.dmoral.toasty.Toasty.error(context, AppConfigHolder.LocalizedStrings.getLocalizedString("tx_merciapps_loyalty_claim_miles_failed")).show()
                }
            } catch (exception: Exception) {
                // A body that cannot be parsed as JSON lands here and is reported as a failure.
                claimMilesCallback(false)
                Timber.d("Request for claim retro miles failed")
                es.dmoral.toasty.Toasty.normal(context, AppConfigHolder.LocalizedStrings.getLocalizedString("tx_merciapps_loyalty_claim_miles_failed")).show()
            }
        }
    }

    override fun onError(reqTag: String, error: String, originalRequest: Map<RequestKey, Any>) {
        if (reqTag == serviceTag) {
            es.dmoral.toasty.Toasty.normal(context, "Oops! Something went wrong. Please try again in sometime").show()
            claimMilesCallback(false)
            Timber.d("Request for claim retro miles failed")
        }
    }
}
