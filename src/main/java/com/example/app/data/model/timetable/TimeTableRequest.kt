/*
 * Builds the booking engine's schedule-search form from a timetable route and dates, URL-encodes
 * it as a query string, and pairs it with the engine URL in a SearchResult.
 */
package com.example.app.data.model.timetable

import app.browser.formatDate
import app.checkin.params.DxRequestClient
import travel.search.result.SearchResult

/**
 * A timetable search on the booking engine: route, days and the site's settings; [toSearch] gives
 * the engine's page address and form.
 */
class TimeTableRequest(
    val origin: String,
    val destination: String,
    val destinationName: String,
    val start: Long,
    val end: Long,
    val host: String,
    val siteName: String,
    val protocol: String,
    val countrySite: String,
    val siteCode: String,
    val language: String,
    val externalId: String,
    val officeId: String,
    val environment: String,
) {
    fun toSearch(title: String, type: String): SearchResult {
        val form = linkedMapOf("EMBEDDED_TRANSACTION" to "ScheduleSearch", "SITE" to siteCode, "LANGUAGE" to language,
            "COUNTRY_SITE" to countrySite, "B_LOCATION_1" to origin, "E_LOCATION_1" to destination,
            "B_DATE_1" to start.formatDate("yyyyMMdd") + "0000")
        // A positive end day makes a round trip with a second date, while zero or less means one
        // way.
        if (end > 0L) {
            form["TRIP_TYPE"] = "R"
            form["B_DATE_2"] = end.formatDate("yyyyMMdd") + "0000"
        } else {
            form["TRIP_TYPE"] = "O"
        }
        // Empty ids are left out of the form rather than sent blank.
        if (externalId.isNotEmpty()) form["EXTERNAL_ID"] = externalId
        if (officeId.isNotEmpty()) form["OFFICE_ID"] = officeId
        // Keys go in raw, in insertion order, and only values are URL-encoded, so a space in a
        // value becomes +.
        val query = form.entries.joinToString("&") { it.key + "=" + java.net.URLEncoder.encode(it.value, "UTF-8") }
        return SearchResult(title, DxRequestClient.instance.buildOverrideUrl(host, siteName, protocol), query, type)
    }
}
