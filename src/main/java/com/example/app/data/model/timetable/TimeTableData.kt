package com.example.app.data.model.timetable

import com.example.app.data.model.search.SearchCriteria

/** An airport of the timetable page: code and name. */
data class TimeTableAirport(val code: String = "", val name: String = "")

/** The route's origin. */
data class TimeTableRoute(val origin: TimeTableAirport = TimeTableAirport())

/** The days searched (millis; end 0 for one way). */
data class TimeTableDates(val start: Long = 0L, val end: Long = 0L)

/**
 * The timetable page's search: origin (route), destination (airports), days, trip type, and
 * whether it was searched (loggable: kept as the last timetable search).
 */
data class TimeTableData(
    val isLoggable: Boolean = false,
    val route: TimeTableRoute = TimeTableRoute(),
    val airports: TimeTableAirport = TimeTableAirport(),
    val dates: TimeTableDates = TimeTableDates(),
    val criteria: SearchCriteria = SearchCriteria(),
    val tripType: String = "R",
    val tabIndex: Int = 0,
)
