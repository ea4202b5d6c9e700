/*
 * Holds reducers for two store slices. timeTableReducer updates the timetable page's data on
 * route, date, tab and search actions, and webViewReducer turns a web search request into the page
 * to open. Picking actions set isLoggable to false, and only a search request sets it to true,
 * together with the search criteria. Switching to trip type "O" keeps the start day and drops the
 * end day.
 */
package app.timetable

import app.ui.action.RouteSelectedEvent
import com.example.app.data.model.search.SearchCriteria
import com.example.app.data.model.timetable.TimeTableAirport
import com.example.app.data.model.timetable.TimeTableDates
import com.example.app.data.model.timetable.TimeTableRoute
import com.example.app.data.redux.action.DatesSelectedEvent
import com.example.app.data.redux.action.TabSelectedEvent
import com.example.app.data.redux.action.TimeTableRequestEvent
import com.example.app.data.redux.action.WebSearchRequestEvent
import com.example.app.data.redux.state.TimeTableResult
import com.example.app.data.redux.state.WebViewResult
import org.rekotlin.Action

/** The timetable page's route, days and trip type as picked, and its search once made. */
fun timeTableReducer(action: Action, state: TimeTableResult?): TimeTableResult? {
    // A null state starts from an empty TimeTableResult, so every handled action builds on default
    // data.
    val data = (state ?: TimeTableResult()).timeTableData
    return when (action) {
        is RouteSelectedEvent -> {
            // airportData is "code#name"; with fewer than two parts the state is returned
            // unchanged, e.g. "ABC" alone does nothing.
            val parts = action.airportData.split("#")
            if (parts.size < 2) return state
            val airport = TimeTableAirport(parts[0], parts[1])
            // Type 4 sets the departure (route origin); any other type sets the arrival.
            TimeTableResult(if (action.type == 4) data.copy(isLoggable = false, route = TimeTableRoute(airport))
                else data.copy(isLoggable = false, airports = airport))
        }
        is DatesSelectedEvent -> TimeTableResult(data.copy(isLoggable = false, dates = TimeTableDates(action.start, action.end), tabIndex = action.tabIndex))
        is TabSelectedEvent -> TimeTableResult(data.copy(isLoggable = false, tripType = action.tab.tripType,
            dates = if (action.tab.tripType == "O") data.dates.copy(end = 0L) else data.dates))
        is TimeTableRequestEvent -> {
            // The criteria come from the request's own data, not from the stored state.
            val search = action.timeTableData
            TimeTableResult(search.copy(isLoggable = true, criteria = SearchCriteria(search.route.origin.code, search.airports.code,
                search.dates.start, search.dates.end, search.tripType)))
        }
        else -> state
    }
}

/** A web search asked for becomes the page to open. */
fun webViewReducer(action: Action, state: WebViewResult?): WebViewResult? =
    if (action is WebSearchRequestEvent) WebViewResult(action.request.toSearch(action.title, action.type)) else state
