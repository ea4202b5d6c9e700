/*
 * Drives a WebView screen for an activity that it reaches only through a WeakReference. It loads
 * or posts the URL from the launch bundle, intercepts the first POST to copy its cookies into the
 * WebView, and reacts to header states pushed through the EventBus store. Page callbacks feed in
 * trip data, boarding passes, loyalty data and OAuth data: trips are parsed, wrapped and saved or
 * merged into the stored trip list. OAuth data triggers a profile request whose success stores the
 * profiles, marks the user logged in and encrypts the auth data before going home. Mutable fields
 * such as status, tripArray, isLoadComplete, isExternalApp, isResponseReceived and oauthData carry
 * state between these callbacks, and header-driven behaviour runs only between registerEventBus
 * and unregisterEventBus. The auth flow's failure paths share one sequence: an error toast,
 * dismissing the loading dialog, then finishWithHome.
 */
package com.dalrotia.mdp.webview

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast
import androidx.core.os.bundleOf
import app.analytics.AnalyticsWrapper
import app.config.AppConfigHolder
import app.browser.PaxInfoFactory
import app.browser.asBoolean
import app.browser.BrowserUtilsKt.browseInChromeCustomTab
import app.browser.BrowserUtilsKt.isChromeInstalled
import app.network.request.RequestCallback
import app.network.request.ApiRequests
import app.network.request.ApiRequests.RequestKey
import app.callbacks.DatabaseReader
import app.callbacks.prefs.AppPreferences
import app.font.util.StyleUtils
import app.core.shared.model.BoardingPass
import shared.platform.core.data.model.profile.ProfileData
import travel.search.model.SearchData
import app.analytics.provider.AddTripRequest
import app.ui.action.AddTripEvent
import app.core.common.domain.state.action.BoardingPassListAction
import app.core.common.domain.state.action.BoardingPassRefreshAction
import app.ui.action.HeaderDataAction
import app.ui.action.TripListModifiedEvent
import app.ui.state.HeaderState
import app.checkin.AppEnvironment
import app.core.common.domain.util.parser.BoardingPassParser
import com.travel.app.core.env.profile.ProfileParser
import app.core.common.domain.util.permission.CalendarPermission
import app.trip.data.FFTripRetriever
import com.travel.app.push.PushNotificationTracker
import app.events.EventBus
import app.trips.UpcomingTrips
import app.mobile.core.ui.dialog.LoadingDialog
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidCommon.security.SecureStorage
import com.dalrotia.mdp.androidCommon.security.SecurityCallback
import com.travel.app.loginpage.AuthData
import com.dalrotia.mdp.webview.calendar.AuthError
import com.dalrotia.mdp.webview.calendar.BoardingPassMerger
import com.dalrotia.mdp.webview.calendar.CalendarSync
import com.dalrotia.mdp.webview.calendar.WebViewSource as PageSource
import com.dalrotia.mdp.webview.calendar.TripStorageHelper
import com.dalrotia.mdp.webview.calendar.WebViewHelper
import org.rekotlin.StoreSubscriber
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.DataOutputStream
import java.lang.ref.WeakReference
import java.net.CookieHandler
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import timber.log.Timber
import org.jetbrains.anko.browse

/**
 * Presenter for WebViewActivity.
 * The view is passed as a WeakReference so that it can be garbage collected.
 */
class WebViewPresenter(webViewActivity: WeakReference<WebViewActivity>) : StoreSubscriber<HeaderState>, SecurityCallback, RequestCallback {

    /**
     * Installed as the process-wide default CookieHandler in init, so HttpURLConnection responses
     * put their cookies into its store. storeCookies writes to that store and syncCookies reads
     * from it.
     */
    private lateinit var javaCookieManager: java.net.CookieManager
    /**
     * Copied from HeaderState.isComplete on every new state. When true, back press sends the user
     * home instead of offering to discard.
     */
    private var isLoadComplete: Boolean = false
    /**
     * Set only by injectNativeBridge when it gets an empty type. It is true when the hosting
     * package differs from the configured app package, and then back press exits directly.
     */
    private var isExternalApp: Boolean = false
    private lateinit var cookieSyncManager: CookieSyncManager
    /**
     * Set once openPostConnection gets a 200 and never reset, so interceptRequest handles only the
     * first successful POST and returns null afterwards.
     */
    private var isResponseReceived: Boolean = false
    private lateinit var appContext: Context
    private lateinit var webCookieManager: CookieManager
    /**
     * Created in handleAuthData and null before that, so the dismiss calls reached outside the
     * auth flow do nothing.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Raw auth JSON kept by handleAuthData. After the profiles are saved, its bytes go to
     * SecureStorage under the ENCRYPTION tag, and the result comes back in putBytes.
     */
    private var oauthData: String? = null
    /**
     * Null until handleTripData finds trips. publishTripStatus reports Failure while it is null,
     * and on a CONF status from the search page it is sent as a Cash trip.
     */
    private var tripArray: JSONArray? = null

    /**
     * The only link to the activity. Each get() is followed by a safe call or a null check, so
     * calls made after the activity is collected do nothing.
     */
    private val activityRef = webViewActivity

    /**
     * Last header status as a string. It is compared with CONF, dxPopUp and CONFIRMATION (the last
     * two ignoring case).
     */
    private var status: String = ""
    /**
     * requestUrl and requestParams come from the launch bundle. requestParams is also the body
     * that openPostConnection sends, so the intercepted POST repeats the form data that was first
     * posted.
     */
    private var requestUrl: String = ""
    private var requestParams: String = ""

    /**
     * Preference keys and attribute names used by the storage and analytics calls below.
     */
    private var tripRefreshTimeKey: String = "TRIP_REFRESH_TIME"
    private var navigatedFromWebViewKey: String = "NAVIGATED_FROM_WEBVIEW"
    private val loyaltyTierKey = "loyaltyTier"
    private val loginTag = "login"
    private val milesKey = "miles"
    private val oauthRequestTag = "OAUTHREQUEST"

    /**
     * WV_INPUT_MODE from the launch bundle. publishTripStatus passes it to addTrip as the payment
     * type.
     */
    private var inputMode: String = ""
    /**
     * Success or Failure, recomputed by publishTripStatus from whether tripArray is null.
     */
    private var tripFetchStatus = ""

    init {
        // The activity must still be reachable here, because appContext is lateinit and the next
        // line reads it.
        activityRef.get()?.let { appContext = it }

        // The CookieSyncManager is created up front because syncCookies uses it on devices below
        // API 21.
        cookieSyncManager = CookieSyncManager.createInstance(appContext)
        webCookieManager = CookieManager.getInstance()
        webCookieManager.setAcceptCookie(true)
        javaCookieManager = java.net.CookieManager()
        // From here on, HttpURLConnection stores response cookies in javaCookieManager, which is
        // what storeCookies and syncCookies rely on.
        CookieHandler.setDefault(javaCookieManager)
        // A new page starts without the header of the page before it (a confirmation's CONF asked again for a rating).
        EventBus.getStore().dispatch(HeaderDataAction("{\"pageData\":{\"header\":{\"id\":\"\"}}}"))
    }

    /**
     * Exposes the WebView cookie manager.
     */
    fun getCookieManager(): CookieManager {
        return webCookieManager
    }

    /**
     * Use to fetch user profile details. Called after getting auth data
     *
     * @param authData authorisation data which is used as api params
     */
    private fun requestProfile(authData: String) {
        // Parses the auth JSON with Gson. A JsonParseException thrown here propagates to the catch
        // in handleAuthData. The request's result comes back to onSuccess or onError with the
        // OAUTHREQUEST tag, since this presenter is the callback.
        val oauth = JsonUtils.getGson().fromJson(authData, AuthData::class.java)

        if (WebViewHelper.isValidAuthData(oauth)) {
            val params = buildAuthParams(oauth)
            val header = buildAuthHeader(oauth)
            // The profile URL comes from localized config. An empty value takes the failure branch
            // instead of sending.
            val url = AppConfigHolder.LocalizedStrings.getValue("langBasedviewProfileUrl")

            if (url.isNotEmpty()) {
                // The JSON body holds access_token and LANGUAGE, and the Bearer header carries the
                // same token.
                ApiRequests.send(mapOf(
                        RequestKey.TYPE to "JSON",
                        RequestKey.METHOD to "POST",
                        RequestKey.URL to url,
                        RequestKey.JSON_PARAM to JsonUtils.toJson(params),
                        RequestKey.REQUEST_HEADERS to header,
                        RequestKey.REQ_TAG to oauthRequestTag), this)
            } else {
                showRequestNotProcessed()
                progressDialog?.dismiss()
                finishWithHome()
                Timber.e("Profile url not configured")
            }
        } else {
            showRequestNotProcessed()
            progressDialog?.dismiss()
            finishWithHome()
            Timber.e("Auth Data not configured")
        }
    }

    /**
     * Use to check if profile or status screen is open
     */
    private fun isProfileOrStatusScreen(): Boolean {
        val activity = activityRef.get()
        // True when the activity source matches the timetable, flight status or view profile page
        // source. handleBackPress then exits the activity directly.
        return activity?.source == PageSource.TIME_TABLE.value ||
                activity?.source == PageSource.FLIGHT_STATUS.value ||
                activity?.source == PageSource.VIEW_PROFILE.value

    }

    /**
     * Use to store user profile details
     */
    private fun storeUserProfile(profileData: String, profile: ProfileData) {
        val weakContext = WeakReference<Context>(appContext)
        // A new retriever is built on each call and holds the context only weakly.
        val ffRetriever = FFTripRetriever(weakContext)
        ffRetriever.requestFfTrip(profileData, profile.ffNumber!!, profile.userKey!!, profile.lastName, profile.firstName, true)
    }

    /**
     * Reads the request parameters bundle and loads URL
     */
    private fun readRequestBundle(bundle: Bundle) {
        // A missing WV_REQ_URL gives an empty URL.
        requestUrl = bundle.getString("WV_REQ_URL", "")
        if (bundle.containsKey("WV_REQ_PARAMS")) {
            // A present key with a null value falls through the elvis to a plain load, so only a
            // non-null parameter string triggers postUrl. Example: "a=1+2" is posted as "a=1%2B2".
            bundle.getString("WV_REQ_PARAMS")?.let { param ->
                // keep "+" literal in the form-encoded body
                requestParams = param.replace("+", "%2B")
                Timber.d(requestParams)
                activityRef.get()?.postUrl(requestUrl, requestParams)
            } ?: activityRef.get()?.loadPageUrl(requestUrl)
        } else {
            activityRef.get()?.loadPageUrl(requestUrl)
        }
    }

    /**
     * Use to add trip in registry
     */
    private fun addTrip(cm: ConnectivityManager,
                        paymentType: String, flowSource: String, status: String) {
        // The request is built and dispatched as an ADD_TRIP event only inside the passenger
        // callback, whenever fetchPassengers delivers the list.
        PaxInfoFactory.fetchPassengers { passengerList ->

            val paxInfoHelper = PaxInfoFactory.createAddTripRequest(appContext, passengerList, cm,
                    paymentType = paymentType, flowSource = flowSource, status = status)
            paxInfoHelper.isFromWebView = true
            EventBus.getStore().dispatch(AddTripEvent("ADD_TRIP", paxInfoHelper))
        }
    }

    /**
     * Use to add trip in registry and pass it on to persistTrip
     */
    private fun sendTrip(cm: ConnectivityManager, paymentType: String, json: SearchData?, tripData: JSONArray?) {
        // Builds the same kind of request as addTrip but with search and trip data, and hands it
        // to persistTrip instead of dispatching an event.
        PaxInfoFactory.fetchPassengers { passengerList ->

            val paxInfoHelper = PaxInfoFactory.createAddTripRequest(appContext, passengerList, cm, json, tripData, paymentType)
            paxInfoHelper.isFromWebView = true
            persistTrip(paxInfoHelper)
        }
    }

    /**
     * Acts only when the source is the trip details page. Called from newState while tripArray is
     * null, it reports Failure; called from handleTripData after setTripArray, it reports Success.
     * FLOW_SOURCE is read and then cleared, so a later call sends an empty flow source.
     */
    private fun publishTripStatus() {
        if (activityRef.get()?.source == PageSource.TRIP_DETAILS.value) {
            tripFetchStatus = if (null == tripArray) "Failure" else "Success"
            val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            addTrip(connectivityManager, inputMode, AppPreferences.appSharedPreferences.getString("FLOW_SOURCE", "") ?: "", tripFetchStatus)
            val prefEditor = AppPreferences.appSharedPreferences.edit()
            prefEditor.putString("FLOW_SOURCE", "")
            prefEditor.apply()
        }
    }

    /**
     * Use to fetch user profiles details and save in database
     */
    private fun fetchUserProfiles(reqTag: String, json: String, onSaved: () -> Unit) {

        // The country code list is passed to the parser as a string, and everything below runs
        // inside that callback.
        AppConfigHolder.LocalizedStrings.getList("countryCodeList") {

            val retriever = ProfileParser.parseProfiles(json, it.toString())
            // With no parsed profiles, nothing is stored and onSaved is never called. That means
            // the encryption step in onSuccess does not run.
            if (retriever.size > 0) {
                // Only the first profile drives push registration, the loyalty attributes and the
                // FF trip request, but the whole list is stored.
                val current = retriever[0]
                registerPushToken(current)
                current.loyaltyTier?.let { tier -> if (tier.isNotBlank()) UpcomingTrips.setAttribute(loyaltyTierKey, tier) }
                current.miles?.let { miles -> if (miles.isNotBlank()) UpcomingTrips.setAttribute(milesKey, miles) }
                // storeUserProfile dereferences ffNumber and userKey with !!, so this check must
                // stay in front of it.
                if (!current.userKey.isNullOrEmpty() && !current.lastName.isEmpty() && !current.ffNumber.isNullOrEmpty()) {
                    storeUserProfile(reqTag, current)
                }

                // The TypeToken keeps the generic ArrayList<ProfileData> type so Gson serialises
                // the element type.
                val castClass = JsonUtils.getGson().toJson(retriever, object : com.google.gson.reflect.TypeToken<ArrayList<ProfileData>>() {}.type)
                // onSaved runs only after the insert completes. In onSuccess, that is where the
                // login flag is set and encryption starts.
                DatabaseReader.insert("DB_USERPROFILES", castClass) {
                    onSaved()
                }
            } else if (reqTag == oauthRequestTag) {
                showRequestNotProcessed()
                progressDialog?.dismiss()
                finishWithHome()
            }
        }

    }

    private fun registerPushToken(current: ProfileData?) {

        // A missing FCM_TOKEN reads as empty, and then no registration happens.
        val pushToken = AppPreferences.appSharedPreferences.getString("FCM_TOKEN", "")!!

        // Registration needs both a non-null userKey and a non-empty token, and it is keyed by
        // USER_KEY.
        current?.userKey?.let { userKey ->
            val parameter = hashMapOf("USER_KEY" to userKey)
            if (pushToken.isNotEmpty()) {
                PushNotificationTracker.register(pushToken, appContext, parameter)
            }
        }
    }

    /**
     * Hands the trip request to the analytics wrapper
     */
    private fun persistTrip(paxInfoHelper: AddTripRequest) {
        AnalyticsWrapper.sendPaymentInfo(paxInfoHelper)
    }

    /**
     * Use to set cookie for the first configured domain that the URL contains
     */
    fun setCookieForUrl(url: String, callback: (String) -> Unit) {

        val cookieDomain = AppConfigHolder.LocalizedStrings.getValue("cookieDomain")
        val domainArray = cookieDomain.split("|")

        for (domain in domainArray) {
            if (url.contains(domain)) {

                val cookieToSet = AppConfigHolder.LocalizedStrings.getValue("cookieName") + "=" +
                        URLEncoder.encode(WebViewHelper.getCookieConsent().toString(), "utf-8") + "; " +
                        "domain=" + domain + "; " +
                        "path=" + "/"
                callback(cookieToSet)
                break
            }
        }
    }

    /**
     * Runs the whole request synchronously: writing the body and reading responseCode block until
     * the server answers. All request properties are set before outputStream is opened, because
     * HttpURLConnection rejects header changes once the connection is made.
     */
    private fun openPostConnection(url: URL, source: String): HttpURLConnection? {

        val connection = url.openConnection() as HttpURLConnection
        connection.doInput = true
        connection.doOutput = true
        connection.useCaches = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("content-type", "application/x-www-form-urlencoded")
        connection.setRequestProperty("CHANNEL", "MRCVA")


        // The consent cookie header is added only when enableCookieConsent is on and a configured
        // domain matches the URL.
        if (AppConfigHolder.LocalizedStrings.getValue("enableCookieConsent").asBoolean()) {
            setCookieForUrl(url.toString()) { cookie ->
                connection.setRequestProperty("cookie", cookie)
            }
        }

        // The REFX source uses its own D token, and any other source uses the general one. A null
        // token becomes empty and the header is left out.
        val dToken = when (source) {
            "REFX" -> ApiRequests.getRefxDToken()
            else  -> ApiRequests.getDToken()
        } ?: ""

        if (!TextUtils.isEmpty(dToken))
            connection.setRequestProperty("X-D-Token", dToken)

        // writeBytes keeps only the low byte of each char in requestParams.
        val out = DataOutputStream(connection.outputStream)
        out.writeBytes(requestParams)
        out.flush()
        out.close()

        // Only status 200 counts as received. Any other code, including other 2xx codes,
        // disconnects and returns null, so the WebView loads the URL itself.
        if (connection.responseCode == 200) {
            isResponseReceived = true
            return connection
        }

        connection.disconnect()
        return null
    }

    private fun showRequestNotProcessed() {
        es.dmoral.toasty.Toasty.error(appContext,
                AppConfigHolder.LocalizedStrings.getText("tx_merciapps_request_not_processed"), Toast.LENGTH_LONG, false).show()
    }

    private fun storeCookies(connection: HttpURLConnection, url: URL) {
        connection.headerFields["Set-Cookie"]?.forEach { cookie ->

            javaCookieManager.cookieStore.add(
                    URI(URLEncoder
                            .encode(url.toString(), "UTF-8")
                            .toString()
                    ),
                    HttpCookie.parse(cookie)[0]
            )
        }
    }

    private fun syncCookies(url: URL) {
        // Session cookies are removed first, then every cookie in the Java store is set against
        // the request URL, with its domain and path appended to its string form.
        webCookieManager.removeSessionCookie()

        val cookies = javaCookieManager.cookieStore.cookies
        for (rawCookie in cookies) {

            val cookieString = StringBuilder(rawCookie.toString())
                    .append("; domain=").append(rawCookie.domain)
                    .append("; path=").append(rawCookie.path)
                    .toString()
            webCookieManager.setCookie(url.toString(), cookieString)
        }

        // flush on API 21+ and CookieSyncManager.sync below it make the copied cookies persist for
        // the WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webCookieManager.flush() //API>=21
        } else {
            @Suppress("DEPRECATION")
            cookieSyncManager.sync() //API<21
        }

        // The consent cookie is added after the copied cookies and after the flush, through the
        // same WebView cookie manager.
        if (AppConfigHolder.LocalizedStrings.getValue("enableCookieConsent").asBoolean()) {
            setCookieForUrl(url.toString()) { cookie ->
                getCookieManager().setCookie(url.toString(), cookie)
            }
        }
    }

    private fun buildAuthHeader(oauth: AuthData?): Map<String, String> {
        // Takes the token as it is. requestProfile calls this only after isValidAuthData accepts
        // the data.
        return mapOf(
                "Authorization" to "Bearer ${oauth?.accessToken}")
    }

    private fun buildAuthParams(oauth: AuthData): Map<String, String> {
        // accessToken must be non-null here, or the !! throws NullPointerException.
        val accessToken: String = oauth.accessToken!!
        val sessionLanguage = AppEnvironment.getLanguage()
        val params = mapOf(
                "access_token" to accessToken,
                "LANGUAGE" to sessionLanguage
        )
        return params
    }

    /**
     * Status is stored before maybeShowRatingPopup and configureHeader use the new state. A CONF
     * status from the search page sends any held trips. It also calls postProfileRefresh for a
     * logged-in user, which is forced because status is already CONF. Afterwards, a null tripArray
     * triggers publishTripStatus, which reports Failure on the trip details page.
     */
    override fun newState(headerState: HeaderState?) {
        if (headerState != null) {
            status = headerState.status.toString()
            activityRef.get()?.maybeShowRatingPopup(status)

            isLoadComplete = headerState.isComplete

            activityRef.get()?.configureHeader(headerState.title, headerState.subtitle, headerState.icon)

            when (status) {
                "CONF"-> {
                    if (activityRef.get()?.source == PageSource.SEARCH.value ) {
                        tripArray?.let {

                            val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            sendTrip(cm, "Cash", null, it)
                        }

                        if (AppEnvironment.isLoggedIn()) {
                            postProfileRefresh()
                        }
                    }
                }
            }
            if (tripArray == null) {
                publishTripStatus()
            }
        }

    }

    /**
     * Use to register EventBus
     * To subscribe to action i.e. to implement EventBus Action,
     * refer to interface [StoreSubscriber]
     */
    fun registerEventBus() {
        // Selects only headerState and skips repeats, so newState runs only when the header state
        // changes.
        EventBus.getStore().subscribe(this) { subscription -> subscription.select { it.headerState }.skipRepeats() }
    }

    /**
     * Use to unregister EventBus
     */
    fun unregisterEventBus() {
        EventBus.getStore().unsubscribe(this)
    }

    /**
     * Opens the URL in a Chrome custom tab when Chrome is installed,
     * otherwise in the default browser.
     * @param url is URL which is to be open in browser.
     */
    fun openUrl(url: String) {
        // The custom tab is tinted with the configured primary colour. Without Chrome, the URL
        // goes to the default browser via Anko's browse.
        if (isChromeInstalled(appContext)) {
            browseInChromeCustomTab(
                    this.appContext,
                    url,
                    StyleUtils.getColor("primaryColor")
            )
        } else {
            appContext.browse(url, false)
        }
    }

    /**
     * Receives the encrypted auth data from SecureStorage and stores it as Base64 text (DEFAULT
     * flags, which insert line breaks) under OAUTH_DATA. Storing it ends the auth flow by going
     * home. Other tags are ignored.
     */
    override fun putBytes(reqTag: String, respData: ByteArray) {
        when (reqTag) {
            "ENCRYPTION" -> {
                val oauth = Base64.encodeToString(respData, Base64.DEFAULT)
                val prefEditor = AppPreferences.appSharedPreferences.edit()
                prefEditor.putString("OAUTH_DATA", oauth)
                prefEditor.apply()

                progressDialog?.dismiss()
                finishWithHome()
            }
        }
    }

    /**
     * Use to inject native bridge JavaScript.
     * A native bridge is a script run on the web page that enables communication between
     * JavaScript and native code.
     */
    fun injectNativeBridge(type: String) {
        // An empty type only recomputes isExternalApp. Any non-empty type injects the
        // nativeBridge.js asset.
        activityRef.get()?.let {
            if (type.isEmpty()) {
                isExternalApp = it.packageName != AppEnvironment.getAppPackageName()
            } else {
                it.evaluateScript(JsonUtils.readAsset(it, "nativeBridge.js"))
            }
        }
    }

    /**
     * Use to inject chatbot script in the Java Script
     */
    fun injectChatbotScript(type: String) {
        activityRef.get()?.let {
            if (type == "CHATBOT") {
                // Kotlin's toBoolean is true only for "true" in any case, so any other config
                // value keeps the chatbot script out.
                if (AppConfigHolder.LocalizedStrings.getValue("enableChatbotInApp").toBoolean())
                    it.evaluateScript(JsonUtils.readAsset(it, "chatbot.js"))
            }
        }
    }

    /**
     * Any string result from SecureStorage ends the flow as a failure, with the tag and response
     * logged.
     */
    override fun putString(reqTag: String, respString: String) {
        showRequestNotProcessed()
        progressDialog?.dismiss()
        finishWithHome()
        // log message
        Timber.e("%s%s", reqTag, respString)
    }

    fun acceptThirdPartyCookies(webView: WebView) {
        // Below API 21 nothing is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webCookieManager.setAcceptThirdPartyCookies(webView, true) //API>=21
    }

    fun sendData(data: String) {
        AnalyticsWrapper.sendData(data)
    }

    fun postJsonEvent(jsonString : String, isRec : Boolean){
        // The dispatched action updates the store, and the resulting header state comes back
        // through newState.
        EventBus.getStore().dispatch(HeaderDataAction(jsonString, isRec))
    }

    fun setTripArray(tripArray: JSONArray?) {
        this.tripArray = tripArray
    }

    /**
     * A non-empty ERROR_MESSAGE fails the flow. A response that is not a JSON object yields an
     * empty message and takes the success path. The raw response is stored before the profiles are
     * parsed.
     */
    override fun onSuccess(reqTag: String, data: String, originalRequest: Map<RequestKey, Any>) {
        val errorMsg = extractErrorMessage(data)
        if (errorMsg.isNotEmpty()) {
            showRequestNotProcessed()
            progressDialog?.dismiss()
            finishWithHome()
        } else {
            DatabaseReader.store("DB_USERPROFILES_RESPONSE", data)

            fetchUserProfiles(reqTag, data) {
                AppEnvironment.setLoggedIn(true)
                UpcomingTrips.setAttribute(loginTag, AppEnvironment.isLoggedIn().toString())

                oauthData?.let {
                    SecureStorage.process(appContext, "ENCRYPTION", it.toByteArray(), this)
                }
            }
        }
    }

    /**
     * Posts a profile refresh request; when the status is CONF the refresh is forced.
     */
    fun postProfileRefresh() {

        // FORCE_REFRESH_PROFILE is set only when the current status is CONF, and otherwise the
        // arguments are null.
        var activityName: String = WebViewActivity::class.java.simpleName
        var refreshArgs: Bundle? = null
        if (status == "CONF") {
            refreshArgs = bundleOf("FORCE_REFRESH_PROFILE" to true)
        }
        EventBus.getStore().dispatch(TripListModifiedEvent(activityName,
                "PROFILE_REFRESH", activityRef, refreshArgs))
    }

    /**
     * Every profile request error shows the toast, dismisses the dialog, logs and goes home.
     */
    override fun onError(reqTag: String, error: String, originalRequest: Map<RequestKey, Any>) {
        showRequestNotProcessed()
        progressDialog?.dismiss()
        Timber.e("$reqTag error $error is received, unable to get profile data")
        finishWithHome()
    }

    /**
     * Null tells the WebView to load the request itself. Until one POST succeeds, the endpoint is
     * posted with requestParams. Its cookies are stored and then synced, so the WebView cookie jar
     * holds them before the returned stream is rendered as text/html. A malformed endPointUrl
     * throws from URL().
     */
    fun interceptRequest(endPointUrl: String, type: String): WebResourceResponse? {
        if (isResponseReceived)
            return null

        val url = URL(endPointUrl)
        val connection = openPostConnection(url, type)
        return connection?.let {
            storeCookies(it, url)
            syncCookies(url)
            WebResourceResponse("text/html", it.contentEncoding, it.inputStream)
        }
    }

    /**
     * Returns the ERROR_MESSAGE value, or an empty string when the key is missing or the text is
     * not a JSON object (a JSON array, for example).
     */
    private fun extractErrorMessage(json: String): String {
        val defaultMessage = ""
        try {
            val jsonObject = JSONObject(json)
            return if (jsonObject.has("ERROR_MESSAGE")) jsonObject.getString("ERROR_MESSAGE") else defaultMessage

        } catch (ex: java.lang.Exception) {
            Timber.e(ex.toString())
        }
        return defaultMessage

    }

    fun storeLoyaltyData(loyaltyData: String) {
        // Expects {"refxProfileData":{"profileData":[...]}}. A missing key throws JSONException,
        // which is not caught here. The profile array is stored as LIGHT_LOGIN, and the converted
        // model goes through the same profile save as the OAuth path but with no encryption step.
        val profile = JSONObject(loyaltyData)
        val refxProfileData = profile.getJSONObject("refxProfileData")
        val profileData = refxProfileData.getJSONArray("profileData").toString()
        DatabaseReader.store("LIGHT_LOGIN", profileData)

        val userProfileData = ProfileParser.toDbModel(refxProfileData.toString())
        if (userProfileData != null) {
            DatabaseReader.store("DB_USERPROFILES_RESPONSE", userProfileData.toString())
            fetchUserProfiles("LOGIN_REQ", userProfileData.toString()) {
                AppEnvironment.setLoggedIn(true)
                UpcomingTrips.setAttribute(loginTag, AppEnvironment.isLoggedIn().toString())
            }
        }
    }

    fun closeDxPopup(): Boolean {

        // The status match ignores case, e.g. "DXPOPUP" also matches. True means the close was
        // forwarded to the page script.
        return if ("dxPopUp".equals(status, true)) {
            activityRef.get()?.loadPageUrl("javascript:nativeAppCommunication.onCloseClicked()")
            true
        } else {
            false
        }
    }

    fun isConfirmationRefx(): Boolean {
        // Example: status "confirmation" on the search page with bookingType "refx" resolves to
        // REFX and returns true.
        val flowType: String = resolveFlowType()
        return "CONFIRMATION".equals(status, true) && (flowType == "REFX" || flowType == "REFXMKT")
    }

    fun finishWithHome() {

        // NAVIGATED_FROM_WEBVIEW is written before the HOME event is dispatched.
        val prefEditor = AppPreferences.appSharedPreferences.edit()
        prefEditor.putBoolean(navigatedFromWebViewKey, true)
        prefEditor.apply()
        EventBus.getStore().dispatch(TripListModifiedEvent("WEBVIEW_ACTIVITY", "HOME", activityRef))
    }

    fun openWebViewRedirect(data: String) {

        // WebViewHelper parses the redirect into a target source and its bundle.
        val (source, bundle) = WebViewHelper.parseRedirect(data)

        activityRef.get()?.let {

            // The event is dispatched only when the target source differs from the current one,
            // but the activity finishes either way.
            if (it.source != source) {
                EventBus.getStore().dispatch(
                        TripListModifiedEvent("WEBVIEW_ACTIVITY",
                                source, activityRef, bundle))
            }
            //kill activity on sign Out
            it.finish()
        }

    }

    fun logCheckinList(data: String) {
        Timber.d("checkinlist $data")
    }

    fun openHyperLink(hyperLinkData: String) {

        try {
            // A missing url key gives an empty string, so nothing opens. Invalid JSON is only
            // logged.
            val obj = JSONObject(hyperLinkData)
            val urlString = obj.optString("url")
            if (urlString.isNotEmpty())
                openUrl(urlString)
        } catch (e1: JSONException) {
            Timber.e(e1)
        }
    }

    fun sendBoardingPass(mbpData: String, type: String) {

        // The lists are merged only when a stored list exists and mbpData is non-empty. Otherwise
        // the stored list is replaced by whatever mbpData parses to.
        DatabaseReader.read("DB_SSCI_BOARDINGPASS") { mbpString ->
            if (!mbpString.isNullOrEmpty() && mbpData.isNotEmpty()) {

                val mbpList = JsonUtils.getGson().fromJson(mbpString, object
                : com.google.gson.reflect.TypeToken<ArrayList<BoardingPass?>?>() {}.type) as ArrayList<BoardingPass>

                // REFX data uses its own parser. Both branches dispatch the list and refresh
                // actions with the same final list.
                val newMbpList = if (type == "REFX") BoardingPassParser.parseRefx(mbpData) else BoardingPassParser.parse(mbpData)
                val finalMbpList = BoardingPassMerger.merge(mbpList, newMbpList)

                val castClass = JsonUtils.getGson().toJson(finalMbpList,
                        object : com.google.gson.reflect.TypeToken<ArrayList<BoardingPass?>?>() {}.type)

                DatabaseReader.store("DB_SSCI_BOARDINGPASS", castClass)

                EventBus.getStore().dispatch(BoardingPassListAction(finalMbpList))
                EventBus.getStore().dispatch(BoardingPassRefreshAction(finalMbpList))

            } else {

                //store mbp to db
                val mbpList = if (type == "REFX") BoardingPassParser.parseRefx(mbpData) else BoardingPassParser.parse(mbpData)

                val castClass = JsonUtils.getGson().toJson(mbpList,
                        object : com.google.gson.reflect.TypeToken<ArrayList<BoardingPass?>?>() {}.type)

                DatabaseReader.store("DB_SSCI_BOARDINGPASS", castClass)

                EventBus.getStore().dispatch(BoardingPassListAction(mbpList))
                EventBus.getStore().dispatch(BoardingPassRefreshAction(mbpList))
            }
        }
    }

    /**
     * Maps the page source to its configured flow type, upper-cased. For example, the search page
     * with bookingType "refx" gives REFX, and any other source gives an empty string.
     */
    private fun resolveFlowType(): String {
        val bookTripType = AppConfigHolder.LocalizedStrings.getValue("bookingType").toUpperCase()
        val getTripType = AppConfigHolder.LocalizedStrings.getValue("getTripType").toUpperCase()
        val tripRefreshFlow = AppConfigHolder.LocalizedStrings.getValue("tripRefreshFlow").toUpperCase()

        val flowType = when (activityRef.get()?.source) {
            PageSource.TRIP_DETAILS.value -> getTripType
            PageSource.SEARCH.value -> bookTripType
            PageSource.SELF_REACCOMODATION.value -> tripRefreshFlow
            else -> {
                ""
            }
        }
        return flowType
    }

    /**
     * Handles two shapes. For the REFX or DC flow types, or when pageTripData is present, a
     * non-empty pageTripData.id is copied into recLoc: {"pageTripData":{"id":"ab1"}} gives ("AB1",
     * [that object], true). Otherwise the first name in the object is the key: {"xy2":[...]} gives
     * ("XY2", that array, false). Any other case, or any exception, gives ("", empty array,
     * false).
     */
    fun parseTripData(tripData: String, flowType: String): Triple<String, JSONArray, Boolean> {

        try {
            val tripJson = JSONObject(tripData)
            var pnrKey: String
            val tripData: JSONArray
            if (flowType == "REFX" || flowType == "DC" || tripJson.has("pageTripData")) {

                if (tripJson.has("pageTripData")) {

                    val singleTrip = tripJson.getJSONObject("pageTripData")
                    if (singleTrip != null && singleTrip.has("id")) {
                        val id = singleTrip.getString("id")
                        if (id.isNotEmpty()) {
                            val idString = singleTrip.getString("id")
                            singleTrip.put("recLoc", idString)
                            tripData = JSONArray()
                            tripData.put(0, singleTrip)
                            pnrKey = idString.uppercase()
                            return Triple<String, JSONArray, Boolean>(pnrKey, tripData, true)
                        }
                    }
                }
            } else {
                val iterator = tripJson.names()

                if (iterator != null && (iterator.length() > 0)) {
                    val pnr = iterator.getString(0)
                    pnrKey = pnr.uppercase()
                    tripData = tripJson.getJSONArray(pnr)
                    return Triple<String, JSONArray, Boolean>(pnrKey, tripData, false)
                }
            }

            pnrKey = ""
            tripData = JSONArray()

            return Triple<String, JSONArray, Boolean>(pnrKey, tripData, false)

        } catch (ex: java.lang.Exception) {
            Timber.e(ex.toString())
            val pnrKey = ""
            val tripData = JSONArray()

            return Triple<String, JSONArray, Boolean>(pnrKey, tripData, false)
        }

    }

    fun getTripArray(): JSONArray? {
        return tripArray
    }

    fun getNoContent(): String {
            return ""
    }

    /**
     * Proceeds only with a non-empty key and a non-empty array. The parsed array is nested once
     * more, so [t] becomes [[t]]. setTripArray runs before publishTripStatus so that the status
     * reads Success. The refresh time is stored before the trip list is saved or merged. Any
     * exception is only logged.
     */
    fun handleTripData(tripData: String) {
        try {
            // Determine trip reference key
            val bookTripType = AppConfigHolder.LocalizedStrings.getValue("bookingType").toUpperCase()
            var getTripType = AppConfigHolder.LocalizedStrings.getValue("getTripType").toUpperCase()
            val tripRefreshFlow = AppConfigHolder.LocalizedStrings.getValue("tripRefreshFlow").toUpperCase()

            var flowType = when (activityRef.get()?.source) {
                PageSource.TRIP_DETAILS.value -> getTripType
                PageSource.SEARCH.value -> bookTripType
                PageSource.SELF_REACCOMODATION.value -> tripRefreshFlow
                else -> {
                    ""
                }
            }

            val parts = parseTripData(tripData, flowType)

            val tripIdKey = parts.first
            val tripArray = parts.second
            val isRistDetails = parts.third

            if (tripIdKey.isNotEmpty() && tripArray.length() > 0) {

                val wrappedTrips = JSONArray().apply { put(tripArray) }
                setTripArray(wrappedTrips)
                publishTripStatus()
                val prefEditor = AppPreferences.appSharedPreferences.edit()
                prefEditor.putLong(tripRefreshTimeKey, System.currentTimeMillis())
                prefEditor.apply()

                DatabaseReader.read("DB_TRIPLIST") { tripString ->
                    if (tripString.isNullOrEmpty()) {
                        // REFX, DC and pageTripData shapes pass through wrapTrips, and tripArray
                        // is replaced by the result. A null result clears tripArray and saves
                        // nothing.
                        if (flowType == "REFX" || flowType == "DC" || isRistDetails) {

                            val tripData: JSONArray? = TripStorageHelper.wrapTrips(wrappedTrips)
                            setTripArray(tripData)

                            if (tripData != null) {
                                TripStorageHelper.saveTrips(tripData, appContext)
                            }
                        } else {
                            TripStorageHelper.saveTrips(wrappedTrips, appContext)
                        }
                    } else {
                        if (flowType == "REFX" || flowType == "DC" || isRistDetails) {
                            val tripData = TripStorageHelper.wrapTrips(wrappedTrips)
                            setTripArray(tripData)

                            if (tripData != null) {

                                // The merge gets the stored JSON, the first wrapped element, the
                                // upper-cased key and the wrapped array.
                                TripStorageHelper.mergeTrips(tripString, tripData.getJSONArray(0),
                                        tripIdKey, tripData, appContext)
                            }
                        } else {
                            // Other flows merge the parsed array directly, keyed by the first name
                            // of the trip JSON.
                            TripStorageHelper.mergeTrips(tripString, tripArray, tripIdKey, wrappedTrips, appContext)
                        }
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            Timber.e(ex.toString())
        }
    }

    fun handleAuthData(data: String) {
        // The dialog is shown before any check so that every exit path below can dismiss it.
        progressDialog = LoadingDialog(appContext)
        progressDialog?.show(AppConfigHolder.LocalizedStrings.getText("tx_merci_loading"), emptyMap())

        if (data.isNotEmpty()) {
            // The raw data is kept before parsing so that onSuccess can encrypt it later.
            oauthData = data
            try {
                val jsonobj = JSONObject(data)
                // An error key means an auth failure: it is logged through AuthError, and the user
                // is sent home without a profile request.
                if (jsonobj.has("error")) {
                    val err = JsonUtils.getGson().fromJson(data, AuthError::class.java)
                    showRequestNotProcessed()
                    progressDialog?.dismiss()
                    Timber.e(err.errorDescription)
                    finishWithHome()
                } else {
                    requestProfile(data)
                }

            } catch (ex: com.google.gson.JsonParseException) {
                showRequestNotProcessed()
                progressDialog?.dismiss()
                Timber.e(ex.localizedMessage)
                finishWithHome()
            } catch (ex: JSONException) {
                showRequestNotProcessed()
                progressDialog?.dismiss()
                Timber.e(ex.localizedMessage)
                finishWithHome()
            }
        } else {
            showRequestNotProcessed()
            progressDialog?.dismiss()
            Timber.e("Empty data for access token")
            finishWithHome()
        }
    }

    fun handleInputBundle(bundle: Bundle) {
        Timber.d(bundle.toString())
        // Missing WV_INPUT_MODE reads as empty. The title is set before the page loads.
        inputMode = bundle.getString("WV_INPUT_MODE", "")

        if (bundle.containsKey("WV_TITLE")) {
            activityRef.get()?.apply { configureActivityTitle(bundle.getString("WV_TITLE", "")) }
        }

        readRequestBundle(bundle)
    }

    /**
     * Does nothing when the activity is gone or allow_access_calendar is false, and that
     * preference defaults to true. Without calendar permission, the dialog receives the trip data.
     * With permission, CalendarSync.tripData must be set first, because syncCalendar is given only
     * the activity.
     */
    fun handleCalendarAccess(tripData: String, context: Context) {
        val activity = activityRef.get()
        if (activity != null) {
            val prefs = AppPreferences.appSharedPreferences

            val allowAccess = prefs.getBoolean("allow_access_calendar", true)

            if (allowAccess) {
                if (!CalendarPermission.isGranted(context)) {
                    // Show permission dialog if not granted
                    CalendarSync.showPermissionDialog(tripData, context, activity)
                } else {
                    // Permission granted -> sync directly
                    CalendarSync.tripData = tripData
                    CalendarSync.syncCalendar(activity)
                }
            }
        }
    }

    /**
     * Use to handle back press event.
     */
    fun handleBackPress() {
        // Runs on the back handler's layout pass, and the first matching case wins: dxPopUp close,
        // then home once loading is complete, then a direct exit for an external app, then a
        // direct exit for profile or status screens, then the discard dialog. For example, a
        // profile page that has finished loading goes home rather than exiting.
        activityRef.get()?.backHandler?.runOnLayout {
            when {
                "dxPopUp".equals(status, true) -> {
                    activityRef.get()?.loadPageUrl("javascript:nativeAppCommunication.onCloseClicked()")
                }
                isLoadComplete -> {

                    /**
                     * Loading is complete: finish webView and
                     * open dashboard screen
                     */
                    finishWithHome()
                }

                isExternalApp -> {
                        activityRef.get()?.exitActivity()
                }
                isProfileOrStatusScreen() -> {
                        activityRef.get()?.exitActivity()

                }
                else -> {
                    /**
                     * Otherwise show alert dialog to
                     * confirm whether to discard the data or not
                     */
                    activityRef.get()?.showDiscardDialog()
                }
            }
        }
    }





}
