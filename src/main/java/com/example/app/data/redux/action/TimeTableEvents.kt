package com.example.app.data.redux.action

import com.example.app.data.model.timetable.TimeTableData
import com.example.app.data.model.timetable.TimeTableRequest
import org.rekotlin.Action
import travel.search.model.TabViewObject

/** Days picked on the timetable page (the tab they were picked on). */
data class DatesSelectedEvent(val start: Long, val end: Long, val tabIndex: Int) : Action

/** The trip type tab picked on the timetable page. */
data class TabSelectedEvent(val tab: TabViewObject) : Action

/** The timetable page's search, made. */
data class TimeTableRequestEvent(val timeTableData: TimeTableData) : Action

/** A web search to open (title, page type, request). */
data class WebSearchRequestEvent(val title: String, val type: String, val request: TimeTableRequest) : Action
