/*
 * Top-level helpers for the trips screens: filtering and sorting upcoming trips, opening a profile
 * page according to a configured profile type, converting stored boarding passes from one-letter
 * keys to named keys, and opening the app's store page. The helpers share no state. The profile
 * helper either navigates through a FlowNavigator or publishes a TripListModifiedEvent whose
 * bundle describes the web view to open. The migration and store helpers fall back to the input
 * string or to a Play Store web URL when their first attempt fails.
 */
package com.dalrotia.mdesmdp.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import app.init.AppInitializer
import app.config.AppConfigHolder
import app.callbacks.prefs.PreferencesProvider
import app.browser.toISOCode
import app.events.EventBus
import app.ui.action.TripListModifiedEvent
import app.checkin.AppEnvironment
import app.checkin.params.DxRequestClient
import app.checkin.params.BaseRequestParamsKt.buildDeviceInfoJson
import app.checkin.trip.TripObject
import app.mobile.core.ui.dialog.LoadingDialog
import java.lang.ref.WeakReference
import timber.log.Timber
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// -------------------------------------------------------------------------
// Trip sorting
// -------------------------------------------------------------------------

fun sortUpcomingTrips(tripObjects: ArrayList<TripObject>): ArrayList<TripObject> {
    // Past trips and expired pay-later trips are dropped. The result is always a new list,
    // ascending by departure time, and empty when nothing is left.
    if (tripObjects.isNotEmpty()) {
        val upcomingTrips = ArrayList<TripObject>()
        for (tripObject in tripObjects) {
            // A trip is kept only when both flags are false.
            if (!tripObject.pastTrip && !tripObject.isPayLaterExpired) {
                upcomingTrips.add(tripObject)
            }
        }
        if (upcomingTrips.isNotEmpty()) {
            if (upcomingTrips.size > 1) {
                // compareValues orders by time, and sortWith is stable, so trips with equal times
                // keep their input order; times 3, 1, 2 come out as 1, 2, 3.
                upcomingTrips.sortWith { o1, o2 -> compareValues(o1.time, o2.time) }
            }
            return upcomingTrips
        }
    }
    return ArrayList()
}

// -------------------------------------------------------------------------
// View profile
// -------------------------------------------------------------------------

fun openViewProfile(
    context: Context,
    title: String,
    navigator: FlowNavigator? = null,
    source: String = ""
) {
    // The dialog is created for every profile type but shown only in the DP branch.
    val loadingDialog = LoadingDialog(context)
    val profileType = AppConfigHolder.LocalizedStrings.getConfig("profileType")

    // The profile type is matched exactly and case-sensitively; an unknown value does nothing.
    when (profileType) {
        "OAUTH2", "ALMS", "ATALMS" -> openProfileWithBackstack(navigator, source)

        "DP" -> {
            loadingDialog.show(AppConfigHolder.LocalizedStrings.getLocalizedString("tx_merciapps_loading_profile"))
            // Fetching the token is asynchronous and the dialog is hidden whatever the outcome; a
            // token opens the profile web view and an error is only logged, and if both arrive,
            // both happen.
            AppInitializer.getInstance().loginService.fetchProfileToken { accessToken, error ->
                loadingDialog.hide()
                accessToken?.let {
                    val urlFromConfig = AppConfigHolder.LocalizedStrings.getConfig("langBasedviewProfileUrl")
                    // lang is the ISO code of the app language, a hyphen, then the language
                    // itself.
                    val profileParams = mutableMapOf(
                        "accessToken" to it,
                        "embedded" to "true",
                        "postMessagesAPIVersion" to "2.0",
                        "lang" to toISOCode(AppEnvironment.language) + "-" + AppEnvironment.language
                    )
                    val params = JsonUtils.toQueryString(profileParams)

                    val viewProfileData = bundleOf(
                        "WV_TITLE" to title,
                        "WV_REQ_URL" to urlFromConfig,
                        "WV_REQ_PARAMS" to params,
                        "WV_SOURCE" to "VIEWPROFILE",
                        "WV_TYPE" to "VIEW_PROFILE"
                    )
                    // Every web-view branch casts context to AppCompatActivity, so callers must
                    // pass an activity or the cast throws.
                    EventBus.getInstance().dispatch(
                        TripListModifiedEvent("", "WEB_VIEW", WeakReference(context as AppCompatActivity), viewProfileData)
                    )
                }
                error?.let { Timber.e(it) }
            }
        }

        "ACCESS_TOKEN" -> {
            // The token is put into the URL by replacing the literal text "AccessToken" in the
            // configured URL; a missing preference gives an empty string.
            val accessToken: String = PreferencesProvider.AppPreferences.sharedPreferences.getString("AccessToken", "") ?: ""
            val urlFromConfig = AppConfigHolder.LocalizedStrings.getConfig("langBasedviewProfileUrl").replace("AccessToken", accessToken)
            val viewProfileData = bundleOf(
                "WV_TITLE" to title,
                "WV_REQ_URL" to urlFromConfig,
                "WV_SOURCE" to "VIEWPROFILE",
                "WV_TYPE" to "VIEW_PROFILE"
            )
            EventBus.getInstance().dispatch(
                TripListModifiedEvent("", "WEB_VIEW", WeakReference(context as AppCompatActivity), viewProfileData)
            )
        }

        "1ALOY" -> {
            val loginUrl = AppConfigHolder.LocalizedStrings.getConfig("langloyLoginUrl")
            val loginParams = mutableMapOf<String, Any>(
                "embedded" to "true",
                "postMessagesAPIVersion" to "2.0",
                "lang" to toISOCode(AppEnvironment.language) + "-" + AppEnvironment.language,
                "deviceAppInfo" to buildDeviceInfoJson()
            )
            // The stored tokens are added only when both keys exist; otherwise the login page
            // opens without them.
            if (PreferencesProvider.AppPreferences.sharedPreferences.contains("1A-LOY-ACCESS-TOKEN") &&
                PreferencesProvider.AppPreferences.sharedPreferences.contains("1A-LOY-REFRESH-TOKEN")
            ) {
                loginParams["accessToken"] = PreferencesProvider.AppPreferences.sharedPreferences.getString("1A-LOY-ACCESS-TOKEN", "").toString()
                loginParams["refreshToken"] = PreferencesProvider.AppPreferences.sharedPreferences.getString("1A-LOY-REFRESH-TOKEN", "").toString()
            }

            val viewProfileData = bundleOf(
                "WV_TITLE" to title,
                "WV_REQ_URL" to loginUrl,
                "WV_REQ_PARAMS" to JsonUtils.toQueryString(loginParams),
                "WV_SOURCE" to "VIEWPROFILE",
                "WV_TYPE" to "VIEW_PROFILE"
            )
            EventBus.getInstance().dispatch(
                TripListModifiedEvent("", "WEB_VIEW", WeakReference(context as AppCompatActivity), viewProfileData)
            )
        }

        "OAUTH_WEB" -> {
            // A logged-in user goes to the same navigation as OAUTH2; otherwise the OAuth web view
            // opens, but only if its URL is configured.
            if (AppEnvironment.isLoggedIn) {
                openProfileWithBackstack(navigator, source)
            } else {
                val oauthUrl = DxRequestClient.instance.getConfigValue(context, "OAUTH_WEB")
                if (oauthUrl.isNotEmpty()) {
                    val viewProfileData = bundleOf(
                        "WV_TITLE" to title,
                        "WV_REQ_URL" to oauthUrl,
                        "WV_SOURCE" to "OAUTH",
                        "WV_TYPE" to "OAUTH"
                    )
                    EventBus.getInstance().dispatch(
                        TripListModifiedEvent("", "WEB_VIEW", WeakReference(context as AppCompatActivity), viewProfileData)
                    )
                } else {
                    Timber.e("Config property not set for oauth web")
                }
            }
        }

        else -> { /* Do nothing */ }
    }
}

/**
 * Does nothing when navigator is null; otherwise it navigates from source to VIEW_PROFILE and asks
 * for the screen to be added to the back stack.
 */
private fun openProfileWithBackstack(navigator: FlowNavigator?, source: String) {
    navigator?.let {
        val hashMap = hashMapOf<String, Any>(
            "ADD_TO_BACKSTACK" to true
        )
        it.navigate(source, "VIEW_PROFILE", hashMap, null)
    }
}

// -------------------------------------------------------------------------
// Boarding pass migration
// -------------------------------------------------------------------------

fun migrateBoardingPasses(value: String): String {
    return try {
        // Probe: if value is not a JSON array, is empty, or its first element has no "a" key (for
        // example, already migrated data), the outer catch returns the input unchanged.
        JSONArray(value).getJSONObject(0).get("a")
        val jsonKeyMap = mapOf(
            "a" to "paxIDs",
            "b" to "departureLocation",
            "c" to "departureLocationIATA",
            "d" to "arrivalLocation",
            "e" to "arrivalLocationIATA",
            "f" to "paxIDLength",
            "g" to "date",
            "h" to "arrivalCityIATA",
            "k" to "departureInMillis",
            "l" to "flightID",
            "m" to "pastTrip",
            "n" to "time",
            "o" to "pnr"
        )
        try {
            val updatedBoardingPasses = JSONArray()
            val boardingPasses = JSONArray(value)
            for (i in 0 until boardingPasses.length()) {
                val boardingPass: JSONObject = boardingPasses.getJSONObject(i)
                val newBoardingPass = JSONObject()
                // Codes 97 to 111 are 'a' to 'o'; letters missing from the map, such as 'i' and
                // 'j', are skipped, and a mapped letter absent from the pass makes get throw, so
                // the whole input is returned. Example: key "c" is copied as
                // "departureLocationIATA".
                for (j in 97 until 112) {
                    if (jsonKeyMap[j.toChar().toString()] != null) {
                        newBoardingPass.put(
                            jsonKeyMap[j.toChar().toString()],
                            boardingPass.get(j.toChar().toString())
                        )
                    }
                }
                // Each passenger's "b" key is renamed to "eTicket"; a passenger without "b", or a
                // paxIDs value that is not an array of objects, throws and the original string is
                // returned.
                val paxIds = newBoardingPass.getJSONArray("paxIDs")
                for (j in 0 until paxIds.length()) {
                    val pax = paxIds.getJSONObject(j)
                    pax.put("eTicket", pax.get("b"))
                    pax.remove("b")
                }
                updatedBoardingPasses.put(newBoardingPass)
            }
            updatedBoardingPasses.toString()
        } catch (jsonException: JSONException) {
            Timber.e("Boarding Pass Migration Failed: ${jsonException.localizedMessage}")
            value
        }
    } catch (ignored: Exception) {
        value
    }
}

// -------------------------------------------------------------------------
// App store
// -------------------------------------------------------------------------

fun openAppStore(applicationContext: Context) {
    // The configured link is tried first; if it is empty, or no app can open it, the Play Store
    // web page for this package opens instead.
    val storeLink = PreferencesProvider.AppPreferences.sharedPreferences.getString("SITE_ANDROID_STORE_LINK", "")!!
    val appPackageName: String = applicationContext.packageName

    if (storeLink.isNotEmpty()) {
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a non-activity
            // context.
            applicationContext.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(storeLink))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (anf: ActivityNotFoundException) {
            applicationContext.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    } else {
        Timber.e("Site Android Store Link Not Defined")
        applicationContext.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
