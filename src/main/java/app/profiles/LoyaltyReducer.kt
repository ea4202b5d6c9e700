package app.profiles

import app.client.core.login.presenter.LoginState
import app.client.core.login.presenter.loginReducer
import app.mobile.core.domain.model.loyalty.MilesObject
import app.mobile.core.domain.redux.state.LoadResult
import app.state.StateWrapper
import app.ui.action.ClearSessionEvent
import app.ui.action.MilesLoadedEvent
import app.ui.action.ProfilesLoadedEvent
import org.rekotlin.Action

/** The slices of the root state that sign-in and the loyalty pages keep. */
fun loyaltyReducer(action: Action, state: StateWrapper): StateWrapper =
    state.copy(
        loginState = loginReducer(action, state.loginState as LoginState?),
        loadResult = loadResultReducer(action, state.loadResult)
    )

private fun loadResultReducer(action: Action, state: LoadResult?): LoadResult? = when (action) {
    is ProfilesLoadedEvent -> (state ?: LoadResult()).copy(profiles = action.profiles)
    is MilesLoadedEvent -> (state ?: LoadResult()).copy(isSuccess = action.isSuccess, title = action.title, miles = action.miles)
    is ClearSessionEvent -> state?.copy(isSuccess = false, title = null, miles = MilesObject())
    else -> state
}
