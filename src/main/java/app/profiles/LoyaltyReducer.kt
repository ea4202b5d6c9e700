/*
 * Combines six sub-reducers into one copied root state. Each receives the action and only its own
 * slice of StateWrapper. An action that a sub-reducer does not match leaves its slice as it was,
 * null included. loginState is cast to LoginState? before loginReducer sees it.
 */
package app.profiles

import app.client.core.login.presenter.LoginState
import app.client.core.login.presenter.loginReducer
import app.mobile.core.domain.model.loyalty.MilesObject
import app.mobile.core.domain.redux.state.LoadResult
import app.state.StateWrapper
import app.ui.action.ClearSessionEvent
import app.ui.action.MilesLoadedEvent
import app.ui.action.ProfilesLoadedEvent
import app.checkin.ui.action.ChangePasswordAction
import app.core.store.states.PasswordRecoveryState
import app.ui.action.PasswordRecoveryEnded
import app.ui.action.PasswordRecoveryStarted
import app.ui.action.ResetPasswordEvent
import app.ui.action.ShowPasswordEvent
import app.ui.state.PasswordState
import app.mobile.core.domain.model.loyalty.Voucher
import app.mobile.core.domain.redux.state.VouchersDataEvent
import app.ui.action.ClearVouchersEvent
import app.ui.action.LoadClaimEvent
import app.ui.action.RequestVouchersEvent
import app.ui.action.SubmitVoucherEvent
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import app.enroll.user.FormData
import app.ui.action.CityListEvent
import app.ui.action.ConfigEvent
import app.ui.action.EnrollEvent
import app.ui.action.FetchDataEvent
import app.ui.action.LoadingEvent
import app.ui.action.StateListEvent
import app.ui.action.StepEvent
import app.ui.state.EnrollState
import org.rekotlin.Action

/** The slices of the root state that sign-in and the loyalty pages keep. */
fun loyaltyReducer(action: Action, state: StateWrapper): StateWrapper =
    state.copy(
        loginState = loginReducer(action, state.loginState as LoginState?),
        loadResult = loadResultReducer(action, state.loadResult),
        enrollState = enrollReducer(action, state.enrollState),
        vouchersDataEvent = vouchersReducer(action, state.vouchersDataEvent),
        passwordState = passwordReducer(action, state.passwordState),
        passwordRecoveryState = recoveryReducer(action, state.passwordRecoveryState)
    )

/**
 * ChangePasswordAction replaces the state with a fresh loading one, which drops an earlier
 * isChanged. The other two actions copy the current state, or a default one when it is null. So
 * ResetPasswordEvent sets isChanged without ending loading.
 */
private fun passwordReducer(action: Action, state: PasswordState?): PasswordState? = when (action) {
    is ChangePasswordAction -> PasswordState(isLoading = true)
    is ResetPasswordEvent -> (state ?: PasswordState()).copy(isChanged = true)
    is ShowPasswordEvent -> (state ?: PasswordState()).copy(isLoading = false)
    else -> state
}

/**
 * Both actions build a new state rather than copy the old one. Starting sets only isLoading, which
 * drops an earlier isSent. Ending takes isSent from the action and leaves the other fields at
 * their defaults.
 */
private fun recoveryReducer(action: Action, state: PasswordRecoveryState?): PasswordRecoveryState? = when (action) {
    is PasswordRecoveryStarted -> PasswordRecoveryState(isLoading = true)
    is PasswordRecoveryEnded -> PasswordRecoveryState(isSent = action.isSent)
    else -> state
}

/**
 * Profiles and miles update separately, and each creates a default LoadResult when none exists.
 * ClearSessionEvent resets only the miles fields and keeps the profiles and both bitmaps. With no
 * state it stays null.
 */
private fun loadResultReducer(action: Action, state: LoadResult?): LoadResult? = when (action) {
    is ProfilesLoadedEvent -> (state ?: LoadResult()).copy(profiles = action.profiles)
    is MilesLoadedEvent -> (state ?: LoadResult()).copy(isSuccess = action.isSuccess, title = action.title, miles = action.miles)
    is ClearSessionEvent -> state?.copy(isSuccess = false, title = null, miles = MilesObject())
    else -> state
}

/** A voucher reply ({"vouchers": [{code, description, expiryDate, status}]}) becomes the page's list. */
private fun vouchersReducer(action: Action, state: VouchersDataEvent?): VouchersDataEvent? = when (action) {
    is LoadClaimEvent -> VouchersDataEvent(isLoading = true)
    is RequestVouchersEvent -> (state ?: VouchersDataEvent()).copy(isLoading = false)
    is SubmitVoucherEvent -> VouchersDataEvent(
        vouchers = JsonUtils.gson().fromJson(JSONObject(action.json).optJSONArray("vouchers")?.toString() ?: "[]", VoucherListType().type)
    )
    is ClearVouchersEvent -> null
    else -> state
}

/**
 * The TypeToken subclass keeps ArrayList<Voucher> at runtime, so Gson builds Voucher objects. A
 * reply with no vouchers array parses from "[]" to an empty list. Because SubmitVoucherEvent
 * builds a fresh state, loading ends through its default false.
 */
private class VoucherListType : TypeToken<ArrayList<Voucher>>()

/**
 * Every handled action copies the enrollment state, or a default one when it is null. StepEvent
 * and EnrollEvent also mark it initialized, and FetchDataEvent only clears loading. EnrollEvent
 * wraps action.enrollData in a new FormData, which replaces any earlier form data.
 */
private fun enrollReducer(action: Action, state: EnrollState?): EnrollState? = when (action) {
    is ConfigEvent -> (state ?: EnrollState()).copy(configData = action.configData)
    is StateListEvent -> (state ?: EnrollState()).copy(stateList = action.stateList)
    is CityListEvent -> (state ?: EnrollState()).copy(cityList = action.cityList)
    is StepEvent -> (state ?: EnrollState()).copy(step = action.step, isInitialized = true)
    is LoadingEvent -> (state ?: EnrollState()).copy(isLoading = action.show)
    is FetchDataEvent -> (state ?: EnrollState()).copy(isLoading = false)
    is EnrollEvent -> (state ?: EnrollState()).copy(formData = FormData(action.enrollData), isInitialized = true)
    else -> state
}
