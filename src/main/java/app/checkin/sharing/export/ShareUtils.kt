/*
 * Turns a nested trip array into share text and hands it to the system chooser, titled by the
 * label tx_merciapps_share_trip.
 */
package app.checkin.sharing.export

import android.app.Activity
import android.content.Intent
import app.config.AppConfigHolder
import org.json.JSONArray

/** Shares a trip as text through the system share sheet. */
object ShareUtils {
    /** One line a flight: "CITY (XXX) - CITY (YYY), dates, booking reference". */
    @JvmStatic fun toShareData(trips: JSONArray): String {
        val lines = ArrayList<String>()
        for (i in 0 until trips.length()) {
            // Each entry is expected to be an array of flight objects; anything else is skipped.
            val bounds = trips.optJSONArray(i) ?: continue
            for (j in 0 until bounds.length()) {
                val trip = bounds.optJSONObject(j) ?: continue
                // Blank parts are dropped, e.g. bLoc "PAR", eLoc "NYC", no dates, ref "ABC123"
                // gives "PAR - NYC, ABC123"; the route part is never blank.
                lines.add(listOf(trip.optString("bLoc") + " - " + trip.optString("eLoc"), trip.optString("travelDates"), trip.optString("bookingRef")).filter { it.isNotBlank() }.joinToString(", "))
            }
        }
        return lines.joinToString("\n")
    }

    @JvmStatic fun buildShareContent(trips: JSONArray): String = toShareData(trips)

    @JvmStatic fun share(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, AppConfigHolder.getString("tx_merciapps_share_trip")))
    }
}
