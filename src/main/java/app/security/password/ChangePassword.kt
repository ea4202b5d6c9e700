/*
 * Runs a two-step password reset against the server. First, validateLink posts the emailed reset
 * link, and onSuccess stores the hash the server returns in shared preferences. Later,
 * changePassword reads that hash and posts it with the new password. Both requests go through
 * ApiRequests with this object as RequestCallback, and onSuccess and onError route each reply by
 * its request tag to the callback saved by the matching call. validateLink must succeed first for
 * a hash to exist, and each callback sits in a lateinit field that must be assigned before its
 * reply arrives.
 */
package app.security.password

import android.content.Context
import android.net.Uri
import app.checkin.AppEnvironment
import app.checkin.params.DxRequestClient
import app.checkin.params.ServerEndpoints
import app.checkin.ui.action.ChangePasswordAction
import app.events.AppEventBus
import app.config.AppConfigHolder
import app.network.request.ApiRequests
import app.network.request.RequestCallback
import app.callbacks.prefs.AppPreferences
import app.security.view.PasswordView
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import app.toast.ToastMaker
import app.logging.AppLog
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class ChangePassword(context: Context) : PasswordView, RequestCallback {

    /**
     * Assigned by changePassword and invoked by the confirm-tag branches of onSuccess and onError.
     */
    private lateinit var changePasswordCallBack: (Boolean) -> (Unit)
    /**
     * Held weakly so a pending request does not keep the Context alive; once it is cleared, toasts
     * are skipped.
     */
    private var contextRef = WeakReference(context)
    /**
     * Each request carries one of these tags, and the reply handlers compare against them to
     * decide which callback to report to.
     */
    private val confirmTag = "CONFIRM_PASSWORD_TAG"
    private val validateTag = "VALIDATE_LINK_TAG"
    private lateinit var validateCallBack: (Boolean) -> Unit

    /**
     * Sends the mail's reset link (EXPIRABLE_LINK) to the server; the hash of an accepted link is
     * stored for changePassword, and the callback tells whether the link was accepted.
     */
    fun validateLink(link: String, callback: (Boolean) -> Unit) {
        // Stored before sending because the reply is delivered later through onSuccess or onError,
        // which read this field. If the context is already gone, nothing is sent and the callback
        // is never called.
        validateCallBack = callback
        contextRef.get()?.let {
            // Only the link argument is given, so the JSON body holds just EXPIRABLE_LINK.
            val (url, params) = buildRequestParams(it, link = link, endPoint = "validateExpirableLink")
            ApiRequests.send(mapOf(ApiRequests.RequestKey.URL to url,
                ApiRequests.RequestKey.METHOD to "POST",
                ApiRequests.RequestKey.TYPE to "JSON",
                ApiRequests.RequestKey.JSON_PARAM to JsonUtils.toJson(params),
                ApiRequests.RequestKey.REQ_TAG to validateTag), this)
        }
    }

    /**
     * Sends the new password to the change-password endpoint and reports the outcome through the callback
     */
    override fun changePassword(password: String, context: WeakReference<Context>, callback: (Boolean) -> (Unit)) {
        this.changePasswordCallBack = callback
        AppEventBus.getInstance().post(ChangePasswordAction())
        // This is the hash saved when a link was accepted. If none is stored it is empty, and
        // buildRequestParams then leaves the hash key out of the body.
        val hash = AppPreferences.sharedPreferences().getString("EXPIRABLE_LINK_HASH", "") ?: ""
        // This uses the passed-in context rather than contextRef; if it has been cleared, no
        // request is sent and the callback is never invoked.
        context.get()?.let {
            val response = buildRequestParams(it, hash = hash, password = password, endPoint = "changePassword")
            val url = response.first
            val params = response.second
            ApiRequests.send(mapOf(ApiRequests.RequestKey.URL to url,
                            ApiRequests.RequestKey.METHOD to "POST",
                            ApiRequests.RequestKey.TYPE to "JSON",
                            ApiRequests.RequestKey.JSON_PARAM to JsonUtils.toJson(params),
                ApiRequests.RequestKey.REQ_TAG to confirmTag), this)
        }
    }


    fun buildUrl(context: Context, endPoint: String): String {
        val host = AppConfigHolder.LocalizedStrings.get("host")
        val protocol = ServerEndpoints.protocol
        val dxRequestClient = DxRequestClient.instance
        var env = dxRequestClient.getConfigValue(context, "ENV").toUpperCase()
        env = when {
            env.isNotEmpty() && env != "PROD" -> "UAT"
            else -> ""
        }
        val url = StringBuilder("$protocol://$host/merciClientWS/api/mobile/alms/$endPoint")

        val siteCode = dxRequestClient.getConfigValue(context, "SITE_CODE").toUpperCase()
        val builder = Uri.parse(url.toString()).buildUpon()
                .appendQueryParameter("SITE", siteCode)
                .appendQueryParameter("LANGUAGE", AppEnvironment.getLanguage())
        // The builder is emptied and reused to hold the finished URL that the Uri builder produced
        // with encoded query values.
        url.clear()
        url.append(if (env.isNotEmpty()) {
            builder.appendQueryParameter("ENV", env).build().toString()
        } else {
            builder.build().toString()
        })
        return url.toString()
    }


    /**
     * An empty argument means the field is absent; each non-empty one becomes a body entry, in
     * insertion order. For example, hash "h" and password "p" give {hash=h, pin=p}, so the
     * password travels under the key pin.
     */
    fun buildRequestParams(context: Context, hash: String = "", password: String = "", link: String = "", endPoint: String = ""): Pair<String, Map<String, String>> {
        val url = buildUrl(context, endPoint)
        val params = LinkedHashMap<String, String>()
        if (hash.isNotEmpty()) params["hash"] = hash
        if (password.isNotEmpty()) params["pin"] = password
        if (link.isNotEmpty()) params["EXPIRABLE_LINK"] = link
        return Pair(url, params)
    }



    override fun onSuccess(reqTag: String, data: String, originalRequest: Map<ApiRequests.RequestKey, Any>) {
        if (reqTag == validateTag) {
            // Invalid JSON becomes an empty object, so status is not OK, the hash is empty and the
            // link counts as rejected.
            val result = runCatching { JsonUtils.toJsonObject(data) }.getOrDefault(org.json.JSONObject())
            val hash = if (result.optString("status") == "OK") result.optString("hash") else ""
            // The stored hash is overwritten on every validate reply, so a rejected link also
            // clears the hash of an earlier accepted one.
            AppPreferences.sharedPreferences().edit().putString("EXPIRABLE_LINK_HASH", hash).apply()
            // The toast shows the server's processMessage, or an empty string if that field is
            // missing.
            if (hash.isEmpty()) contextRef.get()?.let { ToastMaker.make(it, result.optString("processMessage")).show() }
            validateCallBack(hash.isNotEmpty())
            return
        }
        try {
            val result = JsonUtils.toJsonObject(data)
            if (reqTag == confirmTag) {
                // JSONObject.get throws if status is absent, which lands in the catch and reports
                // false with the generic toast.
                val status = result["status"]
                if (status == "OK") {
                    // The hash is cleared after a successful change, so a later changePassword
                    // sends no hash until another link is validated.
                    AppPreferences.sharedPreferences().edit().run {
                        putString("EXPIRABLE_LINK_HASH", "")
                        apply()
                    }
                    changePasswordCallBack(true)
                }
                else{
                    // getString throws if processMessage is missing, which likewise ends in the
                    // catch block and a false result.
                    contextRef.get()?.let { ToastMaker.make(it, result.getString("processMessage")).show() }
                    changePasswordCallBack(false)
                }
            }
        }
        catch (e: Exception){
            contextRef.get()?.let { ToastMaker.make(it, "Oops! Something went wrong. Please try again in sometime").show() }
            AppLog.logException(e)
            changePasswordCallBack(false)
        }
    }


    /**
     * On a transport error, a validate request reports false without a toast and leaves the stored
     * hash as it was. A confirm request logs, toasts and reports false.
     */
    override fun onError(reqTag: String, error: String, originalRequest: Map<ApiRequests.RequestKey, Any>) {
        if (reqTag == validateTag) validateCallBack(false)
        if (reqTag == confirmTag) {
            AppLog.log("Unable to update password")
            contextRef.get()?.let { ToastMaker.make(it, "Oops! Something went wrong. Please try again in sometime").show() }
            changePasswordCallBack(false)
        }
    }

}
