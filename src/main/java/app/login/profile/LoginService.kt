/*
 * Signs a user in against a configured profile backend and keeps the stored profile fresh
 * afterward. The public entry points send requests through ApiRequests, each with a request tag.
 * The shared onSuccess and onError handlers pick their branch by that tag, so the tag string is
 * what ties a request to the code that handles its reply. A successful reply is written to the
 * database and parsed by loadUserProfiles. Only then are the logged-in flag, the preference
 * mirrors and the encrypted credentials updated and LoginCompleted posted on the event bus.
 * Encryption goes through SecureStorage, which answers through SecurityCallback methods, and the
 * reqTag and callback fields hold the state of the most recent login or refresh.
 */
package app.login.profile

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidCommon.security.SecureStorage
import com.dalrotia.mdp.androidCommon.security.SecurityCallback
import com.travel.app.analytics.putPref
import app.config.AppConfigHolder
import app.network.request.ApiRequests
import app.network.request.ApiRequests.RequestKey
import app.network.request.RequestCallback
import app.callbacks.DatabaseReader
import app.callbacks.prefs.PreferencesProvider
import app.browser.asBoolean
import app.browser.getCustomLanguage
import app.browser.BrowserUtilsKt.isNetworkStatusAvailable
import app.checkin.AppEnvironment
import com.travel.app.core.env.profile.ProfileParser
import app.checkin.params.DxRequestClient
import shared.platform.core.data.model.profile.ProfileData
import app.checkin.trip.QueryBuilder
import app.ui.action.CardFlowAction
import com.travel.app.core.ui.action.FfRequestFinished
import com.travel.app.core.ui.action.FfRequestStarted
import com.travel.app.core.ui.action.LoginCompleted
import com.travel.app.core.ui.action.LoginError
import com.travel.app.core.ui.action.LoginStarted
import com.travel.app.core.ui.action.NoTripFound
import app.events.EventBus
import com.travel.app.loginpage.AuthData
import com.travel.app.loginpage.ProfileTokenParser
import com.travel.app.loginpage.request.LoginRequestBuilder
import com.travel.app.push.PushNotificationTracker
import app.trip.data.FFTripRetriever
import app.trip.data.TripRetrieveStatus
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Acts as the request callback for its own login and refresh requests and as the security callback
 * for password encryption, so one instance both sends requests and receives their replies.
 */
class LoginService(
    private val context: Context?,
    private val source: String = ""
) : SecurityCallback, RequestCallback {

    /**
     * Preference key under which the Base64 text of the encrypted password is kept; putBytes
     * writes it and decryptCredentials reads it back.
     */
    private val passwordKey = "user_pwd"
    private val usernameKey = "user_name"
    /**
     * Read by launchFFRetrieve. Login and performRefreshProfile assign it before they send the
     * requests whose replies lead there.
     */
    private lateinit var reqTag: String
    /**
     * Overwritten by every login call. It is invoked with true once a login or refresh reply has
     * been fully processed, and with false when a login is rejected or fails.
     */
    private var callback: ((Boolean) -> Unit)? = null

    private object NoOpCallback : () -> Unit {
        override fun invoke() = Unit
    }

    /**
     * Passed by refreshProfile so the credential-replay path has a completion handler that ignores
     * the outcome.
     */
    private object DiscardResult : (Boolean) -> Unit {
        override fun invoke(value: Boolean) = Unit
    }

    /**
     * Exchanges a refresh token for new OAuth data. Any error text in the reply, missing token
     * fields or a transport error forces a logout with the error toast.
     */
    private fun requestOAuthRefresh(
        url: String,
        params: Map<String, String>
    ) {
        ApiRequests.sendRequest(
            mapOf(
                RequestKey.TYPE to "JSON",
                RequestKey.METHOD to "POST",
                RequestKey.URL to url,
                RequestKey.JSON_PARAM to JsonUtils.toJson(params),
                RequestKey.DISTIL_TOKEN_NEEDED to false,
                RequestKey.REQ_TAG to "OAUTH_REFRESH_REQUEST"
            ),
            object : RequestCallback {
                override fun onSuccess(
                    tag: String,
                    response: String,
                    payload: Map<RequestKey, Any>
                ) {
                    // A reply that parses to an error message is rejected before any token is read
                    // from it.
                    if (extractErrorMessage(response).isNotEmpty()) {
                        Timber.e(extractErrorMessage(response))
                        logout(true)
                        return
                    }

                    // The reply is stored as-is only when all four token fields checked by
                    // isAuthDataValid are present. storeOAuthData then encrypts it and triggers a
                    // profile refresh.
                    val auth = JsonUtils.gson().fromJson(response, AuthData::class.java)
                    if (isAuthDataValid(auth)) {
                        storeOAuthData(response)
                    } else {
                        logout(true)
                    }
                }

                override fun onError(tag: String, error: String, payload: Map<RequestKey, Any>) {
                    logout(true)
                }
            }
        )
    }

    /**
     * Starts the frequent-flyer trip retrieval for the first parsed profile. The caller has
     * already checked that ffNumber, userKey and pnr are set.
     */
    private fun launchFFRetrieve(profile: ProfileData) {
        val weakContext = WeakReference(context!!)
        // The completion runs on the main thread. Only the LOGIN_FOR_MY_TRIPS flow clears the
        // ff_request flag and posts the finished and no-trip events, mirroring the start events
        // posted below.
        val tripRetriever = FFTripRetriever(weakContext) { success, result ->
            GlobalScope.launch(Dispatchers.Main) {
                if (reqTag == "LOGIN_FOR_MY_TRIPS") {
                    PreferencesProvider.prefs.edit().putBoolean("ff_request", false).apply()
                    EventBus.getDefault().post(FfRequestFinished())
                    if (result == TripRetrieveStatus.NO_TRIP_FUOUND) {
                        EventBus.getDefault().post(NoTripFound())
                    }
                }
            }
        }

        // The ff_request preference is set to true before the request goes out and back to false
        // in the completion, so it marks a retrieval in flight for the trips flow.
        if (reqTag == "LOGIN_FOR_MY_TRIPS") {
            PreferencesProvider.prefs.edit().putBoolean("ff_request", true).apply()
            EventBus.getDefault().post(FfRequestStarted())
        }

        tripRetriever.requestFfTrip(
            reqTag,
            profile.ffNumber!!,
            profile.userKey!!,
            profile.pnr,
            profile.accountId,
            true
        )
    }

    /**
     * Loyalty refresh for the 1ALOY profile type. If no loyalty refresh token is stored, nothing
     * is sent and no event is posted.
     */
    private fun refreshLoyaltyProfile() {
        val refreshToken = PreferencesProvider.prefs.getString("1A-LOY-REFRESH-TOKEN", "")

        if (!refreshToken.isNullOrEmpty()) {
            val body = HashMap<String, String>()
            val siteCode = AppConfigHolder.LocalizedStrings.get("siteCode")
            val query = QueryBuilder(
                AppEnvironment.language(),
                getCustomLanguage(AppEnvironment.language())
            )

            body["refresh_token"] = refreshToken!!

            // Builds the URL by string concatenation. For example, a base URL U, site S and a
            // built query Q give U?SITE=S&LANGUAGE=Q. The reply arrives tagged PROFILE_REFRESH_REQ
            // and is handled by the 1ALOY branch of onSuccess.
            val url = AppConfigHolder.LocalizedStrings.getString("loyAppProfileRefreshUrl") +
                    "?SITE=" + siteCode + "&LANGUAGE=" + query.build()
            ApiRequests.sendRequest(
                mapOf(
                    RequestKey.TYPE to "JSON",
                    RequestKey.METHOD to "POST",
                    RequestKey.URL to url,
                    RequestKey.JSON_PARAM to JsonUtils.toJson(body),
                    RequestKey.REQ_TAG to "PROFILE_REFRESH_REQ"
                ),
                this
            )
        }
    }

    /**
     * Refreshes the profile for the OAUTH_WEB profile type using the stored, encrypted OAuth data.
     * LoginStarted is posted before decryption begins.
     */
    private fun refreshOAuthProfile() {
        EventBus.getDefault().post(LoginStarted())

        // If decryption yields nothing, this only logs; no request is sent and no logout happens.
        decryptOAuthData { oAuthData ->
            if (oAuthData.isNullOrEmpty()) {
                Timber.e("Auth Data Decryption Failed")
                return@decryptOAuthData
            }

            val auth = JsonUtils.gson().fromJson(oAuthData, AuthData::class.java)
            // The access token goes both in the JSON body and as a Bearer header. The reply comes
            // back tagged OAUTHREQUEST, so an expired token reaches the refresh path in onError.
            if (isAuthDataValid(auth)) {
                val params = profileParams(auth)
                val headers = authHeader(auth)
                val url = AppConfigHolder.LocalizedStrings.getString("langBasedviewProfileUrl")
                if (url.isNotEmpty()) {
                    ApiRequests.sendRequest(
                        mapOf(
                            RequestKey.TYPE to "JSON",
                            RequestKey.METHOD to "POST",
                            RequestKey.URL to url,
                            RequestKey.JSON_PARAM to JsonUtils.toJson(params),
                            RequestKey.REQUEST_HEADERS to headers,
                            RequestKey.DISTIL_TOKEN_NEEDED to false,
                            RequestKey.REQ_TAG to "OAUTHREQUEST"
                        ),
                        this
                    )
                } else {
                    logout(true)
                    Timber.e("Profile url not configured -> Profile Refresh")
                }
            } else {
                logout(true)
                Timber.e("Auth Data not configured -> Profile Refresh")
            }
        }
    }

    /**
     * Sends the credential login and records tag and callback for the reply handlers. The tag
     * decides which onSuccess branch processes the reply; PROFILE_REFRESH_REQ is used when stored
     * credentials are replayed.
     */
    fun login(
        usernameOrId: String,
        passwordOrPin: String,
        tag: String = "LOGIN_REQ",
        callback: ((Boolean) -> Unit)? = null
    ) {
        this.callback = callback
        reqTag = tag
        // LoginStarted is posted only for these three tags; a call with any other tag sends the
        // request without the start event.
        if (reqTag == "LOGIN_REQ" ||
            reqTag == "PROFILE_REFRESH_REQ" ||
            reqTag == "LOGIN_FOR_MY_TRIPS"
        ) {
            EventBus.getDefault().post(LoginStarted())
        }

        val (loginUrl, loginParams) = LoginRequestBuilder.buildLoginRequest(context, usernameOrId, passwordOrPin)

        // The profileType comparison ignores case here, while performRefreshProfile compares
        // profile types with exact case. Only the OAUTH2 type adds the API_KEY header.
        val loginRequestParameters =
            if (AppConfigHolder.LocalizedStrings.getString("profileType").equals("OAUTH2", ignoreCase = true)) {
                mapOf(
                    RequestKey.URL to loginUrl,
                    RequestKey.METHOD to "POST",
                    RequestKey.TYPE to "JSON",
                    RequestKey.JSON_PARAM to JsonUtils.toJson(loginParams),
                    RequestKey.REQUEST_HEADERS to apiKeyHeader(),
                    RequestKey.REQ_TAG to tag
                )
            } else {
                mapOf(
                    RequestKey.URL to loginUrl,
                    RequestKey.METHOD to "POST",
                    RequestKey.TYPE to "JSON",
                    RequestKey.JSON_PARAM to JsonUtils.toJson(loginParams),
                    RequestKey.REQ_TAG to tag
                )
            }

        ApiRequests.sendRequest(loginRequestParameters, this)
    }

    /**
     * Sends ID and PIN to the configured REFX login URL with LANGUAGE appended as a query
     * parameter. Its reply is stored raw under REFX_LOGIN_DATA, and logout clears that value.
     */
    fun loginRefx(
        usernameOrId: String,
        passwordOrPin: String
    ) {
        val (refxLoginUrl, refxLoginParams) = buildRefxLoginRequest(usernameOrId, passwordOrPin)

        // JSONARRAY marks a reply with a JSON array body. The REFX_LOGIN branch of onSuccess
        // stores the reply without parsing it.
        val loginRequestParameters =
            mapOf(
                RequestKey.URL to refxLoginUrl,
                RequestKey.METHOD to "POST",
                RequestKey.TYPE to "JSONARRAY",
                RequestKey.JSON_PARAM to JsonUtils.toJson(refxLoginParams),
                RequestKey.REQ_TAG to "REFX_LOGIN"
            )

        ApiRequests.sendRequest(loginRequestParameters, this)
    }

    /**
     * Refreshes only when forced or when the sync interval has passed. For example, with the
     * default 10 minutes and a last refresh 4 minutes ago, nothing is sent.
     */
    fun refreshProfile(forceRefresh: Boolean = false) {
        if (forceRefresh || shouldRefreshProfile()) {
            Timber.d("Starting ProfileRefresh as time since last successful ProfileRefresh was more than profileSyncTime")
            performRefreshProfile(DiscardResult)
        } else {
            Timber.d("Not starting ProfileRefresh as time since last successful ProfileRefresh was less than profileSyncTime")
        }
    }

    /**
     * Chooses the refresh mechanism from profileType. onComplete is reported only on the
     * credential-replay path; the OAUTH_WEB and 1ALOY paths report through events and stored state
     * instead.
     */
    fun performRefreshProfile(onComplete: ((Boolean) -> Unit)?) {
        // Without a context or a network connection the call does nothing and onComplete is not
        // invoked.
        if (context != null && isNetworkStatusAvailable(context)) {
            if (AppConfigHolder.LocalizedStrings.getString("profileType") == "OAUTH_WEB") {
                // reqTag is set before the request so that launchFFRetrieve, reached later through
                // loadUserProfiles, sees the refresh tag rather than a login tag.
                reqTag = "PROFILE_REFRESH_REQ"
                refreshOAuthProfile()
            } else if (AppConfigHolder.LocalizedStrings.getString("profileType") == "1ALOY") {
                reqTag = "PROFILE_REFRESH_REQ"
                refreshLoyaltyProfile()
            } else {
                // The stored credentials are replayed with tag PROFILE_REFRESH_REQ, so the reply
                // goes through the refresh branch of onSuccess. That branch requires isLoggedIn
                // and does not re-store the password.
                decryptCredentials { username, password, onDecryptionFails ->
                    if (onDecryptionFails != null) {
                        // A decryption error reports false and skips both the profile replay and
                        // the REFX login.
                        onComplete?.invoke(false)
                        return@decryptCredentials
                    }
                    login(
                        usernameOrId = username,
                        passwordOrPin = password,
                        tag = "PROFILE_REFRESH_REQ"
                    ) { success ->
                        onComplete?.invoke(success)
                    }
                    // The REFX login goes out right after the replayed login, without waiting for
                    // its reply. It needs bookingType REFX in any case and enableLoginRefxResponse
                    // equal to true.
                    if (AppConfigHolder.LocalizedStrings.getString("bookingType").toUpperCase() == "REFX"
                        && AppConfigHolder.LocalizedStrings.getString("enableLoginRefxResponse").toBoolean()
                    ) {
                        loginRefx(username, password)
                    }
                }
            }
        }
    }

    private fun loadUserProfiles(
        rawData: String,
        onProcessed: () -> Unit
    ) {
        // With no profiles nothing is stored, and the caller's completion steps (logged-in flag,
        // LoginCompleted, callback) still run.
        AppConfigHolder.LocalizedStrings.fetch("countryCodeList") { countryCodeList ->
            val profiles = ProfileParser.parseProfiles(rawData, countryCodeList.toString())
            // Only the first profile drives the side effects below: push registration, tier and
            // miles mirrors, and trip retrieval. The full list is still serialised.
            if (profiles.size > 0) {
                val profile = profiles[0]
                registerPushToken(profile)
                val loyaltyTier: String? = profile.loyaltyTier
                // Blank values are skipped, so a previously stored tier or miles value stays in
                // place when the new profile lacks one.
                if (!loyaltyTier.isNullOrBlank()) {
                    putPref("loyaltyTier", loyaltyTier)
                }
                val miles: String? = profile.miles
                if (!miles.isNullOrBlank()) {
                    PreferencesProvider.prefs
                        .edit()
                        .putString("MILES", miles)
                        .apply()
                    putPref("miles", miles)
                }

                val userKey = profile.userKey
                // Trip retrieval needs all three identifiers; a profile missing any of them skips
                // it silently.
                if (!userKey.isNullOrEmpty() && profile.pnr.isNotEmpty() && !profile.ffNumber.isNullOrEmpty()) {
                    launchFFRetrieve(profile)
                }
                // ProfileListType keeps the generic element type so Gson can serialise the list of
                // ProfileData.
                val profileDataString = JsonUtils.gson().toJson(profiles, ProfileListType().type)
                // onProcessed runs only after the database write completes, so work done by the
                // caller's completion can rely on DB_USERPROFILES being present.
                DatabaseReader.write("DB_USERPROFILES", profileDataString) {
                    onProcessed()
                }
            } else {
                onProcessed()
            }
        }
    }

    /**
     * Encrypts the OAuth reply and keeps it Base64-encoded under OAUTH_DATA. An encryption failure
     * logs the user out.
     */
    private fun storeOAuthData(oAuthData: String) {
        if (context != null) {
            val oAuthBytes = oAuthData.toByteArray(Charsets.UTF_8)
            SecureStorage
                .process(context, "ENCRYPTION", oAuthBytes, object : SecurityCallback {
                    override fun putBytes(secureID: String, value: ByteArray) {
                        val encryptedPasswordString = Base64.encodeToString(value, Base64.DEFAULT)
                        PreferencesProvider.prefs.edit()
                            .putString("OAUTH_DATA", encryptedPasswordString)
                            .apply()
                        // The refresh is not forced, so it runs only if the sync interval has also
                        // passed since the last successful refresh.
                        refreshProfile()
                    }

                    override fun putString(variable: String, errorMessage: String) {
                        logout(true)
                    }
                })
        }
    }

    /**
     * Clears the logged-in flag, the login and loyaltyTier mirrors and the REFX data. The
     * encrypted password, the username and OAUTH_DATA stay in preferences.
     */
    fun logout(showError: Boolean) {
        AppEnvironment.setLoggedIn(false)
        putPref("login", AppEnvironment.isLoggedIn().toString())
        putPref("loyaltyTier", "")
        PreferencesProvider.prefs.edit().putString("REFX_LOGIN_DATA", "").apply()
        // The read result is not used; the welcome card and the optional toast are posted from
        // inside the read's callback, after it returns.
        DatabaseReader.read("DB_USERPROFILES_RESPONSE") {
            EventBus.getDefault()
                .post(
                    CardFlowAction(
                        null,
                        null,
                        AppConfigHolder.LocalizedStrings.getLocalized("tx_merciapps_welcome_text_1")
                    )
                )

            // showError is false for a rejected login, which reports through LoginError instead.
            // An empty localized message falls back to the built-in English text.
            if (showError) {
                var message = AppConfigHolder.LocalizedStrings
                    .getLocalized("tx_merciapps_ssologin_forcelogout_error")
                if (message.isEmpty()) {
                    message =
                        "You have been logged out because application is unable to process your request. Please login again."
                }
                context?.let {
                    es.dmoral.toasty.Toasty.error(it, message, 1, false).show()
                }
            }
        }
    }

    /**
     * Registers the push token for the profile's userKey. It does nothing when the profile has no
     * userKey or no FCM_TOKEN has been stored.
     */
    private fun registerPushToken(profile: ProfileData) {
        val token = PreferencesProvider.prefs.getString("FCM_TOKEN", "")!!
        profile.userKey?.let { userKey ->
            val params = hashMapOf("USER_KEY" to userKey)
            if (token.isNotEmpty()) {
                context?.let { PushNotificationTracker.registerToken(token, it, params) }
            }
        }
    }

    /**
     * Encryption finishes asynchronously in putBytes (success) or putString (failure) of this
     * instance. Without a context, nothing is stored.
     */
    private fun encryptAndStorePassword(password: String) {
        if (context != null) {
            val passwordBytes = password.toByteArray(Charsets.UTF_8)
            // Encrypt the password and store it
            SecureStorage
                .process(context, "ENCRYPTION", passwordBytes, this)
        }
    }

    private fun storeUsername(username: String) {
        PreferencesProvider.prefs.edit().putString(usernameKey, username).apply()
    }

    /**
     * All four fields are required. The refresh path uses refreshToken and the profile request
     * uses accessToken, and the !! in the param builders relies on this check.
     */
    private fun isAuthDataValid(auth: AuthData): Boolean =
        !auth.accessToken.isNullOrEmpty() &&
                !auth.refreshToken.isNullOrEmpty() &&
                auth.tokenId != null &&
                auth.expiresIn != null

    /**
     * Returns true once more than the configured number of minutes has passed since
     * LAST_PROFILE_REFRESH_TIME. A missing timestamp reads as 0, so the first check is always
     * true.
     */
    private fun shouldRefreshProfile(): Boolean {
        Timber.d("Entering Refresh Profile")
        // Sync interval is configured in minutes
        val minutesLimit = if (AppConfigHolder.LocalizedStrings.getString("syncFreqFlyerProfile").isNotEmpty()) {
            AppConfigHolder.LocalizedStrings.getString("syncFreqFlyerProfile").toInt()
        } else {
            10
        }
        val lastSyncTime = PreferencesProvider.prefs
            .getLong("LAST_PROFILE_REFRESH_TIME", 0)
        // Minutes are converted to milliseconds. For example, syncFreqFlyerProfile "15" gives
        // 900000 ms, and an empty setting gives 600000 ms.
        return System.currentTimeMillis() - lastSyncTime > minutesLimit * 60000
    }

    private fun apiKeyHeader(): Map<String, String> {
        return mapOf("API_KEY" to AppConfigHolder.LocalizedStrings.getString("loyaltyOAuth2ApiKey"))
    }

    /**
     * A null auth would yield the header text "Bearer null"; callers pass AuthData that has
     * already passed isAuthDataValid.
     */
    private fun authHeader(auth: AuthData?) =
        mapOf("Authorization" to "Bearer ${auth?.accessToken}")

    private fun profileParams(auth: AuthData): Map<String, String> =
        mapOf("access_token" to auth.accessToken!!,
            "LANGUAGE" to AppEnvironment.language())

    private fun refreshTokenParams(auth: AuthData): Map<String, String> =
        mapOf("refreshToken" to auth.refreshToken!!)

    /**
     * Decrypts OAUTH_DATA and hands the plain text to callback, or null when SecureStorage reports
     * an error. With no context or no stored data, callback is never invoked.
     */
    private fun decryptOAuthData(callback: (String?) -> Unit) {
        if (context == null) return
        val encryptedData = PreferencesProvider.prefs.getString("OAUTH_DATA", "")!!
        if (encryptedData.isNotEmpty()) {
            val oAuthBytes = Base64.decode(encryptedData, Base64.DEFAULT)
            SecureStorage.process(
                context,
                "DECRYPTION",
                oAuthBytes,
                DecryptCallback(callback)
            )
        } else {
            Timber.e("Encrypted Data is empty")
        }
    }

    /**
     * Returns an empty string when no error is found. ERROR_MESSAGE wins over status, and a body
     * that is not a JSON object also yields an empty string.
     */
    private fun extractErrorMessage(response: String): String {
        return try {
            val json = JSONObject(response)
            when {
                json.has("ERROR_MESSAGE") -> json.getString("ERROR_MESSAGE")
                // For example, {"status":"NOK","processMessage":"Bad PIN"} yields "Bad PIN". A NOK
                // status without processMessage throws inside getString and ends in the catch,
                // returning an empty string.
                json.has("status") && json.getString("status") == "NOK" -> json.getString("processMessage")
                else -> ""
            }
        } catch (e: Exception) {
            Timber.e(e.toString())
            ""
        }
    }

    private fun buildRefxLoginRequest(
        usernameOrId: String,
        passwordOrPin: String
    ): Pair<String, Map<String, String>> {
        val loginUrl = Uri.parse(AppConfigHolder.LocalizedStrings.getString("refxLoginUrl"))
        val loginUrlWithParams = loginUrl.buildUpon()
            .appendQueryParameter("LANGUAGE", AppEnvironment.language())
            .build()
            .toString()
        val loginParams = mapOf(
            "ID" to usernameOrId,
            "PIN" to passwordOrPin
        )
        return Pair(loginUrlWithParams, loginParams)
    }

    /**
     * Only the ENCRYPTION tag is handled. The Base64 text stored under passwordKey is what
     * decryptCredentials later decodes before decrypting.
     */
    override fun putBytes(tag: String, data: ByteArray) {
        when (tag) {
            "ENCRYPTION" -> {
                if (context != null) {
                    val encryptedPasswordString = Base64.encodeToString(data, Base64.DEFAULT)
                    PreferencesProvider.prefs.edit()
                        .putString(passwordKey, encryptedPasswordString)
                        .apply()
                }
            }
        }
    }

    /**
     * Encryption and decryption failures reported to this instance are only logged; the password
     * preference keeps its previous value.
     */
    override fun putString(tag: String, error: String) {
        Timber.e("%s%s", tag, error)
    }

    /**
     * Chooses the branch by the reply's own tag, which is the REQ_TAG sent with the request.
     * Replies with other tags are only logged.
     */
    override fun onSuccess(
        tag: String,
        response: String,
        originalRequest: Map<RequestKey, Any>
    ) {
        Timber.d(tag)
        when (tag) {
            "OAUTHREQUEST" -> {
                // A profile reply is accepted only while the user is still logged in. An empty
                // reply or a logged-out state forces a logout with the error toast.
                if (response.isNotEmpty() && AppEnvironment.isLoggedIn()) {
                    // An error message in an otherwise non-empty reply is only logged; the user
                    // stays logged in and no LoginCompleted is posted.
                    if (extractErrorMessage(response).isEmpty()) {
                        DatabaseReader.write("DB_USERPROFILES_RESPONSE", response)
                        PreferencesProvider.prefs.edit()
                            .putLong(
                                "LAST_PROFILE_REFRESH_TIME",
                                System.currentTimeMillis()
                            )
                            .apply()
                        loadUserProfiles(response) {
                            EventBus.getDefault().post(LoginCompleted())
                        }
                    } else {
                        Timber.e(extractErrorMessage(response))
                    }
                } else {
                    logout(true)
                }
            }
            "LOGIN_REQ",
            "LOGIN_FOR_MY_TRIPS" -> {
                // extractErrorMessage returns an empty string for an empty body, so the emptiness
                // check is what rejects an empty reply.
                if (extractErrorMessage(response).isEmpty() && response.isNotEmpty()) {
                    PreferencesProvider.prefs.edit().putString(
                        "PREVIOUS_PROFILE_TYPE",
                        AppConfigHolder.LocalizedStrings.getString("profileType")
                    ).apply()
                    PreferencesProvider.prefs.edit().putLong(
                        "LAST_PROFILE_REFRESH_TIME",
                        System.currentTimeMillis()
                    ).apply()
                    DatabaseReader.write("DB_USERPROFILES_RESPONSE", response)
                    // The logged-in flag is set only inside this completion, after profiles are
                    // parsed and stored. Work started within loadUserProfiles, such as trip
                    // retrieval, runs while the flag is still false.
                    loadUserProfiles(response) {
                        AppEnvironment.setLoggedIn(true)
                        putPref("login", AppEnvironment.isLoggedIn().toString())
                        // The credential key names in the sent JSON body depend on enableALMS:
                        // lowercase pin and id when it is on, uppercase otherwise.
                        if (AppConfigHolder.LocalizedStrings.getString("enableALMS").asBoolean()) {
                            encryptAndStorePassword(
                                (originalRequest[RequestKey.JSON_PARAM] as JSONObject).optString("pin")
                            )
                            storeUsername(
                                (originalRequest[RequestKey.JSON_PARAM] as JSONObject).optString("id")
                            )
                        } else {
                            encryptAndStorePassword(
                                (originalRequest[RequestKey.JSON_PARAM] as JSONObject).optString("PIN")
                            )
                            storeUsername(
                                (originalRequest[RequestKey.JSON_PARAM] as JSONObject).optString("ID")
                            )
                        }
                        EventBus.getDefault().post(LoginCompleted())
                        callback?.invoke(true)
                    }
                } else {
                    // A rejected login logs out without the toast. LoginCompleted is posted before
                    // LoginError, so listeners see the flow end and then the message.
                    logout(false)
                    EventBus.getDefault().post(LoginCompleted())
                    EventBus.getDefault().post(LoginError(extractErrorMessage(response)))
                    callback?.invoke(false)
                }
            }

            "PROFILE_REFRESH_REQ" -> {
                // This branch serves replayed credentials and the loyalty refresh alike, and it
                // never sets the logged-in flag itself. It also does not store the credentials
                // again.
                if (extractErrorMessage(response).isEmpty()
                    && response.isNotEmpty()
                    && AppEnvironment.isLoggedIn()
                ) {
                    PreferencesProvider.prefs.edit()
                        .putLong(
                            "LAST_PROFILE_REFRESH_TIME",
                            System.currentTimeMillis()
                        )
                        .apply()

                    var refreshedData = response
                    // The loyalty reply carries its own error key, which ends the session even
                    // though extractErrorMessage found nothing above.
                    if (AppConfigHolder.LocalizedStrings.getString("profileType") == "1ALOY") {
                        try {
                            val json = JSONObject(response)

                            if (json.has("error")) {
                                logout(true)
                                return
                            }

                            // The profile array is stored under LIGHT_LOGIN, and a single parsed
                            // profile becomes the data stored and processed below. A missing key
                            // throws JSONException and logs the user out.
                            val profileData = json.getJSONObject("refxProfileData")
                            DatabaseReader.write(
                                "LIGHT_LOGIN",
                                profileData.getJSONArray("profileData").toString()
                            )

                            // commit writes the rotated tokens synchronously, unlike apply used
                            // elsewhere, so the next loyalty refresh reads the new refresh token.
                            val tokenData = json.getJSONObject("tokenData")
                            PreferencesProvider.prefs.edit()
                                .putString(
                                    "1A-LOY-ACCESS-TOKEN",
                                    tokenData.getString("access_token")
                                )
                                .putString(
                                    "1A-LOY-REFRESH-TOKEN",
                                    tokenData.getString("refresh_token")
                                )
                                .commit()
                            refreshedData = ProfileParser.parseProfile(profileData.toString())?.toString() ?: ""
                        } catch (e: JSONException) {
                            Timber.e(e.toString())
                            logout(true)
                            return
                        }
                    }

                    DatabaseReader.write("DB_USERPROFILES_RESPONSE", refreshedData)

                    loadUserProfiles(refreshedData) {
                        putPref("login", AppEnvironment.isLoggedIn().toString())
                        EventBus.getDefault().post(LoginCompleted())
                        callback?.invoke(true)
                    }
                } else {
                    // The toast appears only when the reply had an error or was empty. A clean
                    // reply received while logged out leads to a silent logout.
                    logout(extractErrorMessage(response).isNotEmpty() || response.isEmpty())
                }
            }
            "REFX_LOGIN" -> {
                PreferencesProvider.prefs.edit()
                    .putString("REFX_LOGIN_DATA", response)
                    .apply()
            }
        }
    }

    /**
     * The parameter reqTag shadows the field, so the branch is chosen by the failed request's tag
     * rather than the last one started.
     */
    override fun onError(
        reqTag: String,
        error: String,
        payload: Map<RequestKey, Any>
    ) {
        // LoginCompleted is posted for every failure, before the branch is chosen, so listeners
        // stop waiting even when a token refresh follows.
        EventBus.getDefault().post(LoginCompleted())
        Timber.e(error)
        when (reqTag) {
            "LOGIN_REQ", "LOGIN_FOR_MY_TRIPS" -> {
                // Login failures show a configured error message rather than the raw transport
                // error.
                callback?.invoke(false)
                EventBus.getDefault()
                    .post(
                        LoginError(
                            AppConfigHolder.LocalizedStrings.getErrorMessage("7072")?.message.orEmpty()
                        )
                    )
            }
            "OAUTHREQUEST" ->
                when (error) {
                    "com.android.volley.AuthFailureError" -> {
                        // An authorisation failure on the profile request triggers one token
                        // refresh from the stored OAuth data. Its success re-encrypts the new data
                        // and may start another profile refresh.
                        decryptOAuthData { oAuthData ->
                            if (oAuthData.isNullOrEmpty()) {
                                Timber.e("Auth Data Decryption Failed")
                                logout(true)
                                return@decryptOAuthData
                            }

                            val auth = JsonUtils
                                .gson()
                                .fromJson(oAuthData, AuthData::class.java)
                            if (isAuthDataValid(auth)) {
                                val params = refreshTokenParams(auth)
                                // The refresh URL comes from DxRequestClient configuration, not
                                // from LocalizedStrings. A missing context or key gives an empty
                                // URL and a logout.
                                val refreshUrl = context?.let {
                                    DxRequestClient.instance.getConfigValue(it, "OAUTH_REFRESH")
                                } ?: ""
                                if (refreshUrl.isNotEmpty()) {
                                    requestOAuthRefresh(refreshUrl, params)
                                } else {
                                    logout(true)
                                    Timber.e("Refresh url not configured -> Token Refresh")
                                }
                            } else {
                                logout(true)
                                Timber.e("Auth Data not configured -> Token Refresh")
                            }
                        }
                    }
                    "com.android.volley.NoConnectionError" -> {
                        // No action for this error
                    }
                    "com.android.volley.ServerError" -> {
                        // No action for this error
                    }
                }
        }
    }

    /**
     * Adapts SecureStorage decryption to a String? callback: the bytes are decoded as UTF-8, and
     * an error becomes null, which callers treat like empty data.
     */
    private class DecryptCallback(
        private val callback: (String?) -> Unit
    ) : SecurityCallback {

        override fun putBytes(tag: String, data: ByteArray) {
            callback(String(data, Charsets.UTF_8))
        }

        override fun putString(tag: String, error: String) {
            callback(null)
        }
    }

    /**
     * On failure both strings are empty and the error argument carries the failure message.
     */
    private class DecryptedPasswordCallback(
        private val username: String?,
        private val service: LoginService,
        private val callback: (String, String, String?) -> Unit
    ) : SecurityCallback {

        override fun putBytes(tag: String, data: ByteArray) {
            // The username passed in is the plain preference value read by decryptCredentials;
            // only the password goes through decryption.
            callback(username!!, String(data, Charsets.UTF_8), null)
        }

        override fun putString(tag: String, error: String) {
            callback("", "", error)
        }
    }

    /**
     * Decrypts the stored credentials and exchanges them for a profile token. callback receives
     * the token with a null error, or a null token with the error text.
     */
    fun fetchProfileToken(callback: (String?, String?) -> Unit) {
        decryptCredentials(ProfileTokenHandler(callback))
    }

    /**
     * Reads the plain username and the encrypted password, reverses the Base64 encoding applied in
     * putBytes and hands the bytes to SecureStorage. Nothing happens without a context.
     */
    fun decryptCredentials(callback: (String, String, String?) -> Unit) {
        if (context == null) return
        val username = PreferencesProvider.prefs.getString(usernameKey, "")
        val encryptedPassword = PreferencesProvider.prefs.getString(passwordKey, "")!!
        val passwordBytes = encryptedPassword.toByteArray(Charsets.UTF_8)
        val passwordBytesDecoded = Base64.decode(passwordBytes, Base64.DEFAULT)
        SecureStorage.process(
            context,
            "DECRYPTION",
            passwordBytesDecoded,
            DecryptedPasswordCallback(username, this, callback)
        )

    }

    /**
     * Used as the decryptCredentials callback. A decryption error is passed straight through, and
     * otherwise the token request is sent.
     */
    private class ProfileTokenHandler(
        private val callback: (String?, String?) -> Unit
    ) : (String, String, String?) -> Unit {
        override fun invoke(username: String, password: String, error: String?) {
            if (error != null) {
                callback(null, error)
                return
            }

            val (tokenUrl, tokenParams) = LoginRequestBuilder.buildProfileTokenRequest(username, password)

            ApiRequests.sendRequest(
                mapOf(
                    RequestKey.URL to tokenUrl,
                    RequestKey.METHOD to "POST",
                    RequestKey.TYPE to "JSON",
                    RequestKey.JSON_PARAM to JsonUtils.toJson(tokenParams),
                    RequestKey.REQ_TAG to "PROFILE_TOKEN_REQ"
                ),
                object : RequestCallback {
                    override fun onSuccess(
                        reqTag: String,
                        response: String,
                        originalRequest: Map<RequestKey, Any>
                    ) {
                        // The parsed token is handed over as-is. Errors reach the caller only
                        // through onError.
                        callback(ProfileTokenParser.parse(response), null)
                    }

                    override fun onError(
                        reqTag: String,
                        error: String,
                        originalRequest: Map<RequestKey, Any>
                    ) {
                        callback(null, error)
                        Timber.e(error)
                    }
                }
            )
        }
    }

    // Type token for serialising the parsed profile list
    private class ProfileListType : com.google.gson.reflect.TypeToken<ArrayList<ProfileData?>?>()

}
