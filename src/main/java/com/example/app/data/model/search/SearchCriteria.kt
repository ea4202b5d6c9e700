package com.example.app.data.model.search

/** What a timetable search was made with, kept with its result (empty once logged). */
data class SearchCriteria(
    val origin: String? = null,
    val destination: String? = null,
    val start: Long? = null,
    val end: Long? = null,
    val tripType: String? = null,
)
