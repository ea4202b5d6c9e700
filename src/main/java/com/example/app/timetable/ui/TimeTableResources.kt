package com.example.app.timetable.ui

import travel.search.model.TabViewObject

/**
 * What the timetable page starts from: the route map, airport and favourite lists, the trip type
 * tabs, the airport slots' texts, whether routes are restricted, and the date offsets.
 */
class TimeTableResources(
    val airportRoutesMap: String,
    val airportList: String,
    val favAirportsList: String,
    val tabs: List<TabViewObject>,
    val departureTitle: String,
    val departureText: String,
    val arrivalTitle: String,
    val arrivalText: String,
    val routeRestriction: Boolean,
    val departureOffset: Int,
    val returnDayRange: Int,
    val oneWay: Boolean,
) {
    fun getTabIndex(): Int = if (oneWay) 1 else 0
}

/** Hands the timetable resources and the search action to the page on screen. */
object TimeTableNavigator {
    var resources: TimeTableResources? = null
        private set
    var onSearch: ((com.example.app.data.model.timetable.TimeTableData) -> Unit)? = null
        private set
    private var page: ((TimeTableResources) -> Unit)? = null

    @JvmStatic
    fun navigate(resources: TimeTableResources, onSearch: (com.example.app.data.model.timetable.TimeTableData) -> Unit) {
        this.resources = resources
        this.onSearch = onSearch
        page?.invoke(resources)
    }

    fun attach(page: ((TimeTableResources) -> Unit)?) {
        this.page = page
        resources?.let { page?.invoke(it) }
    }
}
