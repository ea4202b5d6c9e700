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
import com.dalrotia.mdp.webview.WebViewMessageHandler
import com.dalrotia.mdp.webview.calendar.CalendarResult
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

class ChatSearchHandler : WebViewMessageHandler, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatSearchHandler> = ParcelCreator()
    }
    private lateinit var webViewActivity: WebViewActivity

    override fun handleMessage(
        type: String,
        data: String,
        returnObject: CalendarResult,
        activity: AppCompatActivity?
    ) {
        // The activity is kept only when one is passed. A null activity keeps the earlier one. If
        // no activity has ever been passed, sendSearch throws because webViewActivity was never
        // set.
        activity?.let { webViewActivity = it as WebViewActivity }
        when (type) {
            "ABSearchFlight" -> sendSearch(data = data)
        }
    }

    fun sendSearch(data: String) {
        // Malformed data throws JSONException. "commercial_fare_family" and "departure_date" are
        // required and throw when absent. The other keys fall back to defaults.
        val chatSearchData = JSONObject(data)
        val searchData = SearchData().also {
            it.tabs = buildTripTypes(chatSearchData)
            it.calendar = buildSearchDates(chatSearchData)
            it.airports = buildRoute(chatSearchData)
            it.cabin = buildFareFamily(chatSearchData)
            it.pax = buildPassengers(chatSearchData)
            it.options().enabled = true
            it.autoSearch = true
        }
        val bundle = Bundle()
        bundle.putParcelable("chatSearchData", searchData)
        // runOnUiThread runs the runnable at once when already on the UI thread, and otherwise
        // queues it. Its order relative to the event below depends on the calling thread.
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
        // optString gives "" for a missing key, so a missing origin or destination stays "".
        val originCode = chatSearchData.optString("origin") ?: ""
        val originName = resolveAirportName(originCode)
        airportSelection.origin = originCode
        airportSelection.originName = originName ?: ""
        val destinationCode = chatSearchData.optString("destination") ?: ""
        val destinationName = resolveAirportName(destinationCode)
        airportSelection.destination = destinationCode
        airportSelection.destinationName = destinationName ?: ""
        return airportSelection
    }

    private fun resolveAirportName(code: String): String? {
        val airportsJson = AirportNames.instance.airportsJson()
        var airportName: String? = null
        if (airportsJson != null) {
            // The array is read as a string and parsed again.
            val airports = JSONObject(airportsJson).getString("array")
            val airportsArray = JSONArray(airports)
            for (i in 0 until airportsArray.length()) {
                // Get the "code" property from the nth object
                val airportCode = (airportsArray.get(i) as JSONObject)
                // There is no break, so the last airport with a matching code wins. With no match,
                // or no airport list, the code itself is returned.
                if (airportCode.getString("code") == code) {
                    airportName = (airportsArray[i] as JSONObject).getString("name")
                }
            }
        }
        return airportName ?: code
    }

    private fun buildFareFamily(chatSearchData: JSONObject): CabinInfo {
        val fareFamilyCode = chatSearchData.getString("commercial_fare_family")
        var cabinInfo = CabinInfo()
        // The last matching cabin class wins. With no match, the default CabinInfo is kept.
        AirportNames.instance.cabinClasses().forEachIndexed { fareFamilyCodeIndex, classCode ->
            if (classCode.code == fareFamilyCode) {
                cabinInfo = CabinInfo(position = fareFamilyCodeIndex, selectedPosition = fareFamilyCodeIndex)
            }
        }
        // Uses the same isRoundTrip test as the dates and tabs, so all three agree on R or O.
        val tripType = if (isRoundTrip(chatSearchData)) "R" else "O"
        cabinInfo.tripCode = tripType
        return cabinInfo
    }

    private fun buildSearchDates(chatSearchData: JSONObject): CalendarData {
        val calendarData = CalendarData()
        val isRound = isRoundTrip(chatSearchData)
        val departureDate = chatSearchData.getString("departure_date")
        // The date is read back through Date.toString() and split on spaces. When "departure_date"
        // does not parse, the text is "null", which gives one token, so the index reads below
        // throw before the millis fallback is reached.
        val departureDateData = departureDate.toDate("yyyy-MM-dd").toString().split(" ")
        calendarData.minDate = System.currentTimeMillis()
        calendarData.maxDate = System.currentTimeMillis() +
                AppConfigHolder.config.setting("searchDateLimit").toLong() * (24*60*60*1000)
        calendarData.departureDay = departureDateData[0]
        calendarData.departureMonth = departureDateData[1]
        calendarData.departureYear = departureDateData[2]
        // The sixth token is read only when the split yields at least six parts.
        if (departureDateData.size >= 6) {
            calendarData.departureWeekday = departureDateData[5].trim()
        }
        calendarData.departureMillis = departureDate.toDate("yyyy-MM-dd")?.time ?: System.currentTimeMillis()
        calendarData.departureZone = Pair(calendarData.departureMillis, TimeZone.getDefault().id)
        if (isRound) {
            val returnDate = chatSearchData.getString("return_date")
            val returnDateData = returnDate.toDate("yyyy-MM-dd").toString().split(" ")
            calendarData.returnDay = returnDateData[0]
            calendarData.returnMonth = returnDateData[1]
            calendarData.returnYear = returnDateData[2]
            if (returnDateData.size >= 6) {
                calendarData.returnWeekday = returnDateData[5].trim()
            }
            calendarData.returnMillis = returnDate.toDate("yyyy-MM-dd")?.time ?: System.currentTimeMillis()
            calendarData.returnZone = Pair(calendarData.returnMillis, TimeZone.getDefault().id)
            calendarData.tripType = "R"
        } else {
            calendarData.tripType = "O"
        }
        return calendarData
    }

    private fun buildPassengers(chatSearchData: JSONObject): PaxData {
        val adultCount = chatSearchData.optString("adults")
        val childCount = chatSearchData.optString("children")
        val infantCount = chatSearchData.optString("infants")
        val paxData = PaxData(
            "1",
            AirportNames.instance.passengerTypes(),
            AirportNames.instance.defaultCabin().code
        )
        paxData.passengers.forEach {
            when (it.type) {
                "ADT" -> it.count = adultCount.toIntOrNull() ?: 1
                "CHD" -> it.count = childCount.toIntOrZero()
                "INF" -> it.count = infantCount.toIntOrZero()
            }
        }
        // Set after the counts, so the label shows the updated total.
        paxData.totalLabel = paxData.total.toString()
        return paxData
    }

    private fun buildTripTypes(chatSearchData: JSONObject): SearchTabs {
        val tripTypeData = ArrayList<TabViewObject>()
        // Tab order R, O, then M gives indices 0, 1 and 2. These indices are used in the selection
        // below.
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
        return chatSearchData.optString("return_date") != "" &&
                chatSearchData.optString("trip_type") != "O"
    }

    // Parcelling part
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a marker is written. No state is restored, so a recreated handler needs a message
        // with an activity before it can search.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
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
            return arrayOfNulls(size)
        }
    }
}
