/*
 * Turns a flight search request that arrives from a chat web view into a SearchData object and
 * hands it to the search page. The web view plugin calls process, which keeps the activity and
 * sends the ABSearchFlight type to sendSearch. sendSearch parses the JSON payload once and builds
 * trip tabs, dates, route, cabin and passengers through the private builders. Those builders also
 * read lookup lists from AirportNames and settings from AppConfigHolder. The result is put in a
 * Bundle and dispatched as a TripListModifiedEvent, while parcelling keeps only a marker and no
 * handler state.
 */
package app.chat.search

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import app.browser.toDate
import app.browser.toIntOrZero
import app.config.AppConfigHolder
import app.search.helpers.AirportNames
import app.events.EventBus
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.webview.WebViewActivity
import com.dalrotia.mdp.webview.FunctionPlugin
import com.dalrotia.mdp.webview.calendar.PluginResponse
import java.text.SimpleDateFormat
import java.util.Locale
import java.lang.ref.WeakReference
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import travel.search.model.AirportSelection
import travel.search.model.CabinInfo
import travel.search.model.CalendarData
import travel.search.model.PaxData
import travel.search.model.SearchData
import travel.search.model.SearchTabs
import travel.search.model.TabViewObject

class ChatSearchHandler : FunctionPlugin {
    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChatSearchHandler> = ParcelCreator()
    }
    /**
     * Set on every process call; sendSearch reads it, so calling sendSearch before process throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webViewActivity: WebViewActivity

    override fun process(
        type: String,
        data: String,
        returnObject: PluginResponse,
        activity: WebViewActivity
    ) {
        webViewActivity = activity
        // Only ABSearchFlight is acted on; any other type does nothing.
        when (type) {
            "ABSearchFlight" -> sendSearch(data = data)
        }
    }

    fun sendSearch(data: String) {
        // Invalid JSON makes this constructor throw JSONException, and the fields read below with
        // getString also throw when they are missing.
        val chatSearchData = JSONObject(data)
        val searchData = SearchData().also {
            it.tripTab = buildTripTypes(chatSearchData)
            it.calendar = buildSearchDates(chatSearchData)
            it.airport = buildRoute(chatSearchData)
            it.cabinInfo = buildFareFamily(chatSearchData)
            it.paxData = buildPassengers(chatSearchData)
            it.options().enabled = true
            it.autoSearch = true
        }
        val bundle = Bundle()
        // SearchData goes in as a Parcelable under the key chatSearchData, which the reader of the
        // bundle has to use as well.
        bundle.putParcelable("chatSearchData", searchData)
        // runOnUiThread queues the runnable when called off the UI thread, so the event below may
        // be dispatched before it runs; the activity travels in a WeakReference, so the event does
        // not keep it alive.
        webViewActivity.runOnUiThread(ChatSearchRunnable(webViewActivity))
        // Hands the prepared search over to the search page through the store
        EventBus.getDefault().dispatch(TripListModifiedEvent(
            "CHATBOT",
            "SEARCH_PAGE",
            WeakReference(webViewActivity),
            bundle
        ))
    }

    private fun buildRoute(chatSearchData: JSONObject): AirportSelection {
        val airportSelection = AirportSelection()
        // optString gives an empty string for a missing key, so a missing origin yields an empty
        // code, and resolveAirportName then returns that same empty code as the name.
        val originCode = chatSearchData.optString("origin") ?: ""
        val originName = resolveAirportName(originCode)
        airportSelection.departureCode = originCode
        airportSelection.departureName = originName ?: ""
        val destinationCode = chatSearchData.optString("destination") ?: ""
        val destinationName = resolveAirportName(destinationCode)
        airportSelection.arrivalCode = destinationCode
        airportSelection.arrivalName = destinationName ?: ""
        return airportSelection
    }

    /**
     * Parses the whole airport list on every call and keeps the name of the last entry whose code
     * matches; with no list or no match it returns the code itself, e.g. an unknown code ABC gives
     * ABC.
     */
    private fun resolveAirportName(code: String): String? {
        val airportsJson = AirportNames.instance.airportsJson()
        var airportName: String? = null
        if (airportsJson != null) {
            // The array sits under the key array and is read as a string, then parsed a second
            // time into a JSONArray.
            val airports = JSONObject(airportsJson).getString("array")
            val airportsArray = JSONArray(airports)
            for (i in 0 until airportsArray.length()) {
                // Get the "code" property from the nth object
                val airportCode = (airportsArray.get(i) as JSONObject)
                if (airportCode.getString("code") == code) {
                    airportName = (airportsArray[i] as JSONObject).getString("name")
                }
            }
        }
        return airportName ?: code
    }

    private fun buildFareFamily(chatSearchData: JSONObject): CabinInfo {
        // getString throws JSONException when commercial_fare_family is absent.
        val fareFamilyCode = chatSearchData.getString("commercial_fare_family")
        var cabinInfo = CabinInfo()
        // The last matching cabin class sets both indexes, e.g. a match at position 2 gives
        // selectedIndex 2 and ffIndex 2; with no match, the default CabinInfo is kept.
        AirportNames.instance.cabinClasses().forEachIndexed { fareFamilyCodeIndex, classCode ->
            if (classCode.code == fareFamilyCode) {
                cabinInfo = CabinInfo(selectedIndex = fareFamilyCodeIndex, ffIndex = fareFamilyCodeIndex)
            }
        }
        val tripType = if (isRoundTrip(chatSearchData)) "R" else "O"
        cabinInfo.tripType = tripType
        return cabinInfo
    }

    private fun buildSearchDates(chatSearchData: JSONObject): CalendarData {
        val calendarData = CalendarData()
        val isRound = isRoundTrip(chatSearchData)
        // departure_date is required, because getString throws when it is missing.
        val departureDate = chatSearchData.getString("departure_date")
        // Missing or unparsable dates fall back to now; each date gives its day of month, month,
        // year and weekday.
        calendarData.minActiveTime = System.currentTimeMillis()
        // searchDateLimit counts days, which are converted to milliseconds; the Long
        // multiplication matters because 330 days is 28,512,000,000 ms, which is beyond the Int
        // maximum of 2,147,483,647.
        calendarData.maxActiveTime = System.currentTimeMillis() +
                AppConfigHolder.config.setting("searchDateLimit").toIntOrZero().toLong() * (24*60*60*1000)
        val departure = departureDate.toDate("yyyy-MM-dd") ?: java.util.Date()
        calendarData.departureDate = format(departure, "dd")
        calendarData.departureMonth = format(departure, "MMM")
        calendarData.departureYear = format(departure, "yyyy")
        calendarData.departureDay = format(departure, "EEEE")
        calendarData.departureTime = departure.time
        calendarData.departureInfo = Pair(calendarData.departureTime, TimeZone.getDefault().id)
        if (isRound) {
            // isRound has already checked that return_date is non-empty, so getString does not
            // fail here for a missing key.
            val returnDate = chatSearchData.getString("return_date")
            val back = returnDate.toDate("yyyy-MM-dd") ?: java.util.Date()
            calendarData.arrivalDate = format(back, "dd")
            calendarData.arrivalMonth = format(back, "MMM")
            calendarData.arrivalYear = format(back, "yyyy")
            calendarData.arrivalDay = format(back, "EEEE")
            calendarData.arrivalTime = back.time
            calendarData.arrivalInfo = Pair(calendarData.arrivalTime, TimeZone.getDefault().id)
            calendarData.tripType = "R"
        } else {
            calendarData.tripType = "O"
        }
        return calendarData
    }

    /**
     * A new formatter is made on each call with the default locale and time zone, so month and
     * weekday names follow the device language.
     */
    private fun format(date: java.util.Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    private fun buildPassengers(chatSearchData: JSONObject): PaxData {
        // Missing counts come back as empty strings; adults then fall back to 1 (e.g. "abc" gives
        // 1), while children and infants go through toIntOrZero.
        val adultCount = chatSearchData.optString("adults")
        val childCount = chatSearchData.optString("children")
        val infantCount = chatSearchData.optString("infants")
        val paxData = PaxData(
            count = "1",
            paxList = AirportNames.instance.passengerTypes()
        )
        paxData.paxList.forEach {
            when (it.paxType) {
                "ADT" -> it.count = adultCount.toIntOrNull() ?: 1
                "CHD" -> it.count = childCount.toIntOrZero()
                "INF" -> it.count = infantCount.toIntOrZero()
            }
        }
        // paxLabel is read after the counts are assigned, so it reflects them.
        paxData.paxLabel = paxData.paxCount.toString()
        return paxData
    }

    private fun buildTripTypes(chatSearchData: JSONObject): SearchTabs {
        val tripTypeData = ArrayList<TabViewObject>()
        // The order tabs are added in fixes the indexes used below: round trip is 0, one-way is 1,
        // and multi-city is 2 only when the setting allows it.
        tripTypeData.add(
            TabViewObject("R", AppConfigHolder.config.text("tx_merci_text_tt_round_trip")))
        tripTypeData.add(
            TabViewObject("O", AppConfigHolder.config.text("tx_merci_text_tt_one_way")))
        if (AppConfigHolder.config.setting("siteAllowMulticity").toBoolean()) {
            tripTypeData.add(
                TabViewObject("M", AppConfigHolder.config.text("tx_merci_multiCity")))
        }
        val tripTypes = SearchTabs(tripTypeData)

        val isRound = isRoundTrip(chatSearchData)
        // Only R or O is produced here, so tab 0 is picked for a round trip and tab 1 otherwise,
        // with the indicator moved to the same index.
        val selectedTripType = if (isRound) "R" else "O"

        when {
            selectedTripType == "R" -> {
                tripTypes.select(tripTypeData[0])
                tripTypes.indicator.setPosition(0)
            }
            selectedTripType == "M" && AppConfigHolder.config.setting("siteAllowMulticity")
                .toBoolean() -> {
                tripTypes.select(tripTypeData[2])
                tripTypes.indicator.setPosition(2)
            }
            else -> {
                tripTypes.select(tripTypeData[1])
                tripTypes.indicator.setPosition(1)
            }
        }
        return tripTypes.build()
    }

    // A round trip needs a return date and must not be flagged as one-way
    private fun isRoundTrip(chatSearchData: JSONObject): Boolean {
        // A missing trip_type reads as an empty string and so counts as not one-way; e.g.
        // return_date set with trip_type R gives true, and with trip_type O gives false.
        return chatSearchData.optString("return_date") != "" &&
                chatSearchData.optString("trip_type") != "O"
    }

    // Parcelling part
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The single int written here is the marker that createFromParcel checks; no handler state
        // is written.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        // 0 means the parcel holds no file descriptors.
        return 0
    }

    class ParcelCreator : Parcelable.Creator<ChatSearchHandler> {
        override fun createFromParcel(parcel: Parcel): ChatSearchHandler? {
            val chatSearchHandler: ChatSearchHandler?
            if (parcel.readInt() != 0) {
                chatSearchHandler = ChatSearchHandler()
                return chatSearchHandler
            }
            return null
        }

        override fun newArray(size: Int): Array<ChatSearchHandler?> {
            // The array starts filled with nulls, as Parcelable.Creator expects.
            return arrayOfNulls(size)
        }
    }
}
