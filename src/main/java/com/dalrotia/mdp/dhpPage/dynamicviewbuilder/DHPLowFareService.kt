package com.dalrotia.mdp.dhpPage.dynamicviewbuilder

import android.content.Context
import androidx.core.content.edit
import app.callbacks.prefs.AppPreferences
import app.checkin.params.DxApiController
import java.util.Date
import travel.search.model.FarePrice
import travel.search.model.SearchData

/**
 * Refreshes the fares of the recent searches: each search's day is asked for again (inspiration
 * calendar); its fare becomes the latest one (DHP_LATEST_FARE) and the one seen before stays as
 * the earlier one (DHP_LOW_FARE). The time of the round is kept once all searches have answered.
 */
class DHPLowFareService {
    private var answered = 0

    fun report(search: SearchData, context: Context, count: Int) {
        val tripType = search.tripTab.selectedTab.tripType
        val day = Date(search.calendar.departureTime)
        DxApiController.searchInspirationCalendar(context, search.airport.departureCode, search.airport.arrivalCode,
            search.cabinInfo.selected.code, day, tripType, false, true, search.selectedFareKey) { reply, success, key ->
            val fare = reply.data.orEmpty().firstOrNull { it.departureDate == android.text.format.DateFormat.format("yyyy-MM-dd", day).toString() }
            if (success && fare?.totalPrice != null) {
                DhpStorage.loadCache("DHP_LATEST_FARE") { latest ->
                    DhpStorage.loadCache("DHP_LOW_FARE") { earlier ->
                        latest[key]?.let { if (!earlier.containsKey(key)) earlier[key] = it }
                        latest[key] = FarePrice(fare.departureDate, fare.totalPrice, fare.currencyCode.orEmpty())
                        if (!earlier.containsKey(key)) earlier[key] = latest[key]!!
                        DhpStorage.saveCache("DHP_LOW_FARE", earlier)
                        DhpStorage.saveCache("DHP_LATEST_FARE", latest)
                    }
                }
            }
            if (++answered >= count) {
                answered = 0
                AppPreferences.getSharedPreferences().edit { putLong("LOW_FARE_REQUEST_TIME_DHP", System.currentTimeMillis()) }
            }
        }
    }

    companion object {
        @JvmField val shared = DHPLowFareService()
    }
}
