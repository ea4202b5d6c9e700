/*
 * Runs the app's cold start as a chain of callbacks, from the splash fragment to MainActivity.
 * onCreate reads version and migration flags from AppPreferences, copies legacy preferences,
 * stores any deep link for a logged-out user and shows the splash fragment. When the splash
 * completes, invokeNextScreen applies the root gate and calls continueLaunch. On a migration run,
 * continueLaunch restores credentials, then migrates the legacy key-value database, then upgrades
 * recent searches, then loads search data. Every branch that proceeds ends in startMainActivity.
 * loginCompleted and migrationNeeded are shared between these steps, so autoLoginIfCredentials
 * must run before loadDatabaseThen decides whether to drop the legacy tables.
 */
package com.dalrotia.mdesmdp.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.config.AppConfigHolder
import app.browser.asBoolean
import app.browser.asBooleanWithDefault
import app.browser.toIntOrZero
import app.browser.BrowserUtilsKt.updateDefaultLocale
import app.network.request.NetworkState
import app.callbacks.DatabaseReader
import app.callbacks.prefs.AppPreferences
import app.base.BaseActivity
import app.core.style.ViewStyler
import app.cookies.fragment.CookieBannerFragment
import alert.dialog.AlertDialogFragment
import app.events.EventBus
import app.search.routes.RouteRestrictionParser
import app.checkin.AppEnvironment
import app.checkin.params.DxRequestClient
import app.checkin.params.ServerEndpoints
import app.search.helpers.AirportNames
import app.search.helpers.loadSearchData
import app.core.shared.model.BoardingPass
import app.ui.action.BookingDataAction
import app.ui.action.TripListModifiedEvent
import app.trips.UpcomingTrips
import app.logging.AppLog as LoggerInstance
import com.dalrotia.mdesmdp.AppController
import com.dalrotia.mdesmdp.database.KeyValueStore
import com.dalrotia.mdesmdp.navigation.ShortcutHelper
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AsyncUtils
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidCommon.security.stringsAESFromJNI
import com.dalrotia.mdp.androidCommon.security.stringsFromUserNameJNI
import com.dalrotia.mdp.androidCommon.security.stringsIVFromJNI
import com.dalrotia.mdp.androidCommon.security.stringsUserPwdFromJNI
import com.dalrotia.mdp.dhpPage.dynamicviewbuilder.DhpStorage
import com.dalrotia.mdp.launchpage.LaunchPageFragment
import com.dalrotia.mdp.splashscreen.SplashScreenFragment
import com.google.gson.reflect.TypeToken
import com.icomvision.czechairlines.R
import com.scottyab.rootbeer.RootBeer
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL

/**
 * Cold-start entry activity. Orchestrates the boot sequence:
 *  1. Shows [SplashScreenFragment]
 *  2. After it completes, runs the optional root detection, then shows either
 *     [LaunchPageFragment] (first-time language/country selection) or goes
 *     straight to [MainActivity]
 *  3. Handles legacy data migration from the old database and preferences
 *  4. Restores previously saved trip data
 */
class LaunchActivity : BaseActivity() {

    private lateinit var splashScreenFragment: SplashScreenFragment
    /**
     * Assigned only in the first-selection branch of loadSearchDataAndStart; nothing in this class
     * reads it afterwards.
     */
    private lateinit var launchPageFragment: LaunchPageFragment
    /**
     * Set only through markLoggedIn when autoLoginIfCredentials finds stored credentials.
     * loadDatabaseThen reads it to decide whether the legacy tables are dropped.
     */
    private var loginCompleted = false
    /**
     * Holds the RECENT_SEARCH_UPGRADE preference, which defaults to true when absent, as last read
     * by checkRecentSearchUpgrade.
     */
    private var recentSearchUpgrade = false
    /**
     * Overwritten from the "migrationNeeded" preference in onCreate before the splash starts.
     * loadDatabaseThen later writes false to the preference but leaves this field unchanged for
     * the current run.
     */
    private var migrationNeeded = true
    private val maxRetries = 3
    private val previousProfileTypeKey = "PREVIOUS_PROFILE_TYPE"

    /**
     * Restores values read from the legacy database (trip list, boarding passes,
     * user profiles). A value is only written if the current store has none for that key.
     */
    private fun restoreStoredData(merciTable: HashMap<String, String>) {
        // Each restore reads the current store asynchronously and writes only inside the callback
        // when the stored value is null or empty, so an existing value always wins over the legacy
        // one.
        merciTable["DB_TRIPLIST"]?.let { tripListValue ->
            DatabaseReader.get("DB_TRIPLIST") { prev ->
                if (prev.isNullOrEmpty()) {
                    DatabaseReader.saveValue("DB_TRIPLIST", tripListValue)
                }
            }
        }

        merciTable["DB_SSCI_BOARDINGPASS"]?.let { boardingPassValue ->
            DatabaseReader.get("DB_SSCI_BOARDINGPASS") { prev ->
                if (prev.isNullOrEmpty()) {
                    DatabaseReader.saveValue("DB_SSCI_BOARDINGPASS", boardingPassValue)
                }
            }
            // Runs on the legacy value immediately, whether or not the store already held boarding
            // passes, and without waiting for the get callback above.
            migrateBoardingPasses(boardingPassValue)
        }

        // With no stored previous type, the default "ALMS" is compared, so a config profileType of
        // "ALMS" restores the profiles and any other type skips both profile keys.
        val previousProfileType = AppPreferences.getPreferences()
            .getString(previousProfileTypeKey, "ALMS")
        if (AppConfigHolder.getString("profileType") == previousProfileType) {
            merciTable["DB_USERPROFILES_RESPONSE"]?.let { response ->
                DatabaseReader.get("DB_USERPROFILES_RESPONSE") { prev ->
                    if (prev.isNullOrEmpty()) {
                        DatabaseReader.saveValue("DB_USERPROFILES_RESPONSE", response)
                    }
                }
            }
            merciTable["DB_USERPROFILES"]?.let { profiles ->
                DatabaseReader.get("DB_USERPROFILES") { prev ->
                    if (prev.isNullOrEmpty()) {
                        DatabaseReader.saveValue("DB_USERPROFILES", profiles)
                    }
                }
            }
        }
    }

    /** Deletes recent search data that is still stored in the old format. */
    private fun restoreRecentSearch(recentSearchData: String?) {
        try {
            // Parsing throws for non-array text and for an empty array, and JSONObject.get throws
            // for a missing "a" key. Only data whose first element has an "a" key reaches remove,
            // for example [{"a":1}], and every failure ends in the catch below.
            if (recentSearchData != null && JSONArray(recentSearchData).getJSONObject(0)["a"] != null) {
                DatabaseReader.remove("recent_search_data_key") {
                    LoggerInstance.info("old recent search data deleted")
                }
            }
        } catch (e: Exception) {
            LoggerInstance.info("no recent search stored")
        }
    }

    /** Deletes search data that is still stored in the old format. */
    private fun restoreSearchData(searchData: String?) {
        // opt returns null for a missing key, so only objects that carry "a" are removed. The text
        // must parse as a JSON object, and no exception is caught here.
        if (searchData != null && JSONObject(searchData).opt("a") != null) {
            DatabaseReader.remove("search_data_key") {
                LoggerInstance.info("old search data deleted")
            }
        }
    }

    /**
     * Initializes the dc-domain variant only when dcEnableDistil is set. The URL constructor
     * throws MalformedURLException if dcDomain is not an absolute URL.
     */
    private fun setupDcDistil() {
        val appConfig = AppConfigHolder
        if(appConfig.getString("dcEnableDistil").asBoolean){

            val dcDistilUrl = URL(appConfig.getString("dcDomain"))
            NetworkState.initDcDistil(applicationContext, dcDistilUrl)
        }
    }


    /**
     * Same pattern as setupDcDistil, keyed on refxEnableDistil and the refxUiDomain address.
     */
    private fun setupRefxDistil() {
        val appConfig = AppConfigHolder
        if(appConfig.getString("refxEnableDistil").asBoolean){

            val refxDistilUrl = URL(appConfig.getString("refxUiDomain"))
            NetworkState.initRefxDistil(applicationContext, refxDistilUrl)
        }
    }

    /** Reads the tables of the legacy merci database into [merciTable]. */
    private fun readMerciDatabase(db: KeyValueStore, merciTable: HashMap<String, String>) {
        // Runs on the background thread of loadDatabaseThen. The store stays open here and is
        // closed by that method's result callback.
        db.open()
        // Trip list and boarding passes come from merciTable, while both profile values come from
        // profileTable.
        val tripList = db.getValue("DB_TRIPLIST", "merciTable")
        val boardingPass = db.getValue("DB_SSCI_BOARDINGPASS", "merciTable")
        val userProfilesResponse = db.getValue("DB_USERPROFILES_RESPONSE", "profileTable")
        val userProfiles = db.getValue("DB_USERPROFILES", "profileTable")
        // Empty values are left out, so the map holds 0 to 4 entries, and loadDatabaseThen uses
        // that count to decide whether to drop the tables.
        if (tripList.isNotEmpty()) merciTable["DB_TRIPLIST"] = tripList
        if (boardingPass.isNotEmpty()) merciTable["DB_SSCI_BOARDINGPASS"] = boardingPass
        if (userProfilesResponse.isNotEmpty()) merciTable["DB_USERPROFILES_RESPONSE"] = userProfilesResponse
        if (userProfiles.isNotEmpty()) merciTable["DB_USERPROFILES"] = userProfiles
    }

    /** Applies default country/language from config, starts main activity directly. */
    private fun applyDefaultCountryAndLanguage() {
        val appConfig = AppConfigHolder
        val countryCode = appConfig.getString("defaultCountryCode")
        val languageCode = appConfig.getString("defaultLanguage")
        AppEnvironment.setCountry(countryCode)
        AppEnvironment.setLanguage(languageCode)
        // startMainActivity reads LANGUAGE and COUNTRY_SITE back from these preferences, so the
        // config defaults written here are the ones it applies.
        AppPreferences.getPreferences().edit(commit = true) {
            putString("COUNTRY_SITE", countryCode)
            putString("LANGUAGE", languageCode)
        }
        EventBus.getInstance().post(
            TripListModifiedEvent("COUNTRY_CHANGE", "COUNTRY_CHANGE")
        )
        EventBus.getInstance().post(
            TripListModifiedEvent("LANGUAGE_CHANGE", "LANGUAGE_CHANGE")
        )

        startMainActivity()
    }

    /**
     * Reads the legacy merci database on a background thread, restores
     * stored data, then cleans up old keys and runs [onDone].
     */
    private fun loadDatabaseThen(onDone: () -> Unit) {
        val merciDb = KeyValueStore(this, "merciDB", 1)
        // The first lambda builds the map off the main thread and the second receives it, typed as
        // nullable.
        AsyncUtils.runAsync(
            {
                val merciTable = HashMap<String, String>()
                readMerciDatabase(merciDb, merciTable)
                merciTable
            },
            { merciTable: HashMap<String, String>? ->
                if (merciTable != null) {
                    restoreStoredData(merciTable)
                    // Tables are dropped when all four values were found and a login was restored,
                    // or when exactly two were found without one. For example, a guest with a trip
                    // list and boarding passes (2) drops them, and a guest with only a trip list
                    // (1) keeps them.
                    if ((merciTable.size == 4 && loginCompleted)
                        || (merciTable.size == 2 && !loginCompleted)
                    ) {
                        merciDb.dropTable("merciTable")
                        merciDb.dropTable("profileTable")
                    }
                }
                // Closed whether or not the tables were dropped, and also when the map is null.
                merciDb.close()

                DatabaseReader.get("search_data_key") { restoreSearchData(it) }
                DatabaseReader.get("recent_search_data_key") { restoreRecentSearch(it) }
                // Written synchronously, so the next onCreate reads false and skips
                // migrateLegacyPreferences and this whole database pass.
                AppPreferences.getPreferences().edit(commit = true) {
                    putBoolean("migrationNeeded", false)
                }
                // Reads the boarding passes back from the store and rewrites them through the
                // navigation package's migrateBoardingPasses, which is a different function from
                // this class's private one.
                DatabaseReader.get("DB_SSCI_BOARDINGPASS") { value ->
                    if (value != null) {
                        val newVal = com.dalrotia.mdesmdp.navigation.migrateBoardingPasses(value)
                        DatabaseReader.saveValue("DB_SSCI_BOARDINGPASS", newVal)
                    }
                }

                // A second background task restores the future trip, and its completion callback
                // hands control back to continueLaunch's chain.
                AsyncUtils.runAsync(
                    {
                        if (merciTable != null) {
                            saveTripList(merciTable)
                        }
                    },
                    {
                        onDone()
                    }
                )
            }
        )
    }

    /** Initializes Distil for the configured host if enabled in config. */
    private fun setupDistil() {
        val appConfig = AppConfigHolder
        if (appConfig.getString("enableDistil").asBoolean) {
            val distilUrl = URL(
                ServerEndpoints.getScheme() + "://" + appConfig.getValue("host")
            )
            NetworkState.initDistil(applicationContext, distilUrl)
        }
    }

    /** Sends the DX app request endpoint to DxRequestClient if configured. */
    private fun sendDxRequest() {
        val localizedStrings = AppConfigHolder
        val dxAppRequestURL = localizedStrings.getString("dxAppRequest")
        // An empty value leaves DxRequestClient untouched.
        if (dxAppRequestURL.isNotEmpty()) {
            DxRequestClient.instance.setDxPath(dxAppRequestURL)
        }
    }

    /**
     * Routes to the next screen based on the root-detection flag
     * in config. If the flag is not set and the device is rooted,
     * shows a warning dialog instead.
     */
    private fun invokeNextScreen() {
        // The config key is returned by the native stringFromJNI. When this evaluates to true, no
        // root check is made at all.
        val allowRooted = AppConfigHolder
            .getString(stringFromJNI()).asBooleanWithDefault(true)
        if (allowRooted) {
            continueLaunch()
        } else {
            // On a rooted device only the dialog is shown, and continueLaunch never runs.
            if (RootBeer(this).isRooted) {
                showRootedDeviceDialog(this)
            } else {
                continueLaunch()
            }
        }
    }

    /** Loads airport names and search data, then proceeds to country selection or main. */
    private fun loadSearchDataAndStart() {
        // Routing happens only in the innermost callback, so nothing proceeds until both airport
        // names and search data have loaded.
        AirportNames.loader.load(this) {
            val searchOptions = RouteRestrictionParser().buildSearchOptions()

            loadSearchData(
                searchOptions,
                false,
                null
            ) { bookingData ->
                EventBus.getInstance().post(BookingDataAction(bookingData))

                val appConfig = AppConfigHolder
                // Kotlin's String.toBoolean is true only for "true", ignoring case, so missing or
                // other values count as false. When both flags are false, the config defaults are
                // applied without a selection screen.
                val showCountrySelection = appConfig.getString("showCountrySelection").toBoolean()
                val showlanguageSelection = appConfig.getString("showlanguageSelection").toBoolean()

                if (!showCountrySelection && !showlanguageSelection) {
                    applyDefaultCountryAndLanguage()
                } else {
                    // isSelectionScreenShown is also set by migrateLegacyPreferences, so migrated
                    // users skip the selection screen. Stored values fall back to "GB" and "IN".
                    if (AppPreferences.getPreferences()
                            .getBoolean("isSelectionScreenShown", false)
                    ) {
                        var language = AppPreferences.getPreferences()
                            .getString("LANGUAGE", "GB")!!
                        AppEnvironment.setLanguage(language)
                        val countryCode = AppPreferences.getPreferences()
                            .getString("COUNTRY_SITE", "IN")!!
                        AppEnvironment.setCountry(countryCode)
                        startMainActivity()
                    } else {
                        // Shortcuts are cleared only on the path that shows the first selection
                        // screen.
                        ShortcutHelper.INSTANCE.removeAllShortcuts(this)
                        // The second callback continues to startMainActivity, and the first is
                        // empty.
                        launchPageFragment = LaunchPageFragment.create(
                            { },
                            { startMainActivity() }
                        )
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.containerLaunch, launchPageFragment)
                        transaction.commit()
                    }
                }

                // Runs after whichever branch above was taken, even if startMainActivity has
                // already called finish, because finish does not stop this method.
                updateDefaultLocale(this, AppEnvironment.getLocale());
                setupDistil()
                setupDcDistil()
                setupRefxDistil()
            }
        }
    }

    /** Launches [MainActivity] with all extras from [LaunchActivity.getIntent]. */
    private fun forwardToMain(context: Context, intent: Intent) {
        val i = Intent(context, MainActivity::class.java)
        // Only extras are copied, not the intent's data URI. The deep link survives through
        // EXPIRABLE_LINK_TO_VALIDATE, which onCreate saves.
        i.putExtras(intent)
        // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a new task, replacing this
        // activity's stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ContextCompat.startActivity(context, i, null)
    }

    /** Silently restores encrypted credentials from secure storage. */
    private fun autoLoginIfCredentials() {
        val securityPreferences =
            getSharedPreferences("com.dalrotia.merci.app.PREFERENCES.SECURITY", Context.MODE_PRIVATE)
        // The preference key names come from native methods.
        val userPwdFromEnc = securityPreferences.getString(stringsUserPwdFromJNI(), "")
        val userName = securityPreferences.getString(stringsFromUserNameJNI(), "")
        val aesKey = securityPreferences.getString(stringsAESFromJNI(), "")
        val ivtext = securityPreferences.getString(stringsIVFromJNI(), "")

        // Requires user name, password and IV to be non-empty. The AES value is copied as read,
        // even if empty.
        if (!userName.isNullOrEmpty() && !userPwdFromEnc.isNullOrEmpty() && !ivtext.isNullOrEmpty()){
            // Written synchronously to AppPreferences before the login state is changed.
            AppPreferences.getPreferences().edit(commit = true) {
                putString(stringsUserPwdFromJNI(), userPwdFromEnc)
                putString(stringsFromUserNameJNI(), userName)
                putString(stringsAESFromJNI(), aesKey)
                putString(stringsIVFromJNI(), ivtext)
            }

            AppEnvironment.setLoggedIn(true)
            // Stores the login state as the string "true".
            UpcomingTrips.putPref("login", AppEnvironment.isLoggedIn().toString())
            // Sets loginCompleted before continueLaunch calls loadDatabaseThen, so the table-drop
            // check sees the restored login.
            markLoggedIn()
        }
    }

    /**
     * Copies country/language/calendar preferences from the legacy
     * default SharedPreferences to the app preferences.
     */
    private fun migrateLegacyPreferences() {
        val oldPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val appLanguage = oldPrefs.getString("LANGUAGE", "") ?: ""
        val countrySite = oldPrefs.getString("COUNTRY_SITE", "") ?: ""
        // Language and country are copied only as a pair. Setting isSelectionScreenShown sends
        // these users past the selection screen later.
        if (countrySite.isNotEmpty() && appLanguage.isNotEmpty()) {
            AppPreferences.getPreferences().edit(commit = true) {
                putString("LANGUAGE", appLanguage)
                putString("COUNTRY_SITE", countrySite)
                putBoolean("isSelectionScreenShown", true)
            }
            AppEnvironment.setLanguage(appLanguage)
            AppEnvironment.setCountry(countrySite)
        }


        // The contains check keeps a missing legacy value from becoming an explicit false. This
        // edit is applied without commit.
        if (oldPrefs.contains("allow_access_calendar")) {
            val hasCalendarPermission =
                oldPrefs.getBoolean("allow_access_calendar", false)
            AppPreferences.getPreferences().edit {
                putBoolean("allow_access_calendar", hasCalendarPermission)
            }
        }
    }

    /** Remembers that stored credentials were restored. */
    private fun markLoggedIn() {
        loginCompleted = true
    }

    /** Goes straight to main for a pending link, otherwise runs the migrations and loads search data. */
    private fun continueLaunch() {
        val expirableLink = AppPreferences.getPreferences()
            .getString("EXPIRABLE_LINK_TO_VALIDATE", "")

        // A pending link goes straight to main only once migration is done. On a migration run the
        // link is kept and the full chain runs first.
        if (!expirableLink.isNullOrEmpty() && !migrationNeeded) {
            startMainActivity()
        } else {
            if (migrationNeeded) {
                // Auto-login must run before loadDatabaseThen so that loginCompleted is already
                // set when the table-drop check runs.
                if (AppConfigHolder
                        .getString("profileType") == "ALMS"
                ) {
                    autoLoginIfCredentials()
                }

                // Fixed order: legacy database, then recent-search upgrade, then search data and
                // routing.
                loadDatabaseThen {
                    checkRecentSearchUpgrade { loadSearchDataAndStart() }
                }
            } else {
                checkRecentSearchUpgrade { loadSearchDataAndStart() }
            }
        }
    }

    /**
     * Runs the upgrade when the preference is absent, or when onCreate set it after a version
     * change. Otherwise it calls onDone at once.
     */
    private fun checkRecentSearchUpgrade(onDone: () -> Unit) {
        recentSearchUpgrade = AppPreferences.getPreferences()
            .getBoolean("RECENT_SEARCH_UPGRADE", true)
        if (recentSearchUpgrade) {
            // Removal, then an empty recent-search value, then the flag reset, each in the
            // previous step's callback, so the flag is cleared only after the removal and the put
            // have both called back.
            DatabaseReader.remove("searchManagementData") {
                DatabaseReader.put("recent_search_data_key", "") { _ ->
                    AppPreferences.getPreferences().edit(commit = true) {
                        putBoolean("RECENT_SEARCH_UPGRADE", false)
                    }
                    DhpStorage.putValue("recentSearch", "false")
                    DhpStorage.putValue("lastSearchSince", "")
                    // onDone is held until the navigation handler reports ready.
                    AppController.getInstance().navigationHandler.runWhenReady {
                        onDone()
                    }
                }
            }
        } else {
            onDone()
        }
    }

    /** Parses and restores the legacy trip list from the merci database. */
    private fun saveTripList(merciTable: HashMap<String, String>) {
        // A non-empty trip list already in the store is preferred over the legacy one. For
        // example, if both exist, the stored list is parsed.
        merciTable["DB_TRIPLIST"]?.let { tripListData ->
            DatabaseReader.get("DB_TRIPLIST") { restoredList ->
                if (restoredList.isNullOrEmpty()) {
                    saveFutureTripFromJson(tripListData)
                } else {
                    saveFutureTripFromJson(restoredList)
                }
            }
        }
    }

    /**
     * Keeps only the first parsed trip as the future trip. An empty list, or any Throwable while
     * serializing or saving, sets futureTrip to "false" and clears upcoming trips.
     */
    private fun saveFutureTripFromJson(tripListData: String) {

        val tripList = UpcomingTrips.parseTrips(tripListData)
        if(tripList.size > 0){

            val futureTrip = tripList.get(0)

            try {
                val futureTripValue = JsonUtils.getGson().toJson(futureTrip)
                UpcomingTrips.putPref("futureTrip", "true")
                UpcomingTrips.putPref("futureTripValue", futureTripValue)
                UpcomingTrips.saveTripDetails(futureTrip)
            }catch (e:Throwable) {
                LoggerInstance.error(e)
                UpcomingTrips.putPref("futureTrip","false")
                UpcomingTrips.clearUpcomingTrips()
            }

        } else {
            UpcomingTrips.putPref("futureTrip","false")
            UpcomingTrips.clearUpcomingTrips()
        }

    }

    /** Shows an alert dialog for rooted devices; closing it finishes the activity. */
    private fun showRootedDeviceDialog(context: Context) {
        val appConfigHolder = AppConfigHolder

        val dialog = AlertDialogFragment.newInstance(
            appConfigHolder.getLocalized(
                "tx_merciapps_rooted_device"
            ),
            appConfigHolder.getLocalized(
                "tx_merciapps_rooted_device_info"
            ),
            "",
            appConfigHolder.getLocalized(
                "tx_merciapps_close"
            ),
            { alertDialog ->
                ViewStyler.applyStyle(alertDialog.get_headingView(), "rootDevicePopupHeading1", context)
                ViewStyler.applyStyle(alertDialog.get_contentView(), "rootDevicePopupContent1", context)
                (alertDialog.get_closeButton().layoutParams as ConstraintLayout.LayoutParams).width =
                    ViewGroup.LayoutParams.WRAP_CONTENT
                // Closing the dialog finishes the activity, and the launch does not continue.
                alertDialog.get_closeButton().setOnClickListener {

                    finish()

                }
               },
            null,
            false
        )
        // The cast requires an AppCompatActivity, and the only caller passes this activity.
        dialog.show((context as AppCompatActivity).supportFragmentManager, "alert_dialog")
    }

    /** Final step: applies language/country and honors the COOKIE_PREFERENCE_INTERVAL if cookie consent is enabled. */
    private fun startMainActivity() {
        // Re-reads the stored choice with "GB" and "IN" as fallbacks, so every path into main
        // applies what is stored now.
        var language = AppPreferences.getPreferences()
            .getString("LANGUAGE", "GB")!!
        AppEnvironment.setLanguage(language)
        val countryCode = AppPreferences.getPreferences()
            .getString("COUNTRY_SITE", "IN")!!
        AppEnvironment.setCountry(countryCode)
        val cookieConsentEnabled = AppConfigHolder
            .getString("enableCookieConsent").toBoolean()

        if (cookieConsentEnabled) {
            // The value is treated as an expiry time in epoch milliseconds. The default 0 always
            // counts as expired, and so does an expiry of 1000 at a current time of 2000, both
            // showing the banner.
            val cookieExpiry = AppPreferences.getPreferences()
                .getLong("COOKIE_PREFERENCE_INTERVAL", 0L)
            val isCookieValid = System.currentTimeMillis() < cookieExpiry

            if (isCookieValid) {
                forwardToMain(this, getIntent())
                finish()
            } else {
                // The banner's second callback forwards to main and finishes this activity.
                val cookieFragment = CookieBannerFragment.companion.create(
                    null,
                    {
                        forwardToMain(this, getIntent())
                        finish()
                    }
                )
                supportFragmentManager.beginTransaction()
                    .replace(R.id.containerLaunch, cookieFragment)
                    .commit()
            }
        } else {
            forwardToMain(this, getIntent())
            finish()
        }
    }

    /** Marks every passenger of the stored boarding passes in the app preferences. */
    private fun migrateBoardingPasses(jsonString: String?) {
        try {
            // The anonymous TypeToken subclass keeps the generic list type that Gson needs.
            val type = object : TypeToken<ArrayList<BoardingPass>>() {}.type
            val boardingPasses: ArrayList<BoardingPass> = JsonUtils.getGson()
                .fromJson(jsonString, type)
            // map is used only for its side effects. Each passenger gets two keys, for example id
            // 7 on segment 2 sets BP_7 and BP_7_2 to true.
            boardingPasses.map { bp ->
                bp.passengers.map { p ->
                    AppPreferences.getPreferences().edit {
                        putBoolean("BP_${p.id}", true)
                        putBoolean("BP_${p.id}_${p.segment}", true)
                    }
                }
            }
        } catch (e: Throwable) {
            // Null or malformed JSON ends here and is only logged, and no flags are written.
            LoggerInstance.error(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)

        // The default -2 applies when no version is stored. It is below any non-negative current
        // version, so a missing value also sets the upgrade flag, and only a stored -1 is
        // excluded.
        val previousVersion = AppPreferences.getPreferences()
            .getInt("storedAppVersion", -2)
        val currentVersion = toIntOrZero(AppEnvironment.getAppVersion())

        if (previousVersion < currentVersion && previousVersion != -1) {
            AppPreferences.getPreferences().edit(commit = true) {
                putBoolean("RECENT_SEARCH_UPGRADE", true)
            }
        }

        // Read before the splash, because continueLaunch relies on it after the splash completes.
        migrationNeeded = AppPreferences.getPreferences()
            .getBoolean("migrationNeeded", true)

        if (migrationNeeded) {
            // Runs before the splash, so the copied language, country and isSelectionScreenShown
            // are in place when routing reads them.
            migrateLegacyPreferences()
        }

        // Capture deep-link data if the user isn't logged in yet
        val intentData = intent?.data
        intent?.action

        // isLoggedIn here is the state before autoLoginIfCredentials runs, so the link is saved
        // for a user whose credentials are not restored yet.
        if (intentData != null && !AppEnvironment.isLoggedIn()) {
            AppPreferences.getPreferences()
                .edit {
                    putString("EXPIRABLE_LINK_TO_VALIDATE", intentData.toString())
                         }
        }

        // Sets the DX path before any splash or network step starts.
        sendDxRequest()

        // The second callback starts routing through invokeNextScreen, and the third only logs a
        // warning.
        splashScreenFragment = SplashScreenFragment.create(
            { },
            {
                invokeNextScreen()
            },
            {
                LoggerInstance.warning("Fragment Processing Failed")
            }
        )

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.containerLaunch, splashScreenFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations removes the transition animation when this activity
        // pauses.
        overridePendingTransition(0, 0)
    }

    /**
     * Native method whose return value is used as the config key for the root-detection flag in
     * invokeNextScreen.
     */
    private external fun stringFromJNI(): String
}
