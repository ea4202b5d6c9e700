package app.state

import app.analytics.state.AnalyticsData
import app.client.core.shared.state.miles.MilesState
import app.ui.state.ButtonsState
import app.ui.state.CardsState
import app.ui.state.HeaderState
import app.ui.state.NavigationState
import app.mobile.core.domain.redux.state.LoadResult

/**
 * The app's root state, the state of the single store (AppStateReducer calls it AppState): one
 * slice a part of the app. Slices typed Any? wait for their state classes and reducers, which
 * belong to their feature areas.
 */
data class StateWrapper(
    val pushMessage: core.app.base.features.redux.states.PushMessage = core.app.base.features.redux.states.PushMessage(),
    val upgradeEvent: app.ui.state.UpgradeEvent? = null,
    val recentSearchState: Any? = null,
    val analytics: AnalyticsData? = null,
    val loadResult: LoadResult? = null,
    val webView: com.example.app.data.redux.state.WebViewResult? = null,
    val vouchersDataEvent: app.mobile.core.domain.redux.state.VouchersDataEvent? = null,
    val timeTable: com.example.app.data.redux.state.TimeTableResult? = null,
    val passwordState: app.ui.state.PasswordState? = null,
    val passwordRecoveryState: app.core.store.states.PasswordRecoveryState? = null,
    val enrollState: app.ui.state.EnrollState? = null,
    val cards: CardsState? = null,
    val headerState: HeaderState? = null,
    @get:JvmName("getState") val tripsState: app.data.store.states.TripsState? = null,
    val milesState: MilesState? = null,
    val buttons: ButtonsState? = null,
    val navigation: NavigationState? = null,
    val loginState: Any? = null
) {
    fun analyticsData(): AnalyticsData? = analytics

    fun getEnroll(): app.ui.state.EnrollState? = enrollState

    fun getProfileResult(): LoadResult? = loadResult
}
