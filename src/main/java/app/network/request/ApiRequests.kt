/*
 * Builds Volley HTTP requests from a map keyed by RequestKey, queues them, and reports each
 * outcome to a RequestCallback. Callers enter through requestWithToken, directly, through its
 * aliases, or through RequestManager, which first drops null entries. requestWithToken asks the
 * session token provider for a token through runAsync, may add it as an X-D-Token header, then
 * picks one of four builders by TYPE. Each builder reads URL, REQ_TAG, METHOD and a body, wraps an
 * anonymous request whose headers are merged at send time, and passes it to executeRequest. When a
 * response or error arrives, the callback runs first, then the tag's entry in NetworkState's
 * status map becomes REQ_FINISHED and the status observer is told.
 */
package app.network.request

import android.util.Log
import app.network.json.EmptyBodyRequest
import app.network.json.JsonArrayRequest
import botprotection.TokenNotReadyException
import botprotection.TokenFetchException
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.runAsync
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import org.json.JSONObject
import timber.log.Timber

/**
 * Instances carry no state; all behaviour sits in the companion object and in RequestManager.
 */
class ApiRequests {

    /**
     * Keys of the request properties map
     */
    enum class RequestKey {
        /**
         * Values are cast as they are read, so each key needs its own type: URL and REQ_TAG are
         * Strings, JSON_PARAM is a JSONObject, POST_PARAM is a HashMap<String, String>,
         * REQUEST_HEADERS is a String map, and DISTIL_TOKEN_NEEDED is a Boolean. TYPE and METHOD
         * are compared with string literals, so a value in another case matches no branch.
         */
        TYPE, METHOD, URL, POST_PARAM, JSON_PARAM, BODY_PARAM, REQ_TAG, REQUEST_HEADERS, DISTIL_TOKEN_NEEDED
    }

    /**
     * version and debugEnabled live here, so they are shared by every caller in the process, and a
     * change made through setApiVersion shows up under every version alias.
     */
    companion object {

        /**
        Version.
         */
        var version: String = "1.0"

        /** Java form of this companion. */
        @JvmField val companion: Companion = this

        /** The app version sent with requests (MRCVA); the names below all read [version]. */
        @JvmStatic fun setApiVersion(apiVersion: String) { version = apiVersion }
        val versionName: String get() = version
        @JvmStatic fun getAppVersionName(): String = version
        fun getAppVersion(): String = version
        /** Third argument of the ServerEndpoints URL builders, which all take the app version. */
        val baseUrl: String get() = version
        /**
         * Like the getters above it, getServerConfig gives back the version string and not a
         * separate setting.
         */
        fun getServerConfig(): String = version

        // Global toggle for debug logging
        private var debugEnabled: Boolean = true

        /**
         * Public accessor to check debug mode
         */
        val isDebugEnabled: Boolean get() = debugEnabled

        /**
         * Attach static/global headers such as channel and optional caller-specified headers.
         */
        private fun mergeHeaders(
            headers: Map<String, String>?,
            params: Map<RequestKey, Any>
        ): MutableMap<String, String> {
            // Keys are written in order, and later writes win: Volley's own headers first, then
            // the caller's REQUEST_HEADERS, then CHANNEL. For example, if REQUEST_HEADERS holds
            // CHANNEL=X, the result still has CHANNEL=MRCVA.
            val merged = mutableMapOf<String, String>()
            headers?.let { merged.putAll(it) }
            if (params.containsKey(RequestKey.REQUEST_HEADERS)) {
                // This cast fails if REQUEST_HEADERS holds something other than a map;
                // requestWithToken always stores a mutable map here once a token is present.
                merged.putAll(params[RequestKey.REQUEST_HEADERS] as MutableMap<String, String>)
            }
            merged["CHANNEL"] = "MRCVA"
            return merged
        }

        private fun <T> executeRequest(request: Request<T>, tag: String) {
            // Turning off Volley's response cache makes each call go to the network instead of
            // being served from a cached response.
            request.setShouldCache(false)
            // Initial timeout is Volley's default, at most one retry. The multiplier of 1.0 keeps the
            // timeout the same on that retry.
            request.setRetryPolicy(
                DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    1,
                    1.0f
                )
            )
            // The same tag is also the key later set to REQ_FINISHED in NetworkState's status map.
            NetworkState.addToRequestQueue(request, tag)
        }

        /**
         * When no provider is set, the callback runs at once on the caller's thread with null.
         * Otherwise getToken runs inside runAsync, and the second lambda passes the result on. Any
         * exception is logged and becomes null, so a failed token fetch still sends the request,
         * only without a token.
         */
        private fun fetchTokenThen(callback: (String?) -> Unit) {
            if (NetworkState.sessionTokenProvider() != null) {
                runAsync({
                    try {
                        NetworkState.sessionTokenProvider()!!.getToken()
                    } catch (e: Exception) {
                        Timber.e(e.toString())
                        null
                    }
                }) { token -> callback(token) }
            } else {
                callback(null)
            }
        }

        /**
         * The log tag is the simple class name of the companion, which is "Companion". URLs and
         * request bodies are written here while debugEnabled is true.
         */
        private fun logDebug(message: String) {
            if (isDebugEnabled) {
                Log.d(Companion::class.java.simpleName, message)
            }
        }

        /**
         * Generic JSON request plumbering that delegates success/error handling to the provided RequestCallback.
         */
        private fun performJsonRequest(params: Map<RequestKey, Any>, listener: RequestCallback) {
            val url = params[RequestKey.URL] as String
            logDebug(url)
            val reqTag = params[RequestKey.REQ_TAG] as String
            // TYPE "JSONARRAY" lands here. Only "POST" sends JSON_PARAM; any other METHOD, PUT and
            // DELETE included, uses the url-only constructor and sends no body.
            val request = when (params[RequestKey.METHOD]) {
                "POST" -> {
                    logDebug("${params[RequestKey.JSON_PARAM]}")
                    val body = params[RequestKey.JSON_PARAM] as JSONObject
                    object : JsonArrayRequest(
                        Request.Method.POST,
                        url,
                        body,
                        { response -> trackSubmission(response.toString(), reqTag, listener, params) },
                        { error -> trackSubmissionInBackground(error.toString(), reqTag, listener, params) }
                    ) {
                        // Volley calls getHeaders when it sends the request, so headers come from
                        // the captured params map at that moment, not at construction.
                        override fun getHeaders(): MutableMap<String, String> =
                            mergeHeaders(super.getHeaders(), params)
                    }
                }
                else -> {
                    object : JsonArrayRequest(
                        url,
                        { response -> trackSubmission(response.toString(), reqTag, listener, params) },
                        { error -> trackSubmissionInBackground(error.toString(), reqTag, listener, params) }
                    ) {
                        override fun getHeaders(): MutableMap<String, String> =
                            mergeHeaders(super.getHeaders(), params)
                    }
                }
            }
            executeRequest(request, reqTag)
        }

        private fun performJsonArrayRequest(params: Map<RequestKey, Any>, listener: RequestCallback) {
            val url = params[RequestKey.URL] as String
            logDebug(url)
            val reqTag = params[RequestKey.REQ_TAG] as String
            // Only POST and PUT map directly; every other value becomes DELETE. That method is
            // used only in the branch below, which already limits METHOD to these three.
            val method = when (params[RequestKey.METHOD]) {
                "POST" -> Request.Method.POST
                "PUT" -> Request.Method.PUT
                else -> Request.Method.DELETE
            }
            // TYPE "EMPTYRESPONSEJSON" lands here. If METHOD is, for example, "GET", the url-only
            // constructor is used and JSON_PARAM is ignored.
            val request = if (params[RequestKey.METHOD] == "POST"
                || params[RequestKey.METHOD] == "PUT"
                || params[RequestKey.METHOD] == "DELETE"
            ) {
                logDebug("${params[RequestKey.JSON_PARAM]}")
                val body = params[RequestKey.JSON_PARAM] as JSONObject
                object : EmptyBodyRequest(
                    method,
                    url,
                    body,
                    { response -> trackSubmission(response.toString(), reqTag, listener, params) },
                    { error -> trackSubmissionInBackground(error.toString(), reqTag, listener, params) }
                ) {
                    override fun getHeaders(): MutableMap<String, String> =
                        mergeHeaders(super.getHeaders(), params)
                }
            } else {
                object : EmptyBodyRequest(
                    url,
                    { response -> trackSubmission(response.toString(), reqTag, listener, params) },
                    { error -> trackSubmissionInBackground(error.toString(), reqTag, listener, params) }
                ) {
                    override fun getHeaders(): MutableMap<String, String> =
                        mergeHeaders(super.getHeaders(), params)
                }
            }
            executeRequest(request, reqTag)
        }

        private fun performEmptyJsonRequest(params: Map<RequestKey, Any>, listener: RequestCallback) {
            val url = params[RequestKey.URL] as String
            logDebug(url)
            val reqTag = params[RequestKey.REQ_TAG] as String
            // TYPE "JSON" lands here, using Volley's JsonObjectRequest. For POST, PUT and DELETE,
            // JSON_PARAM must be a JSONObject or the cast throws before anything is queued.
            val request = when {
                params[RequestKey.METHOD] == "POST" ||
                    params[RequestKey.METHOD] == "PUT" ||
                    params[RequestKey.METHOD] == "DELETE" -> {
                    val method = when (params[RequestKey.METHOD]) {
                        "POST" -> Request.Method.POST
                        "PUT" -> Request.Method.PUT
                        else -> Request.Method.DELETE
                    }
                    logDebug("${params[RequestKey.JSON_PARAM]}")
                    val body = params[RequestKey.JSON_PARAM] as JSONObject
                    object : JsonObjectRequest(
                        method,
                        url,
                        body,
                        { response -> trackSubmission(response.toString(), reqTag, listener, params) },
                        { error -> trackSubmissionInBackground(error.toString(), reqTag, listener, params) }
                    ) {
                        override fun getHeaders(): MutableMap<String, String> =
                            mergeHeaders(super.getHeaders(), params)
                    }
                }
                else -> {
                    // With a null body, Volley's two-argument JsonObjectRequest constructor sends
                    // a GET.
                    object : JsonObjectRequest(
                        url,
                        null,
                        { response -> trackSubmission(response.toString(), reqTag, listener, params) },
                        { error -> trackSubmissionInBackground(error.toString(), reqTag, listener, params) }
                    ) {
                        override fun getHeaders(): MutableMap<String, String> =
                            mergeHeaders(super.getHeaders(), params)
                    }
                }
            }
            executeRequest(request, reqTag)
        }

        private fun performFormRequest(params: Map<RequestKey, Any>, listener: RequestCallback) {
            val url = params[RequestKey.URL] as String
            logDebug(url)
            val reqTag = params[RequestKey.REQ_TAG] as String
            // TYPE "FORM" lands here. Only "POST" sends a form body; any other METHOD uses
            // StringRequest's url-only constructor, which Volley sends as a GET.
            val request = if (params[RequestKey.METHOD] == "POST") {
                logDebug("${params[RequestKey.POST_PARAM]}")
                object : StringRequest(
                    Request.Method.POST,
                    url,
                    { response -> trackSubmission(response.toString(), reqTag, listener, params) },
                    { error -> trackSubmissionInBackground(error.toString(), reqTag, listener, params) }
                ) {
                    override fun getHeaders(): MutableMap<String, String> =
                        mergeHeaders(super.getHeaders(), params)

                    // Volley reads getParams while building the POST body, so a missing or wrongly
                    // typed POST_PARAM fails then, not when the request is built.
                    override fun getParams(): MutableMap<String, String> =
                        params[RequestKey.POST_PARAM] as HashMap<String, String>
                }
            } else {
                object : StringRequest(
                    url,
                    { response -> trackSubmission(response.toString(), reqTag, listener, params) },
                    { error -> trackSubmissionInBackground(error.toString(), reqTag, listener, params) }
                ) {
                    override fun getHeaders(): MutableMap<String, String> =
                        mergeHeaders(super.getHeaders(), params)
                }
            }
            executeRequest(request, reqTag)
        }

        /**
         * The url parameter actually receives the response body text, which becomes onSuccess's
         * second argument. The listener runs before the status update, so an exception thrown by
         * it skips that update.
         */
        private fun trackSubmission(
            url: String,
            tag: String,
            listener: RequestCallback,
            params: Map<RequestKey, Any>
        ) {
            listener.onSuccess(tag, url, params)
            NetworkState.run {
                requestStatuses()[tag] = "REQ_FINISHED"
                requestStatusObserver().onStatusesChanged(requestStatuses())
            }
        }

        /**
         * This mirrors trackSubmission for failures: onError gets the error's toString text, and
         * the status still becomes REQ_FINISHED, so observers cannot tell success from failure by
         * status alone.
         */
        private fun trackSubmissionInBackground(
            url: String,
            tag: String,
            listener: RequestCallback,
            params: Map<RequestKey, Any>
        ) {
            listener.onError(tag, url, params)
            NetworkState.run {
                requestStatuses()[tag] = "REQ_FINISHED"
                requestStatusObserver().onStatusesChanged(requestStatuses())
            }
        }

        /**
         * Gives null when no provider is set or the provider throws TokenNotReadyException or TokenFetchException. Any other
         * exception propagates to the caller.
         */
        val authToken: String?
            get() = if (NetworkState.authTokenProvider() != null) {
                try {
                    NetworkState.authTokenProvider()!!.getToken()
                } catch (e: TokenNotReadyException) {
                    Timber.e(e)
                    null
                } catch (e: TokenFetchException) {
                    Timber.e(e)
                    null
                }
            } else {
                null
            }

        /**
         * This reads the same provider that fetchTokenThen uses. Unlike fetchTokenThen, it runs
         * getToken on the calling thread and catches only these two exception types; any other
         * exception reaches the caller.
         */
        val sessionToken: String?
            get() = if (NetworkState.sessionTokenProvider() != null) {
                try {
                    NetworkState.sessionTokenProvider()!!.getToken()
                } catch (e: TokenNotReadyException) {
                    Timber.e(e)
                    null
                } catch (e: TokenFetchException) {
                    Timber.e(e)
                    null
                }
            } else {
                null
            }

        /**
         * This uses the same pattern on refreshTokenProvider and backs getRefxDToken and
         * getRefxDistilToken.
         */
        val refreshToken: String?
            get() = if (NetworkState.refreshTokenProvider() != null) {
                try {
                    NetworkState.refreshTokenProvider()!!.getToken()
                } catch (e: TokenNotReadyException) {
                    Timber.e(e)
                    null
                } catch (e: TokenFetchException) {
                    Timber.e(e)
                    null
                }
            } else {
                null
            }

        @JvmStatic fun sendRequest(properties: Map<RequestKey, Any>, listener: RequestCallback) = requestWithToken(properties, listener)
        fun send(properties: Map<RequestKey, Any>, listener: RequestCallback) = requestWithToken(properties, listener)
        fun enqueue(properties: Map<RequestKey, Any>, listener: RequestCallback) = requestWithToken(properties, listener)
        fun execute(properties: Map<RequestKey, Any>, listener: RequestCallback) = requestWithToken(properties, listener)

        /** Bot-protection token of the main host (the X-D-Token of requestWithToken). */
        fun getDToken(): String? = sessionToken
        /**
         * This is another name for getDToken and reads the session provider synchronously.
         */
        fun getDistilToken(): String? = sessionToken

        /** Bot-protection token of the REFX domain. */
        fun getRefxDToken(): String? = refreshToken
        fun getRefxDistilToken(): String? = refreshToken

        /**
         * Executes various kinds of API request types.
         * Each request first fetches the Distil token; when one is available and
         * DISTIL_TOKEN_NEEDED is not false, it is sent in the X-D-Token header.
         *
         * All configuration flows in through [properties]. Callers decide how to handle success/error responses.
         */
        fun requestWithToken(properties: Map<RequestKey, Any>, listener: RequestCallback) {
            // Changes go into this copy, so the caller's properties map is never modified.
            val params: MutableMap<RequestKey, Any> = properties.toMutableMap()
            var distilTokenNeeded = false

            fetchTokenThen { token ->
                if (token != null) {
                    // This starts from a copy of the caller's headers, or from an empty map, so
                    // adding the token does not change the caller's map.
                    val headers = (properties[RequestKey.REQUEST_HEADERS] as? Map<String, String>)?.toMutableMap()
                        ?: mutableMapOf()
                    // A missing or non-Boolean DISTIL_TOKEN_NEEDED counts as true. For example, a
                    // token "abc" with DISTIL_TOKEN_NEEDED=false yields a header map without
                    // X-D-Token, though REQUEST_HEADERS is still replaced with that copy.
                    distilTokenNeeded = properties[RequestKey.DISTIL_TOKEN_NEEDED] as? Boolean ?: true
                    if (distilTokenNeeded) {
                        headers["X-D-Token"] = token
                    }
                    params[RequestKey.REQUEST_HEADERS] = headers
                }

                when {
                    // The TYPE names do not match the builder names: JSON goes to
                    // performEmptyJsonRequest, JSONARRAY to performJsonRequest, and
                    // EMPTYRESPONSEJSON to performJsonArrayRequest. Any other TYPE, or none, sends
                    // nothing and never calls the listener.
                    params[RequestKey.TYPE] == "JSON" -> {
                        performEmptyJsonRequest(params, listener)
                    }
                    params[RequestKey.TYPE] == "FORM" -> {
                        performFormRequest(params, listener)
                    }
                    params[RequestKey.TYPE] == "JSONARRAY" -> {
                        performJsonRequest(params, listener)
                    }
                    params[RequestKey.TYPE] == "EMPTYRESPONSEJSON" -> {
                        performJsonArrayRequest(params, listener)
                    }
                }
            }
        }
    }

    /** Sends requests whose properties may hold null values; those entries are left out. */
    object RequestManager {
        /**
         * Entries whose value is null are removed first, so the non-null assertion in mapValues
         * cannot fail. The builders then treat a dropped key as absent.
         */
        fun request(requestInfo: Map<RequestKey, Any?>, requestCallback: RequestCallback) =
            requestWithToken(requestInfo.filterValues { it != null }.mapValues { it.value!! }, requestCallback)

        /**
         * This is an alias of request with identical behaviour.
         */
        fun sendRequest(requestInfo: Map<RequestKey, Any?>, requestCallback: RequestCallback) =
            request(requestInfo, requestCallback)
    }
}
