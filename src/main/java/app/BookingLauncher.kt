package app

import android.content.Context
import android.widget.Toast
import travel.search.model.ConcessionPax
import travel.search.model.SearchData

/** Starts a flight search from the search form or a recent search, and its messages. */
object BookingLauncher {
    /** Labels of the counted passengers whose type is among paxTypes ("CHD,INF"), else the fallback. */
    @JvmStatic
    fun getRestrictedPaxLabel(paxTypes: String, paxList: List<ConcessionPax>?, fallback: String?): String {
        val types = paxTypes.split(",")
        val labels = paxList.orEmpty().filter { it.paxType in types && it.count > 0 }.map { it.label }
        return if (labels.isNotEmpty()) labels.joinToString(", ") else fallback.orEmpty()
    }

    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /** A search can be saved once it has its route and dates (every leg's, for multi-city). */
    @JvmStatic
    fun isValid(formState: SearchData?): Boolean {
        val data = formState ?: return false
        if (data.tripTab.selectedTab.tripType == "M") {
            return data.multiCityItems.isNotEmpty() && data.multiCityItems.all {
                it.departureCode.isNotEmpty() && it.arrivalCode.isNotEmpty() && it.date.isNotEmpty()
            }
        }
        return data.airport.departureCode.isNotEmpty() && data.airport.arrivalCode.isNotEmpty() &&
            data.calendar.departureTime > 0
    }
}
