/*
 * Refreshes one booking's trips from the server and reports whether the refresh worked. A config
 * string picks between two paths: an order retrieval whose result arrives in a lambda, or a form
 * POST whose result arrives in onSuccess or onError on this object. Both paths store the response
 * through TripParser.parseAndStore, stamp the refresh time, publish trip events and call the
 * caller's callback. refreshCallback and pendingRecLoc are shared state set by refreshTrips and
 * read by the asynchronous handlers, so refreshTrips must run first; a newer call replaces both,
 * and any reply still pending then reports to the newer callback.
 */
package com.dalrotia.mdesmdp.navigation

import android.content.Context
import androidx.core.content.edit
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import app.config.AppConfigHolder
import app.network.request.ApiRequests
import app.network.request.RequestCallback
import app.callbacks.prefs.PreferencesProvider
import app.events.EventBus
import core.mobile.app.feature.bus.events.RefreshCompleteEvent
import app.ui.action.TripsPerBoundEvent
import app.checkin.params.DxApiController
import core.mobile.app.feature.common.helpers.TripRequestParams
import app.checkin.AppEnvironment
import app.checkin.trip.TripObject
import app.booking.convert.AirBookingMapper
import app.booking.convert.TripParser
import java.util.Locale
import timber.log.Timber

/**
 * Refreshes a trip either through the DC order API or through the trip request API,
 * stores the result in the DB, updates the refresh time and reports the outcome.
 *
 * Entry point: [refreshTrips].
 */
object TripRefresher : RequestCallback {

    /**
     * Set by refreshTrips; reading it before the first call throws, as with any lateinit property.
     */
    private lateinit var refreshCallback: (Boolean) -> Unit
    /**
     * Record locator that onSuccess stores the POST response under; while it is null, onSuccess
     * stores nothing and never calls the callback.
     */
    private var pendingRecLoc: String? = null

    /**
     * Initiates a trip refresh.
     *
     * @param context      Android context
     * @param recLoc       Record locator
     * @param lastName     User's last name
     * @param callback     Invoked with `true` on success, `false` on failure
     */
    fun refreshTrips(
        context: Context,
        recLoc: String,
        lastName: String,
        callback: (Boolean) -> Unit
    ) {
        refreshCallback = callback
        pendingRecLoc = recLoc

        // Flags the trips as refreshing before any request goes out; the same helper runs again on
        // every failure path.
        setRefreshFlag()
        // Written with apply, so the start time is saved asynchronously.
        PreferencesProvider.AppPreferences.sharedPreferences.edit().run {
            putLong("TRIP_REFRESH_START_TIME", System.currentTimeMillis())
            apply()
        }

        // Upper-casing makes the match case-insensitive, so "dc" also takes the order path; any
        // other value, including an empty one, takes the POST path.
        val tripRefreshFlow = AppConfigHolder.LocalizedStrings
            .getConfig("tripRefreshFlow")
            .uppercase(Locale.getDefault())

        if (tripRefreshFlow == "DC") {
            requestDcProfile(context, lastName, recLoc)
        } else {
            val tripRequestParam = TripRequestParams.buildRequest(
                context, recLoc, lastName, ApiRequests.version
            )
            // The request map must contain REQ_URL and REQ_PARAMS; if either is missing, the !!
            // throws here before any request is sent.
            Timber.e(tripRequestParam["REQ_URL"]!!.toString())
            val reqData = mapOf(
                ApiRequests.RequestKey.TYPE to "FORM",
                ApiRequests.RequestKey.METHOD to "POST",
                ApiRequests.RequestKey.URL to tripRequestParam["REQ_URL"]!!,
                ApiRequests.RequestKey.POST_PARAM to tripRequestParam["REQ_PARAMS"]!!,
                ApiRequests.RequestKey.REQ_TAG to "TRIP_REFRESH_REQ"
            )
            // The outcome arrives in onSuccess or onError on this object.
            ApiRequests.requestWithToken(reqData, this)
        }
    }

    // -------------------------------------------------------------------------
    // Internal
    // -------------------------------------------------------------------------

    private fun requestDcProfile(context: Context, lastName: String, recLoc: String) {
        // The outcome of this path arrives only in this lambda, not in onSuccess or onError.
        DxApiController.retrieveOrderWithCallback(
            context, lastName, recLoc
        ) { order, isSuccessful ->
            if (isSuccessful) {
                // A null trip list becomes an empty list, and the list is serialised to a JSON
                // array string so it can take the same parseAndStore step as the POST response.
                val tripObjects = AirBookingMapper.buildTripsFromOrder(order).orEmpty()
                val tripsJson = JsonUtils.toJsonArray(tripObjects, TripObject::class.java).toString()

                // Loading is cleared inside the store callback, so the indicator stays on until
                // the data is in the DB.
                TripParser.parseAndStore(recLoc, tripsJson) { status, tripsJsonArray ->
                    AppEnvironment.setLoading(false)
                    if (status) {
                        val pref = PreferencesProvider.AppPreferences.sharedPreferences
                        pref.edit { putLong(getRefreshTimeKey(), System.currentTimeMillis()) }
                        // When status is true, tripsJsonArray is expected to be non-null; the !!
                        // throws otherwise.
                        val trips = TripParser.parseTrips(tripsJsonArray!!)
                        EventBus.getInstance().dispatch(TripsPerBoundEvent(trips))
                        EventBus.getInstance().dispatch(RefreshCompleteEvent())
                        refreshCallback(true)
                    } else {
                        setRefreshFlag()
                        Timber.e("Error in parsing and/or inserting data into DB")
                        refreshCallback(false)
                    }
                }
            } else {
                // A failed retrieval is handled like onError: re-flag, report false, clear
                // loading.
                setRefreshFlag()
                refreshCallback(false)
                AppEnvironment.setLoading(false)
            }
        }
    }

    /** Preferences key of the time the trips were last stored from the server (the web view stamps it too). */
    private fun getRefreshTimeKey() = "TRIP_REFRESH_TIME"

    /**
     * Passes true to TripParser.setRefreshing and, when its callback reports success, publishes
     * the returned trips as a TripsPerBoundEvent.
     */
    private fun setRefreshFlag() {
        TripParser.setRefreshing(true) { status, tripsJson ->
            if (status) {
                val trips = TripParser.parseTrips(tripsJson!!)
                EventBus.getInstance().dispatch(TripsPerBoundEvent(trips))
            }
        }
    }

    // -------------------------------------------------------------------------
    // RequestCallback
    // -------------------------------------------------------------------------

    override fun onSuccess(
        reqTag: String,
        data: String,
        originalRequest: Map<ApiRequests.RequestKey, Any>
    ) {
        // Unlike the order path, loading is cleared before the response is parsed and stored.
        AppEnvironment.setLoading(false)
        val recLoc = pendingRecLoc
        // reqTag is not checked, so any successful reply routed here is stored under the latest
        // record locator.
        if (recLoc != null) {
            TripParser.parseAndStore(recLoc, data) { status, tripsJsonArray ->
                if (status) {
                    val pref = PreferencesProvider.AppPreferences.sharedPreferences
                    pref.edit { putLong(getRefreshTimeKey(), System.currentTimeMillis()) }
                    val trips = TripParser.parseTrips(tripsJsonArray!!)
                    EventBus.getInstance().dispatch(TripsPerBoundEvent(trips))
                    EventBus.getInstance().dispatch(RefreshCompleteEvent())
                    refreshCallback(true)
                } else {
                    setRefreshFlag()
                    Timber.e("Error in parsing and/or inserting data into DB")
                    refreshCallback(false)
                }
            }
        }
    }

    /**
     * Every failed POST re-flags the trips, reports false to the callback and clears loading,
     * whatever the tag or error text.
     */
    override fun onError(
        reqTag: String,
        error: String,
        originalRequest: Map<ApiRequests.RequestKey, Any>
    ) {
        setRefreshFlag()
        refreshCallback(false)
        AppEnvironment.setLoading(false)
    }
}
