package com.dalrotia.mdp.webview.calendar

/** The page a web view was opened from (its WV_SOURCE); the web view's rules depend on it. */
enum class WebViewSource(val value: String) {
    TRIP_DETAILS("TRIP_DETAILS"),
    CHECK_IN("CHECK_IN"),
    FLIGHT_STATUS("FLIGHT_STATUS"),
    ADD_SERVICES("ADD_SERVICES"),
    SELF_REACCOMODATION("SELF_REACCOMODATION"),
    MY_TRIPS("MY_TRIPS"),
    SEARCH("SEARCH"),
    TIME_TABLE("TIME_TABLE"),
    VIEW_PROFILE("VIEW_PROFILE")
}
