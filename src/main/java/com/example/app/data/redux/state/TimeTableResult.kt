package com.example.app.data.redux.state

import com.example.app.data.model.timetable.TimeTableData
import travel.search.result.SearchResult

/** The timetable page's state. */
data class TimeTableResult(val timeTableData: TimeTableData = TimeTableData())

/** The web search to open (the timetable's result page). */
data class WebViewResult(val searchResult: SearchResult)
