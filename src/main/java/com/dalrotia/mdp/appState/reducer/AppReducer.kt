@file:JvmName("AppReducer")

package com.dalrotia.mdp.appState.reducer

import app.analytics.state.AnalyticsData
import app.state.StateWrapper
import app.ui.action.AddTripEvent
import org.rekotlin.Action

/** The store's reducer: each slice of the root state goes through its own reducer. */
fun appReducer(action: Action, state: StateWrapper?): StateWrapper {
    val current = state ?: StateWrapper()
    return current.copy(analytics = analyticsReducer(action, current.analytics))
}

/** An AddTripEvent becomes the latest analytics event; any other action keeps the last one. */
private fun analyticsReducer(action: Action, state: AnalyticsData?): AnalyticsData? =
    if (action is AddTripEvent) AnalyticsData(action.key, action.analyticsData) else state
