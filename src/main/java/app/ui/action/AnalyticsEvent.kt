package app.ui.action

import org.rekotlin.Action

/** A push message's title, body and data fields, as received. */
data class AnalyticsEvent(val eventData: Map<String, String>) : Action
