/*
 * Fetches loyalty enrollment configuration and state and city lists, and submits member
 * enrollment. Each call becomes a tagged network request, and the reply is routed back to the
 * caller's lambda. Each public method stores its callback in a per-kind field, builds either a
 * configured OAuth2 URL or a host-based URL with query parameters, and hands it to sendRequest,
 * which sends it in the background with this object as listener. onSuccess and onError use the
 * request tag to pick the parser and the stored callback, and failures go through handleError,
 * which shows a toast and reports false. Because callbacks live in fields, a second call of the
 * same kind made before the first reply replaces the earlier callback.
 */
package app.loyalty.config

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import app.auth.AuthSession
import app.callbacks.prefs.PreferencesProvider
import app.checkin.params.DxRequestClient
import app.checkin.params.ServerEndpoints
import app.config.AppConfigHolder
import app.enroll.user.CityOption
import app.enroll.user.ConfigData
import app.enroll.user.EnrollUserObject
import app.enroll.user.StateOption
import app.enroll.view.LoyaltyConfigSource
import app.environment.defaultLangCode
import app.logging.AppLog
import app.loyalty.parser.ConfigParser
import app.network.request.ApiRequests as NetworkClient
import app.network.request.RequestCallback
import app.toast.ToastMaker
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.google.gson.GsonBuilder
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Acts as both the data source for the enrollment views and the network listener, so one instance
 * receives the replies for all four request kinds.
 */
class LoyaltyConfigRepository(context: Context) : LoyaltyConfigSource, RequestCallback {

    /**
     * Held weakly. Once the referent is gone, each public method returns without sending anything,
     * so its callback never fires, and error toasts are skipped.
     */
    var contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * Set at the start of the matching public method and read when the tagged reply arrives; the
     * latest caller of each kind wins.
     */
    private lateinit var configDataCallback: (Boolean, ConfigData?) -> Unit
    private lateinit var stateListCallBack: (Boolean, ArrayList<StateOption>?) -> Unit
    private lateinit var cityListCallBack: (Boolean, ArrayList<CityOption>?) -> Unit
    private lateinit var userEnrolledCallBack: (Boolean, String?) -> Unit

    /**
     * Each tag is sent as REQ_TAG and comes back in onSuccess or onError, where it selects both
     * the parser and the stored callback to invoke.
     */
    private val configDataTag = "GET_CONFIG_DATA"
    private val stateListTag = "GET_STATE_BY_COUNTRY"
    private val cityListTag = "GET_CITY_BY_STATE"
    private val enrollUserTag = "ENROLL_USER"

    // API key header sent with OAuth2 requests
    private fun requestHeaders(): Map<String, String> {
        return mapOf("API_KEY" to AppConfigHolder.getString("loyaltyOAuth2ApiKey"))
    }

    private fun buildUrl(path: String): Uri {
        val host        = AppConfigHolder.getEnvironmentValue("host")
        val requestPath = AppConfigHolder.getString("almsRequestPath")
        val folder      = "merciClientWS"
        val urlStr      = "${ServerEndpoints.scheme()}://$host/$folder/$requestPath$path"
        return Uri.parse(urlStr)
    }


    /**
     * Chooses one of four request shapes from method, json and the profileType setting, with all
     * comparisons ignoring case.
     */
    private fun sendRequest(url: String, tag: String, method: String, json: String? = null) {
        val headers = requestHeaders()
        // Only the OAUTH2 branches attach the API_KEY header. A non-OAUTH2 POST with a null or
        // empty json matches none of the first three cases and falls to the else branch, so it
        // goes out as a plain GET with no body.
        val request: MutableMap<NetworkClient.RequestKey, Any?> = when {
            method.equals(
                "post",
                true
            ) && !json.isNullOrEmpty() && !AppConfigHolder.getString("profileType").equals(
                "OAUTH2",
                true
            ) -> mutableMapOf(
                NetworkClient.RequestKey.URL to url,
                NetworkClient.RequestKey.METHOD to "POST",
                NetworkClient.RequestKey.TYPE to "JSON",
                NetworkClient.RequestKey.JSON_PARAM to JsonUtils.toJsonObject(json),
                NetworkClient.RequestKey.REQ_TAG to tag
            )

            AppConfigHolder.getString("profileType").equals(
                "OAUTH2",
                true
            ) && method.equals("get", true) -> mutableMapOf(
                NetworkClient.RequestKey.URL to url,
                NetworkClient.RequestKey.METHOD to "GET",
                NetworkClient.RequestKey.TYPE to "JSON",
                NetworkClient.RequestKey.REQUEST_HEADERS to headers,
                NetworkClient.RequestKey.REQ_TAG to tag
            )

            AppConfigHolder.getString("profileType").equals(
                "OAUTH2",
                true
            ) && method.equals("post", true) -> mutableMapOf(
                NetworkClient.RequestKey.URL to url,
                NetworkClient.RequestKey.METHOD to "POST",
                NetworkClient.RequestKey.TYPE to "JSON",
                NetworkClient.RequestKey.JSON_PARAM to JsonUtils.toJsonObject(json),
                NetworkClient.RequestKey.REQUEST_HEADERS to headers,
                NetworkClient.RequestKey.REQ_TAG to tag
            )

            else -> mutableMapOf(
                NetworkClient.RequestKey.URL to url,
                NetworkClient.RequestKey.METHOD to "GET",
                NetworkClient.RequestKey.TYPE to "JSON",
                NetworkClient.RequestKey.REQ_TAG to tag
            )
        }


        // The map is cast to non-null values and sent off the calling thread, and the reply
        // arrives in onSuccess or onError of this instance.
        doAsync {
            NetworkClient.requestWithToken(
                request as Map<NetworkClient.RequestKey, Any>,
                this@LoyaltyConfigRepository
            )
        }
    }

    /**
     * The configured base is used as is and "COUNTRY=" is appended directly, so any separator
     * before it comes from the configured value. For example, country "US" and state "CA" give
     * base + "COUNTRY=US&STATE=CA&LANGUAGE=" + language code, a null or blank state drops the
     * STATE part, and a null country becomes the text "null".
     */
    private fun buildCityUrl(country: String?, state: String?): String {
        val cityUrl = StringBuilder()
        val stateCityUrl = AppConfigHolder.getString("loyaltyOauth2ConfigUrlCities")
        cityUrl.append(stateCityUrl)
        cityUrl.append("COUNTRY=" + country)
        return if (state.isNullOrBlank()) {
            cityUrl.append(
                "&LANGUAGE=" + defaultLangCode
            ).toString()
        } else {
            cityUrl.append("&STATE=" + state)
                .append("&LANGUAGE=" + defaultLangCode).toString()
        }
    }

    /**
     * Uses the same concatenation as buildCityUrl without a state part; for example, "FR" gives
     * base + "COUNTRY=FR&LANGUAGE=" + language code.
     */
    private fun buildStateUrl(country: String?): String {
        val stateListCountryUrl = AppConfigHolder.getString("loyaltyOauth2ConfigUrlStates")
        val stateCountryParam   = "COUNTRY=" + country
        val languageParam       = "&LANGUAGE=" + defaultLangCode
        val fullStateCountryUrl = stateListCountryUrl + stateCountryParam + languageParam
        return fullStateCountryUrl
    }

    // error handler with defaults
    private fun handleError(tag: String, message: String? = null) {
        // Reached for network errors, parse failures and NOK replies. It logs, shows a toast with
        // the given message or a localized fallback if the context is still alive, then reports
        // false with null data to the stored callback. A tag other than the four known ones does
        // nothing.
        when (tag) {
            configDataTag -> {
                AppLog.log("unable to get response")
                val msg = message ?: AppConfigHolder.getText("tx_merciapps_loyalty_config_failed")
                contextRef.get()?.let {
                    ToastMaker.makeToast(it, msg).show()
                }
                configDataCallback(false, null)
            }

            stateListTag -> {
                AppLog.log("Unable to fetch state list")
                val msg = message ?: AppConfigHolder.getText("tx_merciapps_fetch_state_failed")
                contextRef.get()?.let {
                    ToastMaker.makeToast(it, msg).show()
                }
                stateListCallBack(false, null)
            }

            cityListTag -> {
                AppLog.log("Unable to fetch city list")
                val msg = message ?: AppConfigHolder.getText("tx_merciapps_fetch_city_failed")
                contextRef.get()?.let {
                    ToastMaker.makeToast(it, msg).show()
                }
                cityListCallBack(false, null)
            }

            enrollUserTag -> {
                AppLog.log("Unable to enroll the user")
                val msg = message ?: AppConfigHolder.getText("tx_merciapps_enroll_user_failed")
                contextRef.get()?.let {
                    ToastMaker.makeToast(it, msg).show()
                }
                userEnrolledCallBack(false, null)
            }
        }
    }

    /**
     * The URL is chosen by AuthSession.isOAuth2Enabled(), while headers and body in sendRequest
     * are chosen by profileType, so both settings together decide the final request.
     */
    override fun fetchConfigData(callback: (Boolean, ConfigData?) -> Unit) {
        configDataCallback = callback
        contextRef.get()?.let { context ->
            // Environment and site code for the request
            val environment = DxRequestClient.instance.getConfigValue(context, "ENV").uppercase(Locale.getDefault())
            // ENV is uppercased first, so "prod" and "PROD" both leave ENV out. Any other
            // non-empty value, for example "QA", sends ENV=UAT, and an empty value sends nothing.
            val rawEnvironmentParam = if (environment.isNotEmpty() && environment != "PROD") {
                "UAT"
            } else {
                ""
            }

            val siteCode = DxRequestClient.instance.getConfigValue(context, "SITE_CODE").uppercase(Locale.getDefault())


            val uri = buildUrl("config").buildUpon()
                .appendQueryParameter("LANGUAGE", defaultLangCode)
                .appendQueryParameter("SITE", siteCode)

            if (rawEnvironmentParam.isNotEmpty()) {
                uri.appendQueryParameter("ENV", rawEnvironmentParam)
            }

            val oauthConfigUrl = AppConfigHolder.getString("loyaltyOauth2ConfigUrl")
            val oauthConfigParam = "LANGUAGE=" + defaultLangCode
            val Oauth2Config = (oauthConfigUrl + oauthConfigParam)

            // In OAuth2 mode the host-based uri built above is discarded, and only the configured
            // URL plus LANGUAGE is requested, without SITE or ENV.
            val requestPath = if (AuthSession.isOAuth2Enabled()) {
                Oauth2Config
            } else {
                uri.build().toString()
            }

            sendRequest(requestPath, configDataTag, "get")
        }
    }

    override fun fetchStates(
        countryCode: String,
        callback: (Boolean, ArrayList<StateOption>?) -> Unit
    ) {
        stateListCallBack = callback
        contextRef.get()?.let { context ->

            // Environment and site code for the request
            val environment = DxRequestClient.instance.getConfigValue(context, "ENV").uppercase(Locale.getDefault())
            val rawEnvironmentParam = if (environment.isNotEmpty() && environment != "PROD") "UAT" else ""

            val siteCode = DxRequestClient.instance.getConfigValue(context, "SITE_CODE").uppercase(Locale.getDefault())

            val uri = buildUrl("stateByCountry").buildUpon()
                .appendQueryParameter("COUNTRY", countryCode)
                .appendQueryParameter("LANGUAGE", defaultLangCode)
                .appendQueryParameter("SITE", siteCode)

            if (rawEnvironmentParam.isNotEmpty()) {
                uri.appendQueryParameter("ENV", rawEnvironmentParam)
            }

            // In OAuth2 mode only COUNTRY and LANGUAGE reach the server through buildStateUrl;
            // SITE and ENV exist only in the host-based form.
            val requestPath = if (AuthSession.isOAuth2Enabled()) {
                buildStateUrl(countryCode)
            } else {
                uri.build().toString()
            }

            sendRequest(requestPath, stateListTag, "get")
        }
    }

    override fun fetchCities(
        state: String?,
        countryCode: String,
        callback: (Boolean, ArrayList<CityOption>?) -> Unit
    ) {
        cityListCallBack = callback
        contextRef.get()?.let { context ->
            // Environment and site code for the request
            val environment = DxRequestClient.instance.getConfigValue(context, "ENV").uppercase(Locale.getDefault())
            val rawEnvironmentParam = if (environment.isNotEmpty() && environment != "PROD") "UAT" else ""

            val uri = buildUrl("cityByCountryState").buildUpon()
            val siteCode = DxRequestClient.instance.getConfigValue(context, "SITE_CODE").uppercase(Locale.getDefault())

            // STATE is added first and only when non-blank, so the query order is STATE, COUNTRY,
            // LANGUAGE, SITE, then ENV when set.
            if (!state.isNullOrBlank()) uri.appendQueryParameter("STATE", state)
            uri.appendQueryParameter("COUNTRY", countryCode)
                .appendQueryParameter("LANGUAGE", defaultLangCode)
                .appendQueryParameter("SITE", siteCode)

            if (rawEnvironmentParam.isNotEmpty()) {
                uri.appendQueryParameter("ENV", rawEnvironmentParam)
            }

            val requestPath = if (AuthSession.isOAuth2Enabled()) {
                // The original state value is passed on, and buildCityUrl applies the same blank
                // check to decide whether STATE appears.
                buildCityUrl(countryCode, state)
            } else {
                uri.build().toString()
            }

            sendRequest(requestPath, cityListTag, "get")
        }
    }

    override fun enrollUser(
        params: EnrollUserObject,
        callback: (Boolean, String?) -> Unit
    ) {
        userEnrolledCallBack = callback
        contextRef.get()?.let { context ->
            // Environment and site code for the request
            val environment = DxRequestClient.instance.getConfigValue(context, "ENV").uppercase(Locale.getDefault())
            val rawEnvironmentParam = if (environment.isNotEmpty() && environment != "PROD") "UAT" else ""
            val siteCode = DxRequestClient.instance.getConfigValue(context, "SITE_CODE").uppercase(Locale.getDefault())
            val uri = buildUrl("enrollMember").buildUpon()

            // Unlike the other requests, ENV is added here before LANGUAGE and SITE, so it comes
            // first in the query string when present.
            if (rawEnvironmentParam.isNotEmpty()) {
                uri.appendQueryParameter("ENV", rawEnvironmentParam)
            }

            uri.appendQueryParameter("LANGUAGE", defaultLangCode)
                .appendQueryParameter("SITE", siteCode)


            val enrollMemberUrl = AppConfigHolder.getString("loyaltyOauth2EnrollMember")

            val enrollParam = "LANGUAGE=" + defaultLangCode

            val requestPath = if (AuthSession.isOAuth2Enabled()) {
                (enrollMemberUrl + enrollParam)
            } else {
                uri.build().toString()
            }

            // Under OAuth2 the caller's params object is changed in place. The first email's
            // address moves into emailaddress, which becomes an empty string when emails is null,
            // and emails and consent are set to null before serialization.
            if (AuthSession.isOAuth2Enabled()) {
                params.emailaddress = params.emails?.get(0)?.emailAddress ?: ""
                params.emails = null
                params.consent = null
            }

            val json = JsonUtils.toJson(
                params,
                EnrollUserObject::class.java
            ).toString()
            sendRequest(requestPath, enrollUserTag, "post", json)
        }
    }


    override fun onSuccess(
        reqTag: String,
        data: String,
        originalRequest: Map<NetworkClient.RequestKey, Any>
    ) {
        try {
            // A parse failure here, or any missing key read below, lands in the catch and reports
            // failure with the default message.
            val jsonData = JsonUtils.toJsonObject(data)

            // By operator precedence this reads as (status present and equal to OK) or profileType
            // is OAUTH2. Under OAUTH2, every reply that parses is therefore treated as a success
            // whatever its status.
            if (jsonData.has("status") && jsonData.getString("status").equals(
                    "OK",
                    ignoreCase = true
                ) || AppConfigHolder.getString("profileType").equals("OAUTH2", true)
            ) {
                when (reqTag) {
                    configDataTag -> {
                        // The password rules are stored with apply(), which writes asynchronously,
                        // and the callback is told true only after that write has been queued.
                        val configData: ConfigData = ConfigParser.toConfigData(jsonData)
                        val passwordObj: JSONObject = ConfigParser.toPasswordJson(jsonData)
                        val editor: SharedPreferences.Editor =
                            PreferencesProvider.getPreferences().edit()
                        editor.putString(
                            "passwordValidationObject",
                            passwordObj.toString()
                        )
                        editor.apply()
                        configDataCallback(true, configData)
                    }

                    stateListTag -> {
                        // A missing stateList key throws into the catch, while an empty array
                        // reports success with an empty list. Each element is turned back into
                        // text and mapped by a new Gson instance with serializeNulls.
                        val stateArr = jsonData.getJSONArray("stateList")
                        val stateList = ArrayList<StateOption>()
                        for (i in 0 until stateArr.length()) {
                            val states = stateArr.getJSONObject(i)
                            stateList.add(
                                GsonBuilder().serializeNulls().create()
                                    .fromJson(states.toString(), StateOption::class.java)
                            )
                        }
                        stateListCallBack(true, stateList)
                    }

                    cityListTag -> {
                        // Handled like the state list, with "cityList" as the key and CityOption
                        // as the element type.
                        val cityArr = jsonData.getJSONArray("cityList")
                        val cityList = ArrayList<CityOption>()
                        for (i in 0 until cityArr.length()) {
                            val cities = cityArr.getJSONObject(i)
                            cityList.add(
                                GsonBuilder().serializeNulls().create()
                                    .fromJson(cities.toString(), CityOption::class.java)
                            )
                        }
                        cityListCallBack(true, cityList)
                    }

                    enrollUserTag -> {
                        AppLog.log("Enrollment Successful")
                        // The member id is read from "id"; if that key is absent, the catch path
                        // reports failure instead.
                        userEnrolledCallBack(true, jsonData.getString("id"))
                    }
                }
            } else if (jsonData.has("status")) {
                val status = jsonData.getString("status")
                // The processMessage is passed to handleError, which shows it.
                if (status.uppercase(Locale.getDefault()) == "NOK") {
                    handleError(
                        reqTag,
                        jsonData.getString("processMessage")
                    )

                }
            }

        } catch (e: Exception) {
            AppLog.log("Unable to parse json")
            // No message is passed, so the per-tag localized fallback text is shown.
            handleError(reqTag)
        }
    }

    override fun onError(
        reqTag: String,
        error: String,
        originalRequest: Map<NetworkClient.RequestKey, Any>
    ) {
        // The error text from the network layer is not passed on, so the user always sees the
        // per-tag fallback message.
        handleError(reqTag)
    }

}
