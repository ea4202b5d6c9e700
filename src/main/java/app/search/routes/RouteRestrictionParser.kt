/*
 * Turns a route restriction JSON into origin groups, each with the destinations whose travel
 * period is on sale now. It also builds the trip-type tabs and form defaults from the remote
 * config. The last chosen origin and destination codes are taken from "CODE#Name" picker strings,
 * and updateLastCode records whether a code differs from the previous one. Small helpers handle
 * disabled passenger types. The three private fields are the only shared state, and only
 * updateLastCode and resetLastDestination change them.
 */
package app.search.routes

import app.browser.asBoolean
import app.browser.toDate
import app.browser.toIntOrZero
import app.config.AppConfigHolder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import travel.search.airport.ListObject
import travel.search.model.ConcessionPax
import travel.search.model.ListItem
import travel.search.model.SearchPageRes
import travel.search.model.TabViewObject
import java.util.Locale
import timber.log.Timber

class RouteRestrictionParser {
    private var lastOriginCode = ""
    private var lastDestinationCode = ""
    private var selectionChanged = false

    /**
     * Orders by sale start; compareValues puts null before any time.
     */
    class FlightStartComparator : Comparator<ListItem> {
        override fun compare(o1: ListItem, o2: ListItem) = compareValues(o1.saleStart, o2.saleStart)
    }

    /**
     * Forgets the destination, so the next destination counts as changed unless its code is empty.
     */
    fun resetLastDestination() {
        lastDestinationCode = ""
    }

    /**
     * True only when leaving one-way or round trip for multi-city.
     */
    fun isMultiCitySwitch(currentTripType: String, selectedTripType: String): Boolean =
        (currentTripType == "O" || currentTripType == "R") && selectedTripType == "M"

    /**
     * Position 4 is the origin and 5 the destination; other positions change nothing. The changed
     * flag compares the new code with the stored one before it is overwritten.
     */
    fun updateLastCode(adapterPosition: Int, airportData: String) {
        when (adapterPosition) {
            4 -> {
                updateChangedFlag(airportData, lastOriginCode)
                lastOriginCode = extractCode(airportData)
            }
            5 -> {
                updateChangedFlag(airportData, lastDestinationCode)
                lastDestinationCode = extractCode(airportData)
            }
        }
    }

    fun getLastOrigin(): String = lastOriginCode

    fun getLastDestination(): String = lastDestinationCode

    /**
     * "XYZ#City" gives "XYZ"; a string without "#" gives "".
     */
    fun extractCode(selectedData: String): String {
        val trimmed = selectedData.split("#")
        return if (trimmed.size > 1) trimmed[0] else ""
    }

    /**
     * Joins the labels of passenger types that are disabled and actually booked (count above 0)
     * with ", ", for example "Child, Infant". An empty set gives "".
     */
    fun buildDisabledPaxNames(disabledPaxTypes: LinkedHashSet<String>, paxList: ArrayList<ConcessionPax>): String =
        if (disabledPaxTypes.isNotEmpty()) {
            var disabledTypes = ""
            for (type in paxList) {
                if ((type.paxType in disabledPaxTypes) and (type.count > 0)) {
                    disabledTypes += if (disabledTypes.isNotBlank()) ", " else ""
                    disabledTypes += type.label
                }
            }
            disabledTypes
        } else ""

    /**
     * Round trip and one way are always offered; multi-city only when "siteAllowMulticity" is set.
     * Numeric settings use toIntOrZero.
     */
    fun buildSearchOptions(): SearchPageRes {
        val options = arrayListOf<TabViewObject>().apply {
            add(TabViewObject("R", AppConfigHolder.localized("tx_merci_text_tt_round_trip")))
            add(TabViewObject("O", AppConfigHolder.localized("tx_merci_text_tt_one_way")))
            if (AppConfigHolder.remote("siteAllowMulticity").asBoolean()) {
                add(TabViewObject("M", AppConfigHolder.localized("tx_merci_multiCity")))
            }
        }
        return SearchPageRes(options, AppConfigHolder.localized("tx_merciapps_departure"), AppConfigHolder.localized("tx_merciapps_select"), AppConfigHolder.localized("tx_merciapps_arrival"), AppConfigHolder.localized("tx_merciapps_select"), AppConfigHolder.remote("departureUIOffsetDate").toIntOrZero(), AppConfigHolder.remote("returnDayRange").toIntOrZero(), AppConfigHolder.remote("displaySearchFlexDates").asBoolean(), AppConfigHolder.remote("flexDateChecked").asBoolean(), AppConfigHolder.remote("siteSearchCount").toIntOrZero())
    }

    /**
     * Expects an object keyed by origin, each entry with name, code, optional secondaryName, and
     * destinations that each carry travelPeriods.
     */
    fun parseRouteRestrictions(routeRestrictionList: String): Pair<List<ListObject>, MutableMap<String, List<ListItem>>> {
        val groupList = mutableListOf<ListObject>()
        val originMap = mutableMapOf<String, List<ListItem>>()
        try {
            val routeObject = JSONObject(routeRestrictionList)
            val originKeys = routeObject.keys()
            while (originKeys.hasNext()) {
                val key = originKeys.next()
                val listObject = ListObject()
                var groupObject = routeObject.getJSONObject(key)
                val destinations = groupObject.getJSONArray("destinations")
                val destinationList = mutableListOf<ListItem>()
                for (j in 0 until destinations.length()) {
                    var destinationObject = destinations.get(j)
                    destinationObject = destinationObject as JSONObject
                    val travelPeriods = destinationObject.getJSONArray("travelPeriods")
                    val sortedList = mutableListOf<ListItem>()
                    sortedList.clear()
                    parseTravelPeriods(travelPeriods, destinationObject, sortedList)
                    // Keeps periods with all four dates or none, sorts them by sale start, and
                    // keeps those on sale now. The earliest becomes the destination, and a
                    // destination with no active period is dropped.
                    val activeNowList = sortedList.asSequence().filter { checkDatesAllOrNone(it) }
                            .toList().sortedWith(FlightStartComparator()).filter { isActiveNow(it) }
                    if (activeNowList.isNotEmpty()) {
                        destinationList.add(activeNowList[0])
                    }
                }
                listObject.name = groupObject.getString("name")
                if (groupObject.has("code")) {
                    listObject.code = groupObject.getString("code")
                }
                if (groupObject.has("secondaryName")) {
                    listObject.secondaryName = groupObject.getString("secondaryName")
                }
                listObject.destinations = destinationList
                // getString throws when "code" is missing, which ends parsing through the catch
                // below.
                originMap[groupObject.getString("code")] = destinationList
                // True when this origin has at least one active destination.
                listObject.hasRoutes = hasNonEmptyRoutes(listObject.code!!, originMap)
                groupList.add(listObject)

            }
        } catch (e: JSONException) {
            // A malformed entry stops the loop; groups parsed before it are still returned.
            Timber.e(e)
        }
        return Pair(groupList, originMap)

    }

    /**
     * Each period becomes a ListItem with the destination's name and code. Dates are read as
     * "yyyy-MM-dd" in the US locale, and a date that does not parse stays null.
     */
    private fun parseTravelPeriods(travelPeriods: JSONArray, destinationObject: JSONObject, sortedList: MutableList<ListItem>) {
        for (k in 0 until travelPeriods.length()) {
            val travelPeriod = destinationObject.getJSONArray("travelPeriods").getJSONObject(k)
            val obj = ListItem(destinationObject.getString("name"), destinationObject.getString("code"))
            obj.days = travelPeriod.getString("days")
            obj.flightStart = travelPeriod.getString("flightStartTime").toDate("yyyy-MM-dd", Locale.US)?.time
            obj.saleStart = travelPeriod.getString("saleStartDate").toDate("yyyy-MM-dd", Locale.US)?.time
            obj.flightEnd = travelPeriod.getString("flightEndTime").toDate("yyyy-MM-dd", Locale.US)?.time
            obj.saleEnd = travelPeriod.getString("saleEndDate").toDate("yyyy-MM-dd", Locale.US)?.time
            // end dates cover their whole day, up to the last millisecond
            val tomorrow = obj.saleEnd
            if (tomorrow != null) {
                // An end at midnight moves to 86,399,999 ms later.
                obj.saleEnd = tomorrow + 86400000 - 1
            }
            val tomorrow2 = obj.flightEnd
            if (tomorrow2 != null) {
                obj.flightEnd = tomorrow2 + 86400000 - 1
            }
            sortedList.add(obj)
        }
    }

    /**
     * The window is inclusive at both ends. Periods without sale dates are always active; a period
     * with only one sale date is not.
     */
    private fun isActiveNow(it: ListItem): Boolean {
        val now = System.currentTimeMillis()
        return if (it.saleStart != null && it.saleEnd != null) {
            (now >= it.saleStart!! && now <= it.saleEnd!!)
        } else {
            it.saleStart == null && it.saleEnd == null
        }
    }

    /**
     * Rejects periods where only some of the four dates parsed.
     */
    private fun checkDatesAllOrNone(listItem: ListItem) =
            (listItem.saleStart != null && listItem.saleEnd != null && listItem.flightStart != null && listItem.flightEnd != null) or
                    (listItem.saleStart == null && listItem.saleEnd == null && listItem.flightStart == null && listItem.flightEnd == null)

    /**
     * True when the code has a non-empty destination list.
     */
    private fun hasNonEmptyRoutes(s: String, map: MutableMap<String, List<ListItem>>): Boolean =
        map.containsKey(s) and map[s]!!.isNotEmpty()

    /**
     * Sets selectionChanged when the new code differs from the last one.
     */
    private fun updateChangedFlag(s: String, last: String) {
        extractCode(s).also { selectionChanged = it != last }
    }

    /**
     * Changes disabledTypes in place and returns the same set; iterating over a copy lets elements
     * be removed during the loop.
     */
    fun removeEnabledTypes(disabledTypes: LinkedHashSet<String>, enabledTypes: LinkedHashSet<String>): LinkedHashSet<String> {
        for (e in disabledTypes.toList()) {
            if (enabledTypes.contains(e)) {
                disabledTypes.remove(e)
            }
        }
        return disabledTypes
    }

}
