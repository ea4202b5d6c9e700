/*
 * Requests a user's activity redemptions and hands the outcome to one caller-supplied callback.
 * fetchActivities stores the callback and builds the URL and body through buildRequest. It waits
 * for AuthSession's headers, then sends the request through ApiRequests with this object as the
 * RequestCallback. The reply arrives in onSuccess or onError, which act only on serviceTag and end
 * by calling the stored callback with a success flag and either the raw body or an empty string.
 * Because the callback lives in one field, a second fetch started before the first reply replaces
 * the callback that reply will use.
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
import app.voucher.view.ActivitiesServiceContract
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.parseJsonObject
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJson
import app.toast.makeToast
import timber.log.Timber
import java.util.Locale

/**
 * Fetches the user's activity redemptions from the endpoint
 */
class ActivitiesService(localContext: Context):RequestCallback, ActivitiesServiceContract {
    /**
     * Tags each request sent from here; the handlers skip responses carrying any other tag.
     */
    private val serviceTag = "ACTIVITIES_SERVICE_TAG"
    private val okStatus = "OK"
    private val nokStatus = "NOK"
    private var context = localContext
    /**
     * Assigned by fetchActivities and read by both handlers; being lateinit, it must be set before
     * either handler invokes it.
     */
    private lateinit var milesCallback: (Boolean, String) -> Unit

    /**
     * Appends LANGUAGE=<code> straight onto the configured loyaltyOauth2Activities value with no
     * separator of its own, so any '?' or '&' has to come from that value.
     */
    private fun buildExpiryUrl(): String {
        val l = AppConfigHolder.LocalizedStrings
        return l.getString("loyaltyOauth2Activities")+"LANGUAGE=${ AppEnvironment.getLanguageCode()}"
    }
    private fun buildRetrieveUrl(): String {
        val l = AppConfigHolder.LocalizedStrings
        val env = l.getSetting("host")
        val proto = ServerEndpoints.getProtocol()
        val client = DxRequestClient.instance
        var url = "${proto}://${env}/merciClientWS/${l.getString("almsRequestPath")}retrieveActivityRedemption"
        // non-production environments are addressed as UAT
        val dx = client.getConfigValue(this.context, "ENV").uppercase(Locale.getDefault()).let {
            if (it != "PROD") "UAT" else ""
        }
        val site: String = client.getConfigValue(this.context, "SITE_CODE").uppercase(Locale.getDefault())
        val uri = Uri.parse(url).buildUpon()
            .appendQueryParameter("SITE", site)
            .appendQueryParameter("LANGUAGE", AppEnvironment.getLanguageCode())
        // An ENV config of prod, in any case, leaves the ENV parameter off, giving
        // ...?SITE=<site>&LANGUAGE=<code>; any other value adds &ENV=UAT.
        return if (dx.isNotEmpty()) {
            uri.appendQueryParameter("ENV", dx).build().toString()
        } else {
            uri.build().toString()
        }

    }
    /**
     * Pairs the chosen URL with the body fields; every field is optional and is added only when
     * its input is non-empty.
     */
    private fun buildRequest(
        userName: String,
        password: String,
        startDate: String,
        endDate: String
    ): Pair<String, Map<String, String>> {
        // The retrieve URL is always built, then replaced by the OAuth2 URL when AuthSession
        // reports OAuth2 enabled. This reads a different setting than the profileType checks that
        // decide credentials and headers.
        var url = buildRetrieveUrl();
        if (AuthSession.isOAuth2Enabled()) {
            url = buildExpiryUrl()
        }
        val requestParams: MutableMap<String, String> =
            mutableMapOf()

        // Credentials go in the body only when both are present and profileType is not OAUTH2,
        // compared ignoring case; an OAUTH2 profile sends the fetched auth headers instead.
        if (userName.isNotEmpty() && password.isNotEmpty()) {
            if(!AppConfigHolder.LocalizedStrings.getString("profileType").equals("OAUTH2",true)) {
                requestParams["id"] = userName
                requestParams["pin"] = password
            }
        }
        // An empty startDate or endDate leaves that key out of the body rather than sending an
        // empty value.
        if(startDate.isNotEmpty()){
            requestParams["startDate"] = startDate
        }

        if(endDate.isNotEmpty()){
            requestParams["endDate"] = endDate
        }

        return url to requestParams
    }

    /**
     * Method fetches activities for specified user
     */
    override fun fetchActivities(
        userName: String,
        password: String,
        startDate: String,
        endDate: String,
        callBack: (Boolean, String) -> Unit
    ) {
        // Stored first so the response handlers can reach it; the offline branch below calls the
        // parameter directly.
        milesCallback = callBack;
            val (URL, requestParams) = buildRequest(userName, password,startDate,endDate)
            // Everything below runs in the header callback, so nothing is sent until headers are
            // delivered; `it` holds them.
            AuthSession.fetchAuthHeaders(context) {
                // Both maps describe a POST with the same JSON body; only an OAUTH2 profile adds
                // the fetched headers.
                val serviceRequest = if (AppConfigHolder.LocalizedStrings.getString("profileType").equals("OAUTH2", true)) mapOf(

                    ApiRequests.RequestKey.URL to URL,
                    ApiRequests.RequestKey.METHOD to "POST",
                    ApiRequests.RequestKey.TYPE to "JSON",
                    ApiRequests.RequestKey.JSON_PARAM to requestParams.toJson(),
                    ApiRequests.RequestKey.REQUEST_HEADERS to it,
                    ApiRequests.RequestKey.REQ_TAG to serviceTag

                ) else mapOf(
                    ApiRequests.RequestKey.URL to URL,
                    ApiRequests.RequestKey.METHOD to "POST",
                    ApiRequests.RequestKey.TYPE to "JSON",
                    ApiRequests.RequestKey.JSON_PARAM to requestParams.toJson(),
                    ApiRequests.RequestKey.REQ_TAG to serviceTag
                )

                // Without a network, no request is sent and the caller gets (false, "") at once,
                // with no toast.
                if (context.isNetworkStatusAvailable()) {
                    ApiRequests.sendRequest(serviceRequest, this)
                } else {
                    callBack(false, "")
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

        // An empty body reports failure without the tag being checked; a non-empty body is handled
        // only for serviceTag.
        if (data.isNotEmpty()) {
            if (reqTag == serviceTag) {
                try {
                    val activitiesResponse = data.parseJsonObject()
                    // OK passes the raw body on. NOK toasts processMessage, even an empty one, and
                    // reports failure; any other or missing status reports failure without a toast.
                    if (activitiesResponse.has("status") && okStatus==activitiesResponse.getString("status")) {
                        milesCallback(true,data)
                    } else if (activitiesResponse.has("status") && nokStatus==activitiesResponse.getString("status")) {

                        context.makeToast(activitiesResponse.optString("processMessage") ?: "").show()
                        milesCallback(false,"")
                    } else {
                        milesCallback(false,"")
                    }
                } catch (e: java.lang.Exception) {
                    // Reached when the body is not parseable JSON or a field lookup fails: a
                    // generic toast, the exception logged, then (false, "") to the caller.
                    context.makeToast("Oops! Something went wrong. Please try again in sometime").show()
                    Timber.e(e)
                    milesCallback(false,"")
                }
            }
        }else{
            milesCallback(false,"")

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
        // Only errors for serviceTag are handled: a toast, a log of tag and error text, then
        // (false, "") to the caller.
        if (reqTag== serviceTag) {
            context.makeToast("Oops! Something went wrong. Please try again in sometime").show()
            Timber.e("%s%s", reqTag + " - ", error)
            milesCallback(false,"")

        }
    }
}
