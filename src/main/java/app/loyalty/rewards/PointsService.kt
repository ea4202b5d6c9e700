/*
 * Requests a user's expiring tier points and reports the result to one caller-supplied callback.
 * fetchPoints stores the callback and gets the URL and body from buildRequest. It waits for
 * AuthSession's headers, checks connectivity, and then sends the request through ApiRequests with
 * this object as the RequestCallback. onSuccess and onError act only on serviceTag responses and
 * end by calling the stored callback with a success flag and either the raw body or an empty
 * string. The single callback field means an overlapping second fetch replaces the first one's
 * callback.
 */
package app.loyalty.rewards

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import app.auth.AuthSession
import app.browser.isNetworkStatusAvailable
import app.checkin.AppEnvironment
import app.checkin.params.DxRequestClient
import app.checkin.params.ServerEndpoints
import app.config.AppConfigHolder
import app.network.request.ApiRequests
import app.network.request.RequestCallback
import app.voucher.view.PointsServiceContract
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.parseJsonObject
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJson
import app.toast.makeToast
import timber.log.Timber
import java.util.Locale

/**
 * Fetches the user's expiring tier points from the endpoint
 */
class PointsService(localContext: Context) : RequestCallback,
    PointsServiceContract {
    /**
     * Marks requests from here so the handlers can skip responses tagged for other services.
     */
    private val serviceTag = "POINTS_SERVICE_TAG"
    private val okStatus = "OK"
    private val nokStatus = "NOK"
    private var context = localContext
    /**
     * Assigned in fetchPoints and read by both handlers; being lateinit, it must be set before
     * either handler invokes it.
     */
    private lateinit var pointsCallback: (Boolean, String) -> Unit

    /**
     * The configured loyaltyOauth2PointsExpiry value gets LANGUAGE=<code> appended with no
     * separator added here, so any '?' or '&' comes from that value.
     */
    private fun buildExpiryUrl(): String {
        val l = AppConfigHolder.LocalizedStrings
        return l.getString("loyaltyOauth2PointsExpiry")+ "LANGUAGE=${ AppEnvironment.getLanguageCode()}"
    }
    /**
     * Builds <protocol>://<host>/merciClientWS/<almsRequestPath>retrieveExpiringTierPoints with
     * SITE (uppercased) and LANGUAGE query parameters.
     */
    private fun buildRetrieveUrl(): String {
        val l = AppConfigHolder.LocalizedStrings
        val env = l.getSetting("host")
        val proto = ServerEndpoints.getProtocol()
        val client = DxRequestClient.instance
        var url = "${proto}://${env}/merciClientWS/${l.getString("almsRequestPath")}retrieveExpiringTierPoints"
        // non-production environments are addressed as UAT
        val dx = client.getConfigValue(this.context, "ENV").uppercase(Locale.getDefault()).let {
            if (it != "PROD") "UAT" else ""
        }
        val site: String = client.getConfigValue(this.context, "SITE_CODE").uppercase(Locale.getDefault());
        val uri = Uri.parse(url).buildUpon()
            .appendQueryParameter("SITE", site)
            .appendQueryParameter("LANGUAGE", AppEnvironment.getLanguageCode())
        // An ENV config of prod, in any case, leaves the ENV parameter off; any other value
        // appends ENV=UAT after SITE and LANGUAGE.
        url = if (dx.isNotEmpty()) {
            uri.appendQueryParameter("ENV", dx).build().toString()
        } else {
            uri.build().toString()
        }
        return url

    }

    /**
     * Unlike the activities request, no date range is sent; the body holds at most id and pin.
     */
    private fun buildRequest(userName: String, password: String): Pair<String, Map<String, String>> {
        var url = buildRetrieveUrl()
        // The URL follows AuthSession's OAuth2 flag, while credentials and headers follow the
        // profileType string, and these are separate settings.
        if (AuthSession.isOAuth2Enabled() == true) {
            url = buildExpiryUrl()
        }
        var requestParams = mutableMapOf<String, String>()
        // Both credentials must be non-empty and profileType must not uppercase to OAUTH2;
        // otherwise the map stays empty.
        if (userName.isNotEmpty() && password.isNotEmpty()) {
            val l =AppConfigHolder.LocalizedStrings
            if (l.getString("profileType").uppercase(Locale.getDefault()) != "OAUTH2") {
                requestParams["id"] = userName
                requestParams["pin"] = password
            }
        }

        return url to requestParams
    }

    /**
     * Method fetches points for specified user
     */
    override fun fetchPoints(
        userId: String,
        pin: String,
        callBack: (Boolean, String) -> Unit
    ) {
        // Kept in the field for onSuccess and onError; the offline branch calls the parameter
        // directly.
        pointsCallback = callBack
        val (URL, requestParams) = buildRequest(userId, pin)
        // The request is built and sent only inside the header callback, where `it` holds the
        // fetched headers.
        AuthSession.fetchAuthHeaders(context) {
                if(context.isNetworkStatusAvailable()){
                    // An OAUTH2 profile sends a GET with the headers and the body map still
                    // attached; other profiles send a POST without headers.
                    val serviceRequest = if (AppConfigHolder.LocalizedStrings.getString("profileType").equals("OAUTH2", true))  mapOf(
                        ApiRequests.RequestKey.URL to URL,
                        ApiRequests.RequestKey.METHOD to "GET",
                        ApiRequests.RequestKey.TYPE to "JSON",
                        ApiRequests.RequestKey.REQUEST_HEADERS to it,
                        ApiRequests.RequestKey.JSON_PARAM to requestParams.toJson(),
                        ApiRequests.RequestKey.REQ_TAG to serviceTag
                    ) else mapOf(
                        ApiRequests.RequestKey.URL to URL,
                        ApiRequests.RequestKey.METHOD to "POST",
                        ApiRequests.RequestKey.TYPE to "JSON",
                        ApiRequests.RequestKey.JSON_PARAM to requestParams.toJson(),
                        ApiRequests.RequestKey.REQ_TAG to serviceTag
                    )
                    ApiRequests.sendRequest(serviceRequest, this)
                }else{
                    // Offline, the caller gets (false, "") immediately and no request is sent.
                    callBack(false,"")
                }
        }

    }

    /**
     * RequestCallback method called on successful server response
     */
    @SuppressLint("CheckResult")
    override fun onSuccess(
        reqTag: String,
        data: String,
        originalRequest: Map<ApiRequests.RequestKey, Any>
    ) {
        // An empty body means failure without a tag check; a non-empty body is parsed only for
        // serviceTag.
        if (data.isNotEmpty()) {
            if (reqTag == serviceTag) {
                try {
                    val pointsResponse = data.parseJsonObject()
                    // OK passes the raw body on. NOK shows a non-empty processMessage and reports
                    // failure; any other or missing status reports failure without a toast.
                    if (pointsResponse.has("status") && okStatus==pointsResponse.getString("status")) {
                        pointsCallback(true,data)
                    } else if (pointsResponse.has("status") && nokStatus==pointsResponse.getString("status")) {
                        if(!pointsResponse.optString("processMessage").isNullOrEmpty())context.makeToast(pointsResponse.optString("processMessage") ?: "").show()
                        pointsCallback(false,"")
                    } else {
                        pointsCallback(false,"")
                    }
                } catch (e: java.lang.Exception) {
                    // A parse or field-access failure shows a generic toast, logs the exception
                    // and reports (false, "").
                    context.makeToast("Oops! Something went wrong. Please try again in sometime")
                        .show()
                    Timber.e(e)
                    pointsCallback(false,"")
                }
            }
        }else{
            pointsCallback(false,"")
        }

    }

    /**
     * RequestCallback method called on failure server response
     */
    override fun onError(
        reqTag: String,
        error: String,
        originalRequest: Map<ApiRequests.RequestKey, Any>
    ) {
        // Errors for this tag are only logged, with no toast, before (false, "") is reported to
        // the caller.
        if (reqTag == serviceTag) {
            Timber.e("$reqTag - $error")
            pointsCallback(false,"")
        }

    }
}
