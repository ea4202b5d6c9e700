/*
 * Builds check-in reminders from a JSON array of trips, one entry per trip, pairing a trigger time
 * in milliseconds with the trip's eloc value.
 */
package com.dalrotia.mdesmdp.navigation

import android.util.Pair
import java.util.Date
import timber.log.Timber
import org.json.JSONArray
import org.json.JSONException

object CheckInReminders {

    private const val MILLIS_PER_HOUR = 3_600_000

    fun buildReminderTimes(
        allTripJson: String,
        currentDate: Date,
        checkInTime: String
    ): ArrayList<Pair<Long, String>> {
        val times = ArrayList<Pair<Long, String>>()
        val currentMillis = currentDate.time
        try {
            val trips = JSONArray(allTripJson)
            for (i in 0 until trips.length()) {
                val trip = trips.getJSONObject(i)
                val departureMillis = trip.optLong("beginDateTimeGMT")
                val eloc = trip.optString("eloc")
                // checkInTime is split on "|" and trailing empty parts are dropped; only the first
                // part is read as hours before departure, and a trip gets a reminder only when at
                // least two parts remain.
                val checkInHours = checkInTime.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (checkInHours.size > 1) {
                    val hoursBefore = checkInHours[0].toDouble()
                    // Example: departure 36,000,000 ms and checkInTime "1.5|x" give 36,000,000 −
                    // 1.5 × 3,600,000 = 30,600,000 ms.
                    val triggerTime = (departureMillis - hoursBefore * MILLIS_PER_HOUR).toLong()
                    // A reminder whose time has already passed is scheduled immediately (0)
                    times.add(Pair(if (currentMillis >= triggerTime) 0L else triggerTime, eloc))
                }
            }
        } catch (e: JSONException) {
            // A JSON error ends the loop, but reminders added before it are still returned.
            Timber.e(e)
        }
        return times
    }
}
