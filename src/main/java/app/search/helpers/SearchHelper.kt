/*
 * Builds, restores and edits the search form's SearchData. A saved search or a deal is loaded
 * through callbacks, defaults come from the page response, AirportListStore and AppConfigHolder,
 * and later edits adjust airports, multi-city legs, cabins, passengers, payment and dates. The
 * restrict and selection paths update an existing calendar through processCalendarUpdate, which
 * keeps the millisecond fields, display strings and time-zone pairs in step and clamps arrival to
 * maxActiveTime, so bounds must be set before it runs. Cabin and pax availability is a disabled
 * flag plus a reason string, and enablePax and enableCabin only lift their own reason. State is
 * shared through AirportListStore's mutable cabin lists, the "paxTypeRestriction" config string
 * parsed two ways, and the "isOffsetRouteSelected" preference.
 */
@file:JvmName("SearchHelper")

package app.search.helpers

import androidx.core.content.edit
import app.browser.asBoolean
import app.browser.calendarFor
import app.browser.dateFor
import app.browser.formatDate
import app.browser.startOfDay
import app.browser.toDate
import app.browser.toIntOrZero
import app.callbacks.DatabaseReader
import app.callbacks.prefs.AppPreferences
import app.config.AppConfigHolder
import app.search.StoreProvider
import app.search.paymentKey
import app.search.routes.RouteRestrictionChecker
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.gson
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJsonObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import travel.search.deals.DealObject
import travel.search.list.ListObject
import travel.search.model.AirportSelection
import travel.search.model.CabinClass
import travel.search.model.CabinInfo
import travel.search.model.CalendarData
import travel.search.model.ConcessionPax
import travel.search.model.FlightBound
import travel.search.model.ListItem
import travel.search.model.MilesAndCashOption
import travel.search.model.MultiCityItem
import travel.search.model.PaxData
import travel.search.model.PaymentInfo
import travel.search.model.PaymentOption
import travel.search.model.PaymentType
import travel.search.model.PriceRange
import travel.search.model.SearchData
import travel.search.model.SearchPageRes
import travel.search.model.SearchTabs
import travel.search.model.TabViewObject
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone

/**
 * Returns the name of the first pax whose paxType equals the given type, or an empty string when
 * none matches or the list is empty.
 */
fun findPaxNameByType(paxType: String, paxList: ArrayList<ConcessionPax>): String {
    val filteredList = paxList.filter { it.paxType == paxType }
    return if (filteredList.isNotEmpty()) {
        filteredList.first().name
    } else {
        ""
    }
}

/**
 * Builds payment info for the current payment key from AirportListStore.paymentJson. That JSON
 * maps the key to an array whose entries carry "staticString", looked up in AppConfigHolder for
 * the label, and "requestKey". Each entry becomes one PaymentOption. With no JSON or no entry for
 * the key, the result keeps only the country code and isEnabled is not set here.
 */
fun buildPaymentSelection(): PaymentInfo {
    val paymentInfo = PaymentInfo()
    paymentInfo.countryCode = paymentKey()

    val airportListStore = AirportListStore
    val paymentImageNameJsonObject = airportListStore.paymentJson
    val paymentArray: MutableList<PaymentOption> = ArrayList()

    if (paymentImageNameJsonObject != null && paymentImageNameJsonObject.has(
            paymentKey())) {
        paymentInfo.isEnabled = true
        val paymentImageArrayJsonObj: JSONArray =
            paymentImageNameJsonObject.getJSONArray(paymentKey())
        for (paymentPlaces in 0 until paymentImageArrayJsonObj.length()) {
            var paymentImageJsonObject: JSONObject = paymentImageArrayJsonObj.getJSONObject(
                paymentPlaces)

            // getString throws JSONException when an entry lacks "staticString" or "requestKey",
            // and nothing in this function catches it.
            var bookingType: String = AppConfigHolder
                .getStaticString(paymentImageJsonObject.getString("staticString"))
            var paymentOptionRequestKey = paymentImageJsonObject.getString("requestKey")
            var selectedPaymentObject: PaymentOption = PaymentOption(bookingType,
                paymentOptionRequestKey)
            paymentArray.add(selectedPaymentObject)

        }
        // Only the first option in array order is preselected; an empty array leaves option at its
        // default.
        if (paymentArray.size > 0) {
            paymentInfo.option = paymentArray.first()
        }
    }

    return paymentInfo
}

/**
 * Takes the entry for airportCode from the route-restriction JSON and reshapes it: its
 * "destinations" array moves under "array", and "name" and "code" are dropped, so any other fields
 * of the entry remain. Example: {"X":{"name":"N","code":"X","destinations":[...]}} with "X" gives
 * {"array":[...]}. Unparsable JSON, an absent airport code or an absent "destinations" key logs
 * the error and returns an empty string.
 */
fun getDestinationsJson(airportCode: String, routeRestrictionList: String): String {
    try {
        //Convert jsonString to jsonObject
        val finalJsonObject = JSONObject(routeRestrictionList)
        val destinationsJsonObject = finalJsonObject.getJSONObject(airportCode)
        destinationsJsonObject.put("array", destinationsJsonObject.getJSONArray("destinations"))
        destinationsJsonObject.remove("destinations")
        destinationsJsonObject.remove("name")
        destinationsJsonObject.remove("code")
        return destinationsJsonObject.toString()
    } catch (e: JSONException) {
        Timber.e(e, e.toString())
    }
    return ""
}

/**
 * Flattens the route-restriction JSON, whose top-level values each carry a name and a code, into
 * {"array":[{"name":..,"code":..},...]} in key iteration order.
 */
fun getAirportsList(routeRestrictionList: String): String {
    val airportsList = JSONObject()
    try {
        val airportArray = JSONArray()
        val routesJsonObject = JSONObject(routeRestrictionList)
        val keys = routesJsonObject.keys()
        while (keys.hasNext()) {
            val route = routesJsonObject.getJSONObject(keys.next())
            val name = route.getString("name")
            val code = route.getString("code")
            val airport = JSONObject()
            airport.put("name", name)
            airport.put("code", code)
            airportArray.put(airport)
        }
        // "array" is only attached after every entry was read, so unparsable input or any entry
        // lacking name or code logs and returns "{}".
        airportsList.put("array", airportArray)
    } catch (e: JSONException) {
        Timber.d(e)
    }
    return airportsList.toString()
}

/**
 * Hands the initial SearchData to onSearchDataInitialized. With a deal it observes the
 * "airportList" store value and passes res, the deal and the callback as one list, in the order
 * setDealsData unpacks them. Without a deal it reads the saved search under "search_data_key" and
 * runs it through parseSearchData.
 */
fun loadSearchData(
    res: SearchPageRes,
    iscomingFromBackScreen: Boolean,
    dealObject: DealObject?,
    onSearchDataInitialized: (SearchData) -> Unit,
) {
    if (dealObject != null) {
        StoreProvider().getStore().observe("airportList",
            ::setDealsData, arrayListOf(res, dealObject, onSearchDataInitialized))
    } else {
        DatabaseReader.observe("search_data_key") { savedData ->
            onSearchDataInitialized.invoke(
                parseSearchData(savedData,
                    res,
                    iscomingFromBackScreen))
        }
    }
}

/**
 * Chooses between the saved search and a fresh one built from res. Null or empty saved data gives
 * a fresh search, returned as built. Saved data whose needsReset() is true is also replaced. When
 * "flightRouteSaleEnabled" is on and iscomingFromBackScreen is true, the saved search is discarded
 * as well. Anything that reached the non-empty branch, fresh or restored, then goes through
 * updateSearchData.
 */
fun parseSearchData(
    savedData: String?,
    res: SearchPageRes,
    iscomingFromBackScreen: Boolean,
): SearchData {
    var initSearchData: SearchData
    if (savedData != null) {
        if (savedData.isNotEmpty()) {
            initSearchData = Gson().fromJson(savedData, SearchData::class.java)
            if (initSearchData.needsReset()) {
                initSearchData = createSearchData(res)
            }

            if (AppConfigHolder.getValue("flightRouteSaleEnabled").toBoolean()) {
                initSearchData = if (iscomingFromBackScreen) createSearchData(
                    res) else initSearchData
            }
            // Brings a restored calendar or leg dates forward to today before the form shows them.
            updateSearchData(initSearchData, res)
        } else {
            initSearchData = createSearchData(res)
        }
    } else {
        initSearchData = createSearchData(res)
    }
    return initSearchData
}

/**
 * Brings a restored search up to date with the current time. With route sale enabled, the calendar
 * is clamped by restrictCalendarDataForPrefill. Otherwise, for trip type "M" only past leg dates
 * move to today. For other types, a departure already in the past replaces the whole calendar with
 * defaults, while a future one keeps its dates and only has its window refreshed by
 * handleTimeBackwards. isUpdated is set in every branch.
 */
fun updateSearchData(searchData: SearchData, res: SearchPageRes) {
    if (AppConfigHolder.getValue("flightRouteSaleEnabled").asBoolean()) {
        val calendarData = searchData.calendar
        // The receiver and the argument are the same object: values are read from the argument and
        // written back to the receiver.
        calendarData.restrictCalendarDataForPrefill(calendarData, res.returnDayRange)
    } else if (searchData.tripTab.selectedTab.tripType == "M") {
        updatePastMultiCityDates(searchData.multiCityItems)
    } else {
        val departureTime = searchData.calendar.departureTime
        // Compares against the current instant, not the start of today, so a departure earlier
        // today also counts as past.
        searchData.calendar = if (departureTime < Calendar.getInstance().timeInMillis) {
            buildDefaultCalendarData(searchData.calendar.tripType,
                res.departureOffset,
                res.returnDayRange)
        } else {
            searchData.handleTimeBackwards(res.departureOffset, res.returnDayRange)
        }
    }
    searchData.isUpdated = true
}

/**
 * Builds a fresh search: airports and price range come from res, a pax count of "1" and list
 * titles from AirportListStore, default cabin and payment selections, and a default calendar for
 * the selected tab's trip type. The cabin and payment values depend on what AirportListStore holds
 * at call time.
 */
private fun createSearchData(res: SearchPageRes): SearchData {
    val searchTabs = SearchTabs(res.tabs)
    val airport: AirportSelection = AirportSelection(departureCode = res.departureCode,
        arrivalCode = res.arrivalCode,
        departureName = res.departureName,
        arrivalName = res.arrivalName)

    val airportListStore = AirportListStore
    val paxData: PaxData = PaxData(count = "1",
        paxList = airportListStore.paxList,
        typeHeading = airportListStore.paxTypeList.title,
        travellerName = airportListStore.paxClassList.title)

    val cabinSelection: CabinInfo = getDefaultCabinSelection()

    val payment: PaymentInfo = buildPaymentSelection()

    val priceRange: PriceRange = PriceRange(res.minPrice,
        res.maxPrice)
    return SearchData(isSearchReady = true,
        tripTab = searchTabs,
        airport = airport,
        calendar = buildDefaultCalendarData(searchTabs.selectedTab.tripType,
            res.departureOffset,
            res.returnDayRange),
        paxData = paxData,
        cabinInfo = cabinSelection,
        payment = payment,
        priceRange = priceRange)
}

/**
 * Default dates counted from the current moment, keeping the current time of day. Departure lies
 * departureOffset days ahead, and arrival lies returnDayRange days after the departure. The
 * window's upper bound is 361 days ahead, and its lower bound is now passed through calendarFor.
 * Example: offset 2 and range 7 on the 10th gives departure on the 12th and arrival on the 19th.
 * Strings use the default locale and time zone.
 */
private fun buildDefaultCalendarData(
    tripType: String,
    departureOffset: Int,
    returnDayRange: Int,
): CalendarData {
    val depCal: Calendar = Calendar.getInstance()
    val arrCal: Calendar = Calendar.getInstance()
    val maxActiveCal: Calendar = Calendar.getInstance()
    val minActiveCal: Calendar = Calendar.getInstance()
    maxActiveCal.add(Calendar.DAY_OF_YEAR, 361)

    val simpleDateFormat = SimpleDateFormat("MMM", Locale.getDefault())
    val dateFormat = SimpleDateFormat("dd", Locale.getDefault())
    val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())

    depCal.add(Calendar.DAY_OF_MONTH, departureOffset)
    arrCal.add(Calendar.DAY_OF_MONTH, departureOffset)
    // Arrival is offset twice: first by departureOffset to reach the departure day, then by
    // returnDayRange.
    arrCal.add(Calendar.DAY_OF_MONTH, returnDayRange)

    return CalendarData(departureDate = dateFormat.format(depCal.time),
        departureMonth = simpleDateFormat.format(depCal.time),
        departureYear = yearFormat.format(depCal.time),
        departureDay = depCal.getDisplayName(Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            Locale.getDefault()),
        arrivalDate = dateFormat.format(arrCal.time),
        arrivalMonth = simpleDateFormat.format(arrCal.time),
        arrivalYear = yearFormat.format(arrCal.time),
        arrivalDay = arrCal.getDisplayName(Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            Locale.getDefault()),
        departureTime = depCal.timeInMillis,
        arrivalTime = arrCal.timeInMillis,
        tripType = tripType,
        minActiveTime = calendarFor(minActiveCal.timeInMillis).timeInMillis,
        maxActiveTime = maxActiveCal.timeInMillis,
        departureInfo = Pair(depCal.timeInMillis, TimeZone.getDefault().id),
        arrivalInfo = Pair(arrCal.timeInMillis, TimeZone.getDefault().id))
}

/**
 * Rebuilds the calendar data when the saved dates lie beyond the max active date.
 */
fun SearchData.handleTimeBackwards(
    departureOffset: Int,
    returnDayRange: Int,
): CalendarData {

    val calendar: Calendar = Calendar.getInstance()
    val calendarData = this.calendar

    // A lower bound already in the past is raised to the start of today; a future one is kept.
    if (calendarData.minActiveTime < calendar.timeInMillis) {
        calendarData.minActiveTime = startOfDay(calendar).timeInMillis
    }

    // The upper bound always moves to 361 days from this moment, so it slides forward each time
    // this runs.
    calendar.add(Calendar.DAY_OF_YEAR, 361)
    calendarData.maxActiveTime = calendar.timeInMillis

    // If both saved dates still fit under the new upper bound, the same CalendarData is returned
    // with only its bounds changed.
    if (calendarData.departureTime <= calendarData.maxActiveTime &&
        calendarData.arrivalTime <= calendarData.maxActiveTime) {

        return this.calendar
    }

    val simpleDateFormat = SimpleDateFormat("MMM", Locale.getDefault())
    val dateFormat = SimpleDateFormat("dd", Locale.getDefault())
    val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())

    // Counted back from the window end by the offsets: arrival lies departureOffset days before
    // it, departure returnDayRange days before the arrival.
    calendar.add(Calendar.DAY_OF_MONTH, -departureOffset)
    // Cloned before the second subtraction so the arrival keeps this position while calendar moves
    // on to the departure. Example: window end at day 361, offset 3 and range 7 give arrival at
    // day 358 and departure at day 351.
    val arrivalCalendar = calendar.clone() as Calendar
    calendar.add(Calendar.DAY_OF_MONTH, -returnDayRange)

    return CalendarData(departureDate = dateFormat.format(calendar.time),
        departureMonth = simpleDateFormat.format(calendar.time),
        departureYear = yearFormat.format(calendar.time),
        departureDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            Locale.getDefault()),
        arrivalDate = dateFormat.format(arrivalCalendar.time),
        arrivalMonth = simpleDateFormat.format(arrivalCalendar.time),
        arrivalYear = yearFormat.format(arrivalCalendar.time),
        arrivalDay = arrivalCalendar.getDisplayName(Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            Locale.getDefault()),
        departureTime = calendar.timeInMillis,
        arrivalTime = arrivalCalendar.timeInMillis,
        tripType = calendarData.tripType,
        minActiveTime = calendarData.minActiveTime,
        maxActiveTime = calendarData.maxActiveTime,
        departureInfo = Pair(calendar.timeInMillis, TimeZone.getDefault().id),
        arrivalInfo = Pair(arrivalCalendar.timeInMillis, TimeZone.getDefault().id))
}

/**
 * Returns (departure, arrival, lower bound) for a calendar update. For a new offset route, the
 * chosen dates are kept. The lower bound is then the calendarFor value of dateSelected when the
 * default offset applies, otherwise the start of today plus departureOffSet days. Otherwise the
 * stored departure is used, raised to minActiveTime if earlier, and the stored arrival, raised to
 * the stored departure if not later. This holds unless the "isOffsetRouteSelected" preference is
 * set, in which case the chosen dates win. The lower bound is then the start of today.
 */
fun CalendarData.getDepartureArrivalMinActiveTime(
    isOffsetRouteNew: Boolean,
    isDefaultOffsetApply: Boolean,
    departureOffSet: Int,
    dateSelected: Long,
    arrivalDateSelected: Long,
): Triple<Long, Long, Long> {
    val calendar: Calendar = startOfDay(Calendar.getInstance())
    if (isOffsetRouteNew) {
        if (isDefaultOffsetApply) {
            return Triple(dateSelected, arrivalDateSelected,
                calendarFor(dateSelected).timeInMillis)
        }
        val calendarFor: Calendar = startOfDay(Calendar.getInstance())
        calendarFor.add(Calendar.DAY_OF_MONTH, departureOffSet)
        return Triple(dateSelected, arrivalDateSelected, calendarFor.timeInMillis)
    }
    var departureSelected: Long = minActiveTime
    if (departureTime > minActiveTime) {
        departureSelected = departureTime
    }
    var arrivalSelected: Long = departureTime
    if (arrivalTime > departureTime) {
        arrivalSelected = arrivalTime
    }
    // This preference is written by applyCalendarSelection after this call returns, so here it
    // still holds the previous route's value.
    if (!AppPreferences.getSharedPreferences().getBoolean("isOffsetRouteSelected",
            false) && !isOffsetRouteNew) {
        return Triple(departureSelected, arrivalSelected, calendar.timeInMillis)
    }
    return Triple(dateSelected, arrivalDateSelected, calendar.timeInMillis)
}

/**
 * Observer for the "airportList" store value. Index 0 must hold the airport list JSON, and index 1
 * the list from loadSearchData with the page response, the deal and the listener in that order.
 * Shorter lists are ignored and the listener is not called. Elements of other types throw
 * ClassCastException.
 */
fun setDealsData(dealsArgs: ArrayList<Any>) {
    if (dealsArgs.size >= 2) {
        val arrAirportListJson: String = dealsArgs[0].toString()
        val listData: ArrayList<Any> = dealsArgs[1] as ArrayList<Any>
        if (listData.size >= 3) {
            val searchPageRes: SearchPageRes = listData[0] as SearchPageRes
            val dealObject: DealObject = listData[1] as DealObject
            val listener: (SearchData) -> Unit = listData[2] as (SearchData) -> Unit
            // The deal is always applied to a freshly built search, never to a saved one.
            val searchData = createSearchData(searchPageRes)
            applyDealToSearch(searchData, searchPageRes, dealObject, arrAirportListJson)
            listener.invoke(searchData)
        }
    }
}

/**
 * Overlays a deal on a search: cabin classes, trip type, airports, then dates. Dates come after
 * the trip type because applyDealDates reads the tab that applyDealTripType may have just
 * selected.
 */
fun applyDealToSearch(
    searchData: SearchData,
    res: SearchPageRes,
    dealObject: DealObject,
    arrAirportListJson: String,
) {
    applyDealCabinClasses(searchData, dealObject)
    applyDealTripType(searchData, dealObject)
    applyDealAirports(searchData, dealObject, arrAirportListJson)
    applyDealDates(searchData, dealObject, res.departureOffset, res.returnDayRange)
}

/**
 * Copies value and label of each item into a new ListObject, keeping order; an empty list gives an
 * empty result.
 */
fun List<ListItem>.toListObjects(): ArrayList<ListObject> {
    val listArray = ArrayList<ListObject>()
    for (i in indices) {
        val listObject = ListObject()
        listObject.value = get(i).value
        listObject.label = get(i).label
        listArray.add(listObject)
    }
    return listArray
}

/**
 * selectedData is "code#name". Position 4 writes the departure side and any other position the
 * arrival side. Input without "#" leaves the airports unchanged, and text after a second "#" is
 * ignored.
 */
fun SearchData.updateAirportData(selectedData: String, selectedPos: Int): SearchData {
    var airportData = selectedData.split("#")
    if (airportData.size > 1) {
        if (selectedPos == 4) {
            airport.departureCode = airportData[0]
            airport.departureName = airportData[1]
        } else {
            airport.arrivalCode = airportData[0]
            airport.arrivalName = airportData[1]
        }
    }
    return this
}

/**
 * Copies the deal's airport codes into the search and looks up their names in an airport list of
 * the shape getAirportsList produces ({"array":[{"code","name"}]}). Both codes and the list must
 * be non-empty, or nothing changes. A code not found in the list is still set, with an empty name.
 */
fun applyDealAirports(
    searchData: SearchData,
    dealObject: DealObject,
    airportList: String,
) {
    if (dealObject.departureCode != null &&
        dealObject.departureCode!!.isNotEmpty() &&
        dealObject.arrivalCode != null &&
        dealObject.arrivalCode!!.isNotEmpty()) {

        if (airportList.isNotEmpty()) {
            var departureName = ""
            var arrivalName = ""
            val airportListObject: JSONObject = airportList.toJsonObject()
            val jsonArray: JSONArray = airportListObject.getJSONArray("array")
            for (i in 0 until jsonArray.length()) {
                val `object` = jsonArray.getJSONObject(i)

                if (`object`.getString("code") == dealObject.departureCode) {
                    departureName = `object`.getString("name")
                }
                if (`object`.getString("code") == dealObject.arrivalCode) {
                    arrivalName = `object`.getString("name")
                }

                // Scanning stops once both names are found; when departure and arrival share a
                // code, one entry fills both.
                if (departureName.isNotEmpty() && arrivalName.isNotEmpty()) break;
            }

            searchData.airport.arrivalCode = dealObject.arrivalCode!!
            searchData.airport.departureCode = dealObject.departureCode!!
            searchData.airport.arrivalName = arrivalName
            searchData.airport.departureName = departureName

        }
    }
}

/**
 * Swaps departure and arrival codes and names in place.
 */
fun AirportSelection.updateAirportDataOnSwap() {
    val departureCode: String = this.departureCode
    this.departureCode = arrivalCode
    arrivalCode = departureCode

    val departureName: String = this.departureName
    this.departureName = arrivalName
    arrivalName = departureName
}

/**
 * Narrows the cabin class lists in AirportListStore to the classes the deal offers, keeping the
 * stored order. With "showCabinClass" on, filtering reads cffCabinClasses and the result replaces
 * both lists. Otherwise it reads and replaces cabinClasses only. If no class matches, the lists
 * are untouched. The store is shared, so every later reader sees the narrowed lists.
 */
fun applyDealCabinClasses(searchData: SearchData, dealObject: DealObject) {
    val availabaleClassTypeList = ArrayList<CabinClass>()
    if (AppConfigHolder.getValue("showCabinClass").asBoolean()) {
        for (cabinClass: CabinClass in AirportListStore.cffCabinClasses) {
            if (dealObject.cabinClasses.contains(cabinClass.code)) {
                availabaleClassTypeList.add(cabinClass)
            }
        }
    } else {
        for (cabinClass: CabinClass in AirportListStore.cabinClasses) {
            if (dealObject.cabinClasses.contains(cabinClass.code)) {
                availabaleClassTypeList.add(cabinClass)
            }
        }
    }

    if (availabaleClassTypeList.isNotEmpty()) {
        if (AppConfigHolder.getValue("showCabinClass").asBoolean()) {
            AirportListStore.cffCabinClasses = availabaleClassTypeList
            AirportListStore.cabinClasses = availabaleClassTypeList
        } else {
            AirportListStore.cabinClasses = availabaleClassTypeList
        }

        // Index 0 of the narrowed list becomes the selection, whatever the configured default is.
        searchData.cabinInfo.selectedIndex = 0
    }
}

/**
 * Selects the first tab, in tab order, whose trip type the deal lists. With no deal trip types or
 * no matching tab, the current tab stays.
 */
fun applyDealTripType(searchData: SearchData, dealObject: DealObject) {
    if (dealObject.tripTypes.isNotEmpty()) {
        val tripType = searchData.tripTab.tabs.filter { dealObject.tripTypes.contains(it.tripType) }
        if (tripType.isNotEmpty()) {
            searchData.tripTab.selectedTab = tripType[0]
        }
    }
}

/**
 * Forwards the id and the selected tab's trip type to the cabin info and returns the same
 * SearchData.
 */
fun updateTripSelection(id: Int, searchData: SearchData): SearchData {
    searchData.cabinInfo.updateTrip(id, searchData.tripTab.selectedTab.tripType)
    return searchData
}

/**
 * Copies the "MulticityFlexiPricerComplex" flag into the cabin info; a later config change needs
 * another call.
 */
fun SearchData.initMultiCityFlexPricer() {
    cabinInfo.isMultiCityFlexPricer =
        AppConfigHolder.getValue("MulticityFlexiPricerComplex").asBoolean()
}

/**
 * Marks classes in AirportListStore.cabinClasses disabled or enabled by code. Disabled wins when a
 * code is in both sets, and classes in neither set keep their state. Enabling here clears disabled
 * directly, whatever its disabledReason, unlike enableCabin.
 */
fun SearchData.updateCabinTypeAvailability(
    disabledCabinTypes: LinkedHashSet<String>,
    enabledCabinTypes: LinkedHashSet<String>,
) {
    for (cabinClass in AirportListStore.cabinClasses) {
        if (disabledCabinTypes.contains(cabinClass.code)) {
            cabinClass.disabled = true
        } else if (enabledCabinTypes.contains(cabinClass.code)) {
            cabinClass.disabled = false
        }
    }

    // An out-of-range selectedIndex is left as is; an in-range one pointing at a now disabled
    // class moves to findDefaultCabinIndex's pick.
    if (AirportListStore.cabinClasses.size > cabinInfo.selectedIndex) {
        if (AirportListStore
                .cabinClasses[cabinInfo.selectedIndex].disabled
        ) {
            cabinInfo.selectedIndex = findDefaultCabinIndex(
                AirportListStore.cabinClasses,
                AppConfigHolder.getValue("defaultCabinClass"))
        }
    }
}

/**
 * Returns the default code's index if that class is enabled. Otherwise it returns the first
 * enabled non-default class, and if there is none, the default's index, or 0 when the default code
 * is absent or the list is empty. Example: [A disabled, B default disabled, C] gives 2; with C
 * also disabled it gives 1.
 */
fun findDefaultCabinIndex(
    cabinClassList: ArrayList<CabinClass>,
    defaultCode: String,
): Int {
    var defaultIndex = 0
    var firstNotDisabledIndex = -1
    cabinClassList.forEachIndexed { index, cc ->
        if (cc.code == defaultCode) {
            // default cabin class found and is enabled, return default
            if (!cc.disabled) {
                return index
            }
            // default cabin class found but is disabled, move to next
            defaultIndex = index
        } else {
            // preset the first not disabled option as otherwise first one might be disabled
            if (!cc.disabled && firstNotDisabledIndex < 0) {
                firstNotDisabledIndex = index
            }
        }
    }

    // default not available or disabled, return first allowed option
    return if (firstNotDisabledIndex > -1) firstNotDisabledIndex else defaultIndex
}

/**
 * Resolves the dates through getDepartureArrivalMinActiveTime, drops its lower bound, and applies
 * the dates with processCalendarUpdate. isRouteSaleSearch is passed on as that function's
 * isOffsetRouteNew argument.
 */
private fun applyCalendarSelection(
    calendarData: CalendarData,
    isRouteSaleSearch: Boolean,
    isDefaultOffsetApply: Boolean,
    departureOffSet: Int,
    returnDayRange: Int,
    dateSelected: Long,
    arrivalDateSelected: Long,
    minDate: Long,
) {
    val (departureSelected, arrivalSelected, _) = calendarData.getDepartureArrivalMinActiveTime(
        isRouteSaleSearch,
        isDefaultOffsetApply,
        departureOffSet,
        dateSelected,
        arrivalDateSelected)

    calendarData.processCalendarUpdate(departureSelected,
        arrivalSelected,
        returnDayRange)

    // Only multi-city calendars take minDate as their lower bound here; others keep their current
    // one.
    if (calendarData.tripType == "M") {
        calendarData.minActiveTime = minDate
    }

    // Written after the dates were resolved, so it only affects the next
    // getDepartureArrivalMinActiveTime call.
    val appPreferences = AppPreferences.getSharedPreferences()
    appPreferences.edit { putBoolean("isOffsetRouteSelected", isRouteSaleSearch) }

}

/**
 * Same as processCalendarUpdate under another name.
 */
fun CalendarData.updateCalendarData(departureTime: Long, arrivalTime: Long, returnDayRange: Int) {
    processCalendarUpdate(departureTime, arrivalTime, returnDayRange)
}

/**
 * Appends a new leg that copies the last leg's date and dateText. When the last leg has an
 * arrival, meaning its arrivalCity is not the placeholder text that updateMultiCityDeparture puts
 * there, the new leg departs from that arrival. On an empty list nothing is added.
 */
fun ArrayList<MultiCityItem>.addMultiCityItem() {
    val newMultiCity = MultiCityItem()
    if (isNotEmpty()) {
        val lastMultiCity: MultiCityItem = get(size - 1)

        if (lastMultiCity.arrivalCity != AppConfigHolder
                .getStaticString("tx_merci_text_tt_to_dest")) {
            newMultiCity.updateNextMultiCityData(lastMultiCity)
        }
        newMultiCity.date = lastMultiCity.date
        newMultiCity.dateText = lastMultiCity.dateText
        add(newMultiCity)
    }
}

/**
 * Makes this leg depart from where lastItem arrives, copying code, city and name.
 */
fun MultiCityItem.updateNextMultiCityData(lastItem: MultiCityItem) {
    departureCode = lastItem.arrivalCode
    departureCity = lastItem.arrivalCity
    departureName = lastItem.arrivalName
}

/**
 * Moves each leg dated before today to today and rewrites its dateText as "dd MMM yyyy, EEEE".
 */
fun updatePastMultiCityDates(multiCityList: ArrayList<MultiCityItem>) {
    multiCityList.forEach { multiCity ->
        val date = multiCity.date.toDate()
        // Today goes through formatDate and back through toDate, so it compares in the same form
        // as the stored date strings rather than as the exact current instant.
        val today: String = Calendar.getInstance().time.formatDate()
        today.toDate()?.let { todayDate ->
            // dates in the past are moved to today
            if (todayDate.after(date)) {
                multiCity.date = today
                multiCity.dateText = todayDate.formatDate("dd MMM yyyy, EEEE")
            }
        }
    }
}

/**
 * The calendar is replaced only when the deal has both a departure and a return date; otherwise it
 * stays as it is.
 */
fun applyDealDates(searchData: SearchData, dealObject: DealObject, departureOffSet: Int, returnDayRange: Int) {
    if (dealObject.departureDate != null && dealObject.returnDate != null) {
        searchData.calendar = buildCalendarDataForDates(dealObject.departureDate!!,
            dealObject.returnDate!!,
            searchData.tripTab.selectedTab.tripType, departureOffSet, returnDayRange)
    }
}

/**
 * Departure is the deal's departure date. The arrival shown is departure plus returnDaysRange, not
 * the deal's return date. The deal's return date plus returnDaysRange becomes the upper bound, and
 * departure the lower bound. Example: departure on the 5th, return on the 12th and range 3 give
 * arrival on the 8th and upper bound on the 15th.
 */
private fun buildCalendarDataForDates(
    departureTime: Date,
    arrivalTime: Date,
    tripType: String,
    departureDaysOffset : Int,
    returnDaysRange : Int
): CalendarData {

    val calendarStart: Calendar = Calendar.getInstance()
    val calendarEnd: Calendar = Calendar.getInstance()
    val calendarMin: Calendar = Calendar.getInstance()
    calendarStart.time = departureTime
    calendarMin.time = departureTime
    calendarEnd.time = arrivalTime

    val simpleDateFormat = SimpleDateFormat("MMM", Locale.getDefault())
    val dateFormat = SimpleDateFormat("dd", Locale.getDefault())
    val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())

    calendarMin.add(Calendar.DAY_OF_MONTH, returnDaysRange)
    calendarEnd.add(Calendar.DAY_OF_MONTH, returnDaysRange)
    return CalendarData(departureDate = dateFormat.format(calendarStart.time),
        departureMonth = simpleDateFormat.format(calendarStart.time),
        departureYear = yearFormat.format(calendarStart.time),
        departureDay = calendarStart.getDisplayName(Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            Locale.getDefault()),
        arrivalDate = dateFormat.format(calendarMin.time),
        arrivalMonth = simpleDateFormat.format(calendarMin.time),
        arrivalYear = yearFormat.format(calendarMin.time),
        arrivalDay = calendarMin.getDisplayName(Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            Locale.getDefault()),
        departureTime = calendarStart.timeInMillis,
        arrivalTime = calendarMin.timeInMillis,
        tripType = tripType,
        minActiveTime = calendarStart.timeInMillis,
        maxActiveTime = calendarEnd.timeInMillis,
        departureInfo = Pair(calendarStart.timeInMillis, TimeZone.getDefault().id),
        arrivalInfo = Pair(calendarMin.timeInMillis, TimeZone.getDefault().id))
}

/**
 * True when any pax of a restricted type has a count above zero. A restricted type present with
 * count 0 does not count, and empty lists give false.
 */
fun hasRestrictedPax(
    restrictedPaxList: ArrayList<String>,
    paxList: ArrayList<ConcessionPax>,
): Boolean {
    return restrictedPaxList.any { paxType ->
        paxList.any {
            it.paxType == paxType && it.count > 0
        }
    }
}

/**
 * Sets isSearchReady and returns the same instance.
 */
fun setSearchDataFlag(flag: Boolean, searchData: SearchData): SearchData {
    searchData.isSearchReady = flag
    return searchData
}

/**
 * Finds the first saved search for which matches() holds, copies the new paxTypes onto it and
 * returns true; otherwise returns false.
 */
fun replaceMatchingSearch(
    oldSearchList: List<SearchData>,
    searchData: SearchData,
): Boolean {
    for (search in oldSearchList) {
        if (search.matches(searchData)) {
            // Only paxTypes changes; every other field of the saved entry stays as saved, and the
            // change lives in the passed list only.
            search.paxTypes = searchData.paxTypes
            return true
        }
    }
    return false
}

/**
 * Sets the flexible-dates flag and returns the same instance.
 */
fun setFlexibleDatesFlag(flag: Boolean, searchData: SearchData): SearchData {
    searchData.flexibleDates.enabled = flag
    return searchData
}

/**
 * Sets isPrefilled and returns the same instance.
 */
fun setPrefilledFlag(flag: Boolean, searchData: SearchData): SearchData {
    searchData.isPrefilled = flag
    return searchData
}

/**
 * Positions past the end are ignored; itemPosition must not be negative.
 */
fun ArrayList<MultiCityItem>.deleteMultiCityItem(itemPosition: Int) {
    if (isNotEmpty() && itemPosition < size) {
        removeAt(itemPosition)
    }
}

/**
 * With a miles or cash-and-miles payment on a trip type other than "M", pax of restricted types
 * are disabled and their count set to 0, under the award-flow reason. With cash-and-card, or on
 * "M", only pax disabled for that same reason are re-enabled, so other restrictions survive. Other
 * payment types, or an empty restricted list, change nothing. The list is modified in place and
 * returned.
 */
fun restrictPaxByMilesAndCash(
    milesAndCashObject: MilesAndCashOption,
    restrictedPaxTypes: ArrayList<String>,
    paxList: ArrayList<ConcessionPax>,
    tripType: String,
): ArrayList<ConcessionPax> {

    if (restrictedPaxTypes.isNotEmpty()) {
        if ((milesAndCashObject.type == PaymentType.MILES || milesAndCashObject.type == PaymentType.CASH_AND_MILES) &&
            tripType != "M") {
            paxList.forEach { pax ->
                if (restrictedPaxTypes.contains(pax.paxType)) {
                    pax.disablePax("restrictedByPaxTypeAwardFlow")
                }
            }
        } else if (milesAndCashObject.type == PaymentType.CASH_AND_CARD || tripType == "M") {
            paxList.forEach { pax ->
                if (restrictedPaxTypes.contains(pax.paxType)) {
                    pax.enablePax("restrictedByPaxTypeAwardFlow")
                }
            }
        }
    }
    return paxList
}


/**
 * Sets departure from "code#name" and clears the arrival code and name; input without "#" changes
 * nothing.
 */
fun AirportSelection.departureAirportChanged(selectedData: String): AirportSelection {
    var airportData: List<String> = selectedData.split("#")
    if (airportData.size > 1) {
        departureCode = airportData[0]
        departureName = airportData[1]

        arrivalCode = ""
        arrivalName = ""
    }
    return this
}

/**
 * Sets a leg's arrival from "code#city,rest". Example: "XYZ#Paris, France" gives code XYZ,
 * arrivalName " (XYZ)" and arrivalCity "Paris". Input without "#" or a position past the end
 * changes nothing.
 */
fun ArrayList<MultiCityItem>.updateMultiCityArrival(airportData: String, position: Int) {
    var selectedData: List<String> = airportData.split("#")
    if (selectedData.size > 1 && position < size) {
        val multiCity: MultiCityItem = this[position]
        multiCity.arrivalCode = selectedData[0]
        multiCity.arrivalName = " (" + multiCity.arrivalCode + ")"
        multiCity.arrivalCity = selectedData[1].split(",")[0]
        // The next leg inherits this arrival only while its departureCity still shows the "from"
        // placeholder text, so a departure the user already picked is kept.
        if (size > position + 1) {
            val nextDepartureMultiCity: MultiCityItem = get(position + 1)
            if (nextDepartureMultiCity.departureCity ==
                AppConfigHolder.getStaticString("tx_merci_from")
            ) {
                nextDepartureMultiCity.updateNextMultiCityData(multiCity)
            }
        }
    }
}

/**
 * Sets the leg's selectedDate, re-sorts the legs with MultiCityDateComparator, which reads each
 * leg's date, and returns where this leg now sits. position must be a valid index.
 */
fun ArrayList<MultiCityItem>.updateMultiCityDate(position: Int, dateInMillis: Long): Int {
    val multiCity: MultiCityItem = this[position]
    multiCity.selectedDate = Date(dateInMillis)
    if (size > 1) {
        sortWith(MultiCityDateComparator())
    }
    return indexOf(multiCity)
}

/**
 * Sets a leg's departure the way updateMultiCityArrival sets an arrival, using the same
 * "code#city,rest" format.
 */
fun ArrayList<MultiCityItem>.updateMultiCityDeparture(
    airportData: String, position: Int) {
    var selectedData: List<String> = airportData.split("#")
    if (selectedData.size > 1 && position < size) {
        val multiCity: MultiCityItem = this[position]
        multiCity.departureCode = selectedData[0]
        multiCity.departureName = " (" + multiCity.departureCode + ")"
        multiCity.departureCity = selectedData[1].split(",")[0]
        // The arrival resets to the placeholder text with empty code and name; addMultiCityItem
        // treats this text as a missing arrival.
        multiCity.arrivalCity = AppConfigHolder
            .getStaticString("tx_merci_text_tt_to_dest")
        multiCity.arrivalName = ""
        multiCity.arrivalCode = ""
    }
}

/**
 * Disables the pax, zeroes its count and records the reason. An already disabled pax is left
 * untouched, so the first reason is kept.
 */
fun ConcessionPax.disablePax(reasonToDisable: String) {
    if (!disabled) {
        disabled = true
        count = 0
        disabledReason = reasonToDisable
    }
}

/**
 * Re-enables only a pax disabled for this exact reason, so one rule cannot lift another's
 * restriction; the count zeroed by disablePax is not restored.
 */
fun ConcessionPax.enablePax(reasonToDisable: String) {
    if (disabled && disabledReason == reasonToDisable) {
        disabled = false
        disabledReason = ""
    }
}


/**
 * When any pax of a restricted type has a positive count, miles and cash-and-miles options are
 * disabled with the award-flow reason.
 */
fun updateMilesAndCashAvailability(
    milesAndCashList: ArrayList<MilesAndCashOption>,
    restrictedPaxTypes: ArrayList<String>,
    paxList: ArrayList<ConcessionPax>,
) {
    if (paxList.any { restrictedPaxTypes.contains(it.paxType) && it.count > 0 }) {
        milesAndCashList.forEach { milesAndCash ->
            if (milesAndCash.type == PaymentType.CASH_AND_MILES || milesAndCash.type == PaymentType.MILES) {
                milesAndCash.disabled = true
                milesAndCash.disabledReason = "restrictedByPaxTypeAwardFlow"
            }
        }
    } else {
        // Without such pax, every option is enabled and its reason cleared, whatever had disabled
        // it.
        milesAndCashList.forEach { it ->
            it.disabled = false
            it.disabledReason = ""
        }
    }
}

/**
 * For each cabin with a restriction entry, it disables the cabin if any of the restricted pax
 * types has travellers. Otherwise it re-enables the cabin if it was disabled for the same reason.
 * Cabins without an entry keep their state.
 */
fun applyCabinRestrictions(paxList: ArrayList<ConcessionPax>, cabinList: ArrayList<CabinClass>) {
    val restrictions = getPaxTypeRestrictions()

    cabinList.forEach { cabin ->
        if (restrictions.containsKey(cabin.code)) {
            restrictions[cabin.code]?.let {
                if (hasRestrictedPax(it, paxList)) {
                    cabin.disableCabin("restrictedByPaxTypeCabinClassRestriction")
                } else {
                    cabin.enableCabin("restrictedByPaxTypeCabinClassRestriction")
                }
            }
        }
    }
}

/**
 * Parses "paxTypeRestriction" into cabin code mapped to pax types. Entries are joined by "&", each
 * written as "paxType|cabin1,cabin2". Example: "A|X,Y&B|Y" gives X to [A] and Y to [A, B]. An
 * empty config gives an empty map.
 */
fun getPaxTypeRestrictions(): Map<String, ArrayList<String>> {
    val paxTypeRestrictionString = AppConfigHolder
        .getValue("paxTypeRestriction")
    val restrictions = HashMap<String, ArrayList<String>>()

    if (paxTypeRestrictionString.isNotEmpty()) {
        paxTypeRestrictionString.split("&").forEach { entry ->
            val parts = entry.split("|")
            // Every entry must contain "|", since parts[1] is read directly.
            parts[1].split(",").forEach { cabinClass ->
                restrictions.getOrPut(cabinClass) { arrayListOf() }.add(parts[0])
            }
        }
    }
    return restrictions
}

/**
 * Disables with the given reason unless the cabin is already disabled, in which case the earlier
 * reason is kept.
 */
fun CabinClass.disableCabin(reasonToDisable: String) {
    if (!disabled) {
        disabled = true
        disabledReason = reasonToDisable
    }
}

/**
 * Re-enables only a cabin disabled for this same reason.
 */
fun CabinClass.enableCabin(reasonToDisable: String) {
    if (disabled && disabledReason == reasonToDisable) {
        disabled = false
        disabledReason = ""
    }
}

/**
 * Uses the pax-type view from parsePaxTypeRestrictions. A pax whose type restricts the given cabin
 * code is disabled with its count zeroed. A pax of a listed type that does not restrict it is
 * re-enabled if this cabin rule had disabled it. Pax types without an entry are untouched.
 */
fun restrictPaxByCabinClass(paxList: ArrayList<ConcessionPax>, cabinClass: CabinClass) {
    // Fetch the restricted pax types from the string configuration
    val restrictedPaxTypes: Map<String, String> = parsePaxTypeRestrictions()

    paxList.forEach { pax ->
        if (restrictedPaxTypes.containsKey(pax.paxType)) {
            val restrictedCabinClasses = restrictedPaxTypes[pax.paxType]?.split(",")

            // If the cabin class is in the restricted list, disable the pax
            restrictedCabinClasses?.let {
                if (it.contains(cabinClass.code)) {
                    pax.disablePax("restrictedByPaxTypeCabinClassRestriction")
                } else {
                    // Enable the pax if it was previously disabled
                    pax.enablePax("restrictedByPaxTypeCabinClassRestriction")
                }
            } ?: run {
                // No restricted cabin classes for this pax type, enable the pax
                pax.enablePax("restrictedByPaxTypeCabinClassRestriction")
            }
        }
    }
}

/**
 * Reads the same config as getPaxTypeRestrictions, keyed the other way: pax type maps to the raw
 * comma-separated cabin list. Example: "A|X,Y&B|Y" gives A to "X,Y" and B to "Y". A repeated pax
 * type keeps its last entry.
 */
fun parsePaxTypeRestrictions(s: String = "") : Map<String, String> {

    val paxTypeRestrictions = HashMap<String, String>()
    val localizedPaxTypeRestrictionStr = AppConfigHolder
        .getValue("paxTypeRestriction")
    // Only proceed with parsing if the string is not empty
    if (localizedPaxTypeRestrictionStr.isNotEmpty()) {
        // Split the string by "&"
        localizedPaxTypeRestrictionStr.split("&").forEach { restriction ->
            // Split each restriction by "|"
            val parts = restriction.split("|")
            val paxType = parts[0]
            val restrictedCabinClasses = parts[1]

            // Add to the map
            paxTypeRestrictions[paxType] = restrictedCabinClasses
        }
    }

    return paxTypeRestrictions
}

/**
 * Replaces the pax list, then sets paxLabel to the paxCount total as text when it is above zero;
 * at zero the previous label stays.
 */
fun PaxData.updatePaxData(updatedPaxList: ArrayList<ConcessionPax>) {

    paxList = updatedPaxList

    val paxTotal = paxCount

    if (paxTotal > 0) {
        paxLabel = if (paxTotal > 1) paxTotal.toString() else paxTotal.toString()
    }
}

/**
 * Route-based counterpart for pax: the disabled set wins, and enabling only lifts the
 * "restrictedByRoute" reason.
 */
fun PaxData.updatePaxTypeAvailability(
    disabledPaxTypes: LinkedHashSet<String>,
    enabledPaxTypes: LinkedHashSet<String>,
) {
    paxList.forEach { pax ->
        if (disabledPaxTypes.contains(pax.paxType)) {
            pax.disablePax("restrictedByRoute")
        } else if (enabledPaxTypes.contains(pax.paxType)) {
            pax.enablePax("restrictedByRoute")
        }
    }
}

/**
 * Lifts only award-flow restrictions from every pax and returns the same list; other reasons stay.
 */
fun applyAwardFlowPaxRestrictions(paxList: ArrayList<ConcessionPax>): ArrayList<ConcessionPax> {
    paxList.forEach { pax ->
        pax.enablePax("restrictedByPaxTypeAwardFlow")
    }
    return paxList
}

/**
 * Sets the "recentSearch" preference with a synchronous commit, then updates the stored list under
 * "recent_search_data_key" inside the read callback. searchData itself is returned unchanged.
 */
fun saveRecentSearch(recentSearchMaxLimit: Int, searchData: SearchData): SearchData {
    val appPreferences = AppPreferences.getSharedPreferences()
    appPreferences.edit(commit = true) { putString("recentSearch", "true") }
    DatabaseReader.observe("recent_search_data_key") { recentSearchData: String? ->
        if (recentSearchData != null && recentSearchData.length > 0) {
            val type: Type = object : TypeToken<ArrayList<SearchData>>() {}.type
            val savedSearchList: ArrayList<SearchData> = gson().fromJson(recentSearchData, type)
            val isCurrentSearchFound: Boolean = replaceMatchingSearch(savedSearchList, searchData)
            if (!isCurrentSearchFound) {
                // The store is rewritten only on this path, when no stored search matched; the new
                // search goes to the front.
                savedSearchList.add(0, searchData)
                // A negative limit counts as 0. Example: limit 5 with 5 stored keeps the new
                // search plus the first 4 older ones.
                val maxLimit = Math.max(0, recentSearchMaxLimit)
                val sizeLimit = Math.min(savedSearchList.size, maxLimit)
                val subList: List<SearchData> = savedSearchList.subList(0, sizeLimit)
                val finalSaveList: ArrayList<SearchData> = ArrayList(subList)
                val recentSearchJsonString: String =
                    gson().toJson(finalSaveList, type)
                DatabaseReader.save("recent_search_data_key", recentSearchJsonString)

            }
        } else {
            // With nothing stored, a one-entry list is saved without applying the limit.
            val searchList = ArrayList<SearchData>()
            searchList.add(searchData)
            val type: Type = object : TypeToken<ArrayList<SearchData>>() {}.type
            val recentSearchJsonString: String = gson().toJson(searchList, type)
            DatabaseReader.save("recent_search_data_key", recentSearchJsonString)
        }
    }
    return searchData
}

/**
 * Returns (offset days, is offset route) for the route, read from AirportListStore.offsetJson.
 */
fun getRouteOffset(depCode: String, arrCode: String): Pair<Int, Boolean> {
    var departureOffSet = 0
    var isOffsetRoute: Boolean

    try {
        val offSetObject = AirportListStore.offsetJson

        isOffsetRoute = RouteRestrictionChecker.matchesRoute(offSetObject, depCode, arrCode)
        // The route counts only when it matches and the JSON has "offset". The value goes through
        // toIntOrZero, and a JSON error gives (0, false).
        if (isOffsetRoute && offSetObject.has("offset")) {
            departureOffSet = offSetObject.optString("offset").toIntOrZero()
        } else {
            isOffsetRoute = false
        }
    } catch (e: JSONException) {
        Timber.d(e)
        isOffsetRoute = false
    }

    return Pair(departureOffSet, isOffsetRoute)
}

/**
 * Recomputes the calendar after a route change. The route offset and returnDayRange feed
 * computeCalendarDates together with the current dates, and its result goes to
 * applyCalendarSelection. The lambda's isOffsetRouteNew is computeCalendarDates'
 * isDefaultOffsetApply flag and lands in that parameter again.
 */
fun CalendarData.updateSearchManagementCalendarData(departureCode: String, arrivalCode: String) {
    // 1. Fetch offset & routeSale
    val (departureOffSet, routeSale) = getRouteOffset(departureCode, arrivalCode)
    // Here returnDayRange comes from config, not from the page response.
    val returnDayRange = AppConfigHolder
        .getValue("returnDayRange")
        .toIntOrZero()

    // 2. Gather time info
    computeCalendarDates(departureOffSet, departureTime, arrivalTime) { isOffsetRouteNew, departureCal, arrivalCal, minActiveCal ->

        // 3. Apply the calendar selection
        applyCalendarSelection(
            this,
            routeSale,
            isOffsetRouteNew,
            departureOffSet,
            returnDayRange,
            departureCal.timeInMillis,
            arrivalCal.timeInMillis,
            minActiveCal.timeInMillis
        )
    }
}


/**
 * Keeps the chosen dates and only adjusts bounds for an offset route. The preference is written
 * first, so later getDepartureArrivalMinActiveTime calls see this route. Display strings are not
 * refreshed.
 */
fun CalendarData.updateSearchManagementCalendarDataForSpecificDates(departureCode: String, arrivalCode: String) {

    val (departureOffSet, routeSaleSelected) = getRouteOffset(departureCode, arrivalCode)

    val appPreferences = AppPreferences.getSharedPreferences()
    appPreferences.edit { putBoolean("isOffsetRouteSelected", routeSaleSelected) }

    if (routeSaleSelected) {

        // Start of today moved by the route offset
        val calendarfromTimeStamp = startOfDay(Calendar.getInstance())
        calendarfromTimeStamp.add(Calendar.DAY_OF_MONTH, departureOffSet)

        // The lower bound is only raised, to the start of today plus the offset, never lowered.
        if (minActiveTime < calendarfromTimeStamp.timeInMillis) {
            minActiveTime = calendarfromTimeStamp.timeInMillis

            // Departure is cleared to 0 only when it falls under a bound that was just raised.
            if (departureTime < minActiveTime) {
                departureTime = 0L
            }
        }

    }
}

/**
 * Scans every route in routeArrayJson; the last matching route's "currencyValue" wins, and no
 * match gives (false, "").
 */
fun getRouteCurrencyValue(depCodeSelected: String, arrCodeSelected: String): Pair<Boolean, String> {
    var canApplyCurrencyCode = false
    var currencyValue = ""

    try {
        val defaultRoutesArray = AirportListStore.routeArrayJson
        for (i in 0 until defaultRoutesArray.length()) {
            val routeObject = defaultRoutesArray.getJSONObject(i)
            val isSelectedRoute = RouteRestrictionChecker.matchesRoute(routeObject, depCodeSelected, arrCodeSelected)
            // A JSON error later in the scan keeps whatever an earlier match set.
            if (isSelectedRoute) {
                canApplyCurrencyCode = true
                currencyValue = routeObject.get("currencyValue").toString()
            }
        }
    } catch (e: JSONException) {
        Timber.d(e)
    }

    return Pair(canApplyCurrencyCode, currencyValue)
}

/**
 * Updates one leg after its route changes and returns its index after re-sorting. The leg's date,
 * or 0 when it does not parse, goes to computeCalendarDates, so a date not after the start of
 * today plus the offset comes back as the offset-based default.
 */
fun ArrayList<MultiCityItem>.updateSearchManagementMultiCityDate(
    position: Int,
    departureCode: String,
    arrivalCode: String,
): Int {
    val multiCity = this[position]

    // 1. Get offset from flight-parameters
    val (departureOffSet, routeSale) = getRouteOffset(departureCode, arrivalCode)

    // 2. Existing time info in multiCity
    val selectedTime = multiCity.date.toDate()?.time ?: 0L

    // A locked leg or an offset route takes the computed departure; otherwise the leg's own parsed
    // date is kept and the computed one is only a fallback.
    computeCalendarDates(
        departureOffSet,
        dateSelected = selectedTime,
    ) { _, departureTime, _, minActiveCal ->

        if (multiCity.isLocked || routeSale) {
            multiCity.selectedDate = Date(departureTime.timeInMillis)
        } else {
            // keep the pre-selected date
            val departureDate = multiCity.date.toDate()
            multiCity.selectedDate = Date(departureDate?.time ?: departureTime.timeInMillis)
        }
        // The leg stores the start of today plus the route offset as its lower bound.
        multiCity.minActiveTime = minActiveCal.timeInMillis

        multiCity.isOffset = routeSale
        if (size > 1) {
            sortWith(MultiCityDateComparator())
        }
    }
    return indexOf(multiCity)
}

// Computes departure and arrival dates from the offsets and hands them to onResult.
fun computeCalendarDates(
    departureOffset: Int,
    dateSelected: Long = 0L,
    arrivalDateSelected: Long = 0L,
    onResult: (
        isDefaultOffsetApply: Boolean,
        departureTime: Calendar,
        arrivalTime: Calendar,
        minActive: Calendar
    ) -> Unit
) {
    // The configured UI offset is the default; the route's offset takes over only when it is
    // larger.
    val departurDateOffset = AppConfigHolder.getValue(
        "departureUIOffsetDate"
    ).toIntOrZero()
    val returnDayRange = AppConfigHolder.getValue("returnDayRange").toIntOrZero()


    val calendarDepartureTime = Calendar.getInstance()
    val calendarArrivalTime   = Calendar.getInstance()
    val currentTimeStamp = Calendar.getInstance()
    val calendarfromTimeStamp = startOfDay(currentTimeStamp)
    // This comparison is handed back as the isDefaultOffsetApply flag.
    val isOffsetDate = departureOffset > departurDateOffset

    // The threshold, start of today plus the route offset, is also returned as minActive.
    calendarfromTimeStamp.add(Calendar.DAY_OF_MONTH, departureOffset)
    // A selected date after the threshold is kept, and arrivalDateSelected is used as given,
    // including its default of 0.
    if (dateSelected > calendarfromTimeStamp.timeInMillis) {
        calendarDepartureTime.time = dateFor(dateSelected)
        calendarArrivalTime.time = dateFor(arrivalDateSelected)
    } else {
        // Example: route offset 5, UI offset 2, range 7 and nothing selected give departure now +
        // 5 days, arrival now + 12 days and flag true.
        val dateOffset = if (isOffsetDate) departureOffset else departurDateOffset
        calendarDepartureTime.add(Calendar.DAY_OF_MONTH, dateOffset)
        calendarArrivalTime.add(Calendar.DAY_OF_MONTH, dateOffset + returnDayRange)
    }

    onResult(isOffsetDate, calendarDepartureTime, calendarArrivalTime,calendarfromTimeStamp)
}

/**
 * Stores the departure, derives and clamps the arrival, then rebuilds every display string and
 * both info pairs. An arrival before departure becomes departure plus returnDayRange. Dates are
 * shown in the zone saved as "SELECTED_TIMEZONE", falling back to the device zone, and that zone
 * id goes into the info pairs. maxActiveTime must already be final, since the clamp reads it.
 */
fun CalendarData.processCalendarUpdate(
    departureTime: Long,
    arrivalTime: Long,
    returnDayRange: Int
) {
    val calendarStart = Calendar.getInstance()
    val calendarEnd = Calendar.getInstance()
    val dateFormat = SimpleDateFormat("dd", Locale.getDefault())
    val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
    val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())

    val prefs = AppPreferences.getSharedPreferences()
    var timeZone = prefs.getString("SELECTED_TIMEZONE", TimeZone.getDefault().id).orEmpty()

    // Calendars and formatters already use the device zone, so they are only switched when the
    // saved zone differs.
    if (TimeZone.getDefault().id != timeZone) {
        calendarStart.timeZone = TimeZone.getTimeZone(timeZone)
        calendarEnd.timeZone = TimeZone.getTimeZone(timeZone)
        dateFormat.timeZone = TimeZone.getTimeZone(timeZone)
        yearFormat.timeZone = TimeZone.getTimeZone(timeZone)
        monthFormat.timeZone = TimeZone.getTimeZone(timeZone)
    }

    // Departure
    this.departureTime = departureTime
    calendarStart.time = Date(departureTime)

    // Arrival
    if (arrivalTime < departureTime) {
        // If arrival is before departure, set arrival = departure + returnDayRange
        calendarEnd.time = calendarStart.time
        calendarEnd.add(Calendar.DATE, returnDayRange)
        this.arrivalTime = calendarEnd.timeInMillis
    } else {
        // Otherwise arrival = arrivalTime
        this.arrivalTime = arrivalTime
        calendarEnd.time = Date(arrivalTime)
    }

    // Runs after arrivalTime is set and may pull both the field and calendarEnd back, so the
    // strings below show the clamped value.
    validateArrDate(calendarEnd)

    // Update displayed strings
    departureDate = dateFormat.format(calendarStart.time)
    departureMonth = monthFormat.format(calendarStart.time)
    departureYear = yearFormat.format(calendarStart.time)
    departureDay = calendarStart.getDisplayName(
        Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()
    )

    arrivalDate = dateFormat.format(calendarEnd.time)
    arrivalMonth = monthFormat.format(calendarEnd.time)
    arrivalYear = yearFormat.format(calendarEnd.time)
    arrivalDay = calendarEnd.getDisplayName(
        Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()
    )

    // Update the date info pairs
    departureInfo = Pair(this.departureTime, timeZone)
    arrivalInfo = Pair(this.arrivalTime, timeZone)
}

/**
 * Example: max 1000, departure 500 and arrival 1200 give 999; with departure 1000 the result is
 * 1000. Arrivals within the bound are untouched.
 */
fun CalendarData.validateArrDate(arrCal: Calendar) {
    // arrival can't pass the max active date nor fall before departure
    if (arrivalTime > maxActiveTime) {
        var arrTime: Long = maxActiveTime - 1
        if (arrTime < departureTime) {
            arrTime = departureTime
        }
        arrCal.time = Date(arrTime)
        arrivalTime = arrTime
    }
}

/**
 * Fits the calendar into minTime and maxTime. A calendar without an arrival (0) starts from
 * minTime's calendarFor value and maxTime.
 */
fun CalendarData.restrictCalendarData(
    minTime: Long,
    maxTime: Long,
    returnDayRange: Int
) {
    val calendarFromToday: Calendar = Calendar.getInstance()
    val calendarMinDate = startOfDay(calendarFromToday)
    val todayTimeInMillis: Long = calendarFor(minTime).timeInMillis

    var departureTime = 0L
    var arrivalTime = 0L
    if (this.arrivalTime != 0L) {
        departureTime = this.departureTime
        arrivalTime = this.arrivalTime
    } else {
        departureTime = todayTimeInMillis
        arrivalTime = maxTime
    }

    // A departure before today starts at the start of today, and so does the lower bound.
    if (departureTime < calendarMinDate.timeInMillis) {
        departureTime = calendarMinDate.timeInMillis
        minActiveTime = departureTime
    } else {
        // Otherwise departure is raised to minTime's day if earlier, and the lower bound is the
        // later of today and that day.
        if (departureTime < todayTimeInMillis) {
            departureTime = todayTimeInMillis
        }
        minActiveTime = if (todayTimeInMillis <= calendarMinDate.timeInMillis) {
            calendarMinDate.timeInMillis
        } else {
            todayTimeInMillis
        }
    }

    // A missing arrival, or one before departure, becomes the end of the day returnDayRange days
    // after departure, capped at maxTime.
    if (arrivalTime < departureTime || this.arrivalTime == 0L) {
        calendarMinDate.time = Date(departureTime)
        calendarMinDate.add(Calendar.DAY_OF_MONTH, returnDayRange)
        // Adds a day minus one millisecond. Example: departure at 00:00 on the 10th with range 3
        // ends at 23:59:59.999 on the 13th.
        calendarMinDate.timeInMillis += 86400000 - 1
        arrivalTime =
            if (calendarMinDate.timeInMillis > maxTime) {
                maxTime
            } else {
                calendarMinDate.timeInMillis
            }
    }
    // Set before processCalendarUpdate so validateArrDate clamps against maxTime.
    maxActiveTime = maxTime

    processCalendarUpdate(departureTime, arrivalTime, returnDayRange)
}

/**
 * Clamps prefilled dates against today and the stored upper bound. Values are read from
 * calendarData and written to the receiver. The lower bound is left unchanged.
 */
fun CalendarData.restrictCalendarDataForPrefill(
    calendarData: CalendarData,
    returnDayRange: Int
) {
    val calendarFromToday = Calendar.getInstance()
    val calendarMinDate = startOfDay(calendarFromToday)

    var departureTime = calendarData.departureTime
    var arrivalTime   = calendarData.arrivalTime

    // A departure before today moves to the start of today with the arrival left as is;
    // processCalendarUpdate then shifts it by returnDayRange if it now precedes departure.
    if (calendarData.departureTime < calendarMinDate.timeInMillis) {
        // If departure is before today’s start
        departureTime = calendarMinDate.timeInMillis
    } else if (arrivalTime < departureTime) {
        // If arrival < departure, set arrival = departure + returnDayRange
        calendarMinDate.timeInMillis = departureTime
        // Only here does the arrival end at the day's last millisecond, capped at maxActiveTime.
        calendarMinDate.add(Calendar.DAY_OF_MONTH, returnDayRange)
        // set to 23:59:59.999 roughly
        calendarMinDate.timeInMillis += (86400000 - 1)

        arrivalTime = if (calendarMinDate.timeInMillis > calendarData.maxActiveTime) {
            calendarData.maxActiveTime
        } else {
            calendarMinDate.timeInMillis
        }
    }
    processCalendarUpdate(departureTime, arrivalTime, returnDayRange)
}

/**
 * True only for a trip that is not "M", whose airports match
 * AirportListStore.routeRestrictionsJson and whose selected cabin code is listed there; a JSON
 * error gives false.
 */
fun isRouteValid(searchData: SearchData): Boolean {
    val tripType = searchData.tripTab.selectedTab.tripType
    // Here "M" matches in any letter case, unlike the case-sensitive checks elsewhere in this
    // file.
    if (tripType.equals("M", ignoreCase = true)) {
        return false
    }
    var defaultRoute = false
    var defaultRouteHasCabinClass = false

    try {
        val departureCode = searchData.airport.departureCode
        val arrivalCode = searchData.airport.arrivalCode
        val cabinCode = searchData.cabinInfo.selected.code

        val defaultRouteJsonObject = AirportListStore.routeRestrictionsJson

        defaultRoute = RouteRestrictionChecker.matchesRoute(defaultRouteJsonObject, departureCode, arrivalCode)
        defaultRouteHasCabinClass = RouteRestrictionChecker.hasCabinClass(defaultRouteJsonObject, cabinCode)
    } catch (e: JSONException) {
        Timber.d(e)
    }

    return defaultRoute && defaultRouteHasCabinClass
}

/**
 * selectedIndex is looked up in cffCabinClasses with "defaultCabinClass". ffIndex is looked up in
 * cabinClasses with "defaultCabinClass" when "showCabinClass" is on, and with "defaultCFF"
 * otherwise.
 */
fun getDefaultCabinSelection(): CabinInfo {
    val defaultCabinClass =
        AppConfigHolder.getValue("defaultCabinClass")
    val defaultCffClass =
        if (AppConfigHolder.getValue("showCabinClass").asBoolean())
            AppConfigHolder.getValue("defaultCabinClass")
        else
            AppConfigHolder.getValue("defaultCFF")

    return buildCabinSelection(AirportListStore.cffCabinClasses,
        defaultCabinClass,
        AirportListStore.cabinClasses,
        defaultCffClass)
}

/**
 * Each index follows findDefaultCabinIndex's fallback, so a disabled default yields the first
 * enabled class.
 */
fun buildCabinSelection(cabinListJson: ArrayList<CabinClass>, defaultCode: String, cabinCffList: ArrayList<CabinClass>, defaultCffCode: String): CabinInfo {
    // Step 1: Find the default cabin index, with fallback logic
    findDefaultCabinIndex(cabinListJson, defaultCode)

    // Step 2: Create and return the CabinInfo object
    return CabinInfo(
        selectedIndex = findDefaultCabinIndex(cabinListJson, defaultCode),
        ffIndex = findDefaultCabinIndex(cabinCffList, defaultCffCode)
    )
}

/**
 * Searches cabinClasses first, then cffCabinClasses, and returns the first match's name, or ""
 * when the code is in neither.
 */
fun getCabinClassName(cabinClassCode: String): String {
    val allCabinClasses = ArrayList<CabinClass>()
    allCabinClasses.addAll(AirportListStore.cabinClasses)
    allCabinClasses.addAll(AirportListStore.cffCabinClasses)
    val matchingCabins = allCabinClasses.filter { it.code == cabinClassCode }
    return if (matchingCabins.isNotEmpty()) {
        matchingCabins.first().name
    } else {
        ""
    }
}

/**
 * For trips other than "M" this is the search's arrival code, and for "M" the first leg's. It is
 * null when that code is empty or there are no legs.
 */
fun SearchData.getArrivalAirportCode(): String? {
    var arrivalCode: String? = null
    if (tripTab.selectedTab.tripType != "M") {
        if (airport.arrivalCode.length > 0) {
            arrivalCode = airport.arrivalCode
        }
    } else if (multiCityItems.isNotEmpty() && multiCityItems[0].arrivalCode.length > 0) {
        arrivalCode = multiCityItems[0].arrivalCode
    }
    return arrivalCode
}


/**
 * Overwrites option, country code and enabled flag together and returns the same instance.
 */
fun updatePaymentSelection(
    isPaymentEnabled: Boolean,
    countryCode: String,
    selectedPaymentObject: PaymentOption,
    searchData: SearchData,
): SearchData {
    searchData.payment.option = selectedPaymentObject
    searchData.payment.countryCode = countryCode
    searchData.payment.isEnabled = isPaymentEnabled
    return searchData
}

/**
 * Keeps the selected tab and the trip type in calendar and cabin info in step; the cabin info is
 * skipped when null.
 */
fun updateTabSelection(
    tabViewObject: TabViewObject,
    tripData: SearchTabs,
    calendarData: CalendarData,
    cabinInfo: CabinInfo? = null,
) {
    tripData.selectedTab = tabViewObject
    calendarData.tripType = tabViewObject.tripType
    cabinInfo?.tripType = tabViewObject.tripType
}

/**
 * Builds request bounds: one for "O", two for "R", and none for any other trip type. The first two
 * fields are the airport codes. The next pair is the text before the first comma of each name, or
 * the code when the name has no comma. Example: "Paris, France" gives "Paris".
 */
fun SearchData.getBoundData(): ArrayList<FlightBound> {
    val boundArray = ArrayList<FlightBound>()
    var departureAirportCode = airport.departureCode
    if (airport.departureName.contains(",")) {
        departureAirportCode = airport.departureName.split(",")[0]
    }
    var arrivalAirportCode = airport.arrivalCode
    if (airport.arrivalName.contains(",")) {
        arrivalAirportCode = airport.arrivalName.split(",")[0]
    }
    when (tripTab.selectedTab.tripType) {
        "O" -> boundArray.add(FlightBound(airport.departureCode,
            airport.arrivalCode,
            calendar.departureInfo.first,
            departureAirportCode,
            arrivalAirportCode,
            calendar.departureInfo.second))
        "R" -> {
            boundArray.add(FlightBound(airport.departureCode,
                airport.arrivalCode,
                calendar.departureInfo.first,
                departureAirportCode,
                arrivalAirportCode,
                calendar.departureInfo.second))
            // The return bound swaps both pairs and takes its time and zone from the arrival info.
            boundArray.add(FlightBound(airport.arrivalCode,
                airport.departureCode,
                calendar.arrivalInfo.first,
                arrivalAirportCode,
                departureAirportCode,
                calendar.arrivalInfo.second))
        }
    }
    return boundArray
}
