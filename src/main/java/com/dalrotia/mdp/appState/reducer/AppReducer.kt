@file:JvmName("AppReducer")

package com.dalrotia.mdp.appState.reducer

import app.analytics.state.AnalyticsData
import app.state.StateWrapper
import app.checkin.trip.TripObject
import app.data.store.actions.HideLoadingEvent
import app.data.store.actions.PublishTripsEvent
import app.data.store.actions.RefreshTripsEvent
import app.data.store.actions.ShowAlertBannerEvent
import app.data.store.actions.ShowAlertsEvent
import app.data.store.actions.ShowLoadingEvent
import app.data.store.states.TripsState
import androidx.collection.ArrayMap
import app.model.upgrade.UpgradeInfo
import c.a.b.v.a.payload.PayloadParser
import app.ui.action.AddTripEvent
import app.ui.action.AnalyticsEvent
import app.ui.action.PostWindowEvent
import app.ui.action.ResetEvent
import app.ui.state.UpgradeEvent
import core.app.base.features.redux.actions.NotificationSentAction
import core.app.base.features.redux.states.PushMessage
import app.ui.action.TripListModifiedEvent
import app.ui.reducer.ButtonsReducer
import app.ui.reducer.CardsReducer
import app.ui.reducer.HeaderReducer
import app.ui.state.NavigationState
import app.profiles.loyaltyReducer
import org.rekotlin.Action

/** The store's reducer: each slice of the root state goes through its own reducer. */
fun appReducer(action: Action, state: StateWrapper?): StateWrapper {
    val current = state ?: StateWrapper()
    return loyaltyReducer(action, current.copy(
        analytics = analyticsReducer(action, current.analytics),
        tripsState = tripsReducer(action, current.tripsState),
        buttons = ButtonsReducer.reduce(action, current.buttons),
        cards = CardsReducer.reduce(action, current.cards),
        timeTable = app.timetable.timeTableReducer(action, current.timeTable),
        webView = app.timetable.webViewReducer(action, current.webView),
        headerState = HeaderReducer.reduce(action, current.headerState),
        navigation = navigationReducer(action, current.navigation),
        pushMessage = pushReducer(action, current.pushMessage),
        upgradeEvent = upgradeReducer(action, current.upgradeEvent)
    ))
}

/** A received push (its title, body and data fields) waits to be shown until it has been sent. */
private fun pushReducer(action: Action, state: PushMessage): PushMessage = when (action) {
    is AnalyticsEvent -> PushMessage().also { PayloadParser.parsePayload(it, ArrayMap<String, String>().apply { putAll(action.eventData) }) }
    is NotificationSentAction -> PushMessage()
    else -> state
}

/** The optional-upgrade window: set by PostWindowEvent, cleared by ResetEvent. */
private fun upgradeReducer(action: Action, state: UpgradeEvent?): UpgradeEvent? = when (action) {
    is PostWindowEvent -> UpgradeEvent(UpgradeInfo(action.fromMillis, action.toMillis, action.shownCount))
    is ResetEvent -> null
    else -> state
}

/** An AddTripEvent becomes the latest analytics event; any other action keeps the last one. */
private fun analyticsReducer(action: Action, state: AnalyticsData?): AnalyticsData? =
    if (action is AddTripEvent) AnalyticsData(action.key, action.analyticsData) else state

/**
 * Published trips split into upcoming and past (past or expired on hold); complete when a published
 * list came back empty (nothing found); loading and alert flags.
 */
private fun tripsReducer(action: Action, state: TripsState?): TripsState? {
    val current = state ?: TripsState()
    return when (action) {
        is PublishTripsEvent -> {
            val (past, upcoming) = action.trips.partition { it.pastTrip || it.isPayLaterExpired }
            current.copy(trips = ArrayList<TripObject>(upcoming), pastTrips = ArrayList<TripObject>(past), isComplete = action.trips.isEmpty(), isLoading = false)
        }
        is RefreshTripsEvent -> current.copy(isLoading = false)
        is ShowLoadingEvent -> current.copy(isLoading = true, isComplete = false)
        is HideLoadingEvent -> current.copy(isLoading = false)
        is ShowAlertsEvent -> current.copy(alerts = true)
        is ShowAlertBannerEvent -> current.copy(alerts = false)
        else -> state
    }
}

/** A TripListModifiedEvent becomes the pending navigation request that NavigationHandler carries out. */
private fun navigationReducer(action: Action, state: NavigationState?): NavigationState? =
    if (action is TripListModifiedEvent) NavigationState(action, (state?.count ?: 0) + 1) else state
