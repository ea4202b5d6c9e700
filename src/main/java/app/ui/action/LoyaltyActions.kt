package app.ui.action

import app.mobile.core.domain.model.loyalty.MilesObject
import org.rekotlin.Action
import shared.platform.core.data.model.profile.ProfileData

/** Profiles read from the store of the device (DB_USERPROFILES). */
class ProfilesLoadedEvent(val profiles: List<ProfileData>, val offset: Int, val limit: Int) : Action

/** A miles statement load ended: its title, its months, whether it succeeded. */
class MilesLoadedEvent(val isSuccess: Boolean, val title: String?, val miles: MilesObject) : Action

/** Asks the miles page for a profile reload / its next months; clears the session's statement. */
class FetchProfileEvent : Action

class FetchVouchersEvent : Action

class ClearVouchersEvent : Action

class ClearSessionEvent(val reason: Any?) : Action

/** The new password was set (ResetPasswordEvent); the change request ended (ShowPasswordEvent). */
class ResetPasswordEvent : Action

class ShowPasswordEvent : Action

/** A reset e-mail is being asked for; the request ended, sent or not. */
class PasswordRecoveryStarted : Action

class PasswordRecoveryEnded(val isSent: Boolean) : Action

/** The voucher list: being loaded (LoadClaimEvent), the load ended (RequestVouchersEvent), its reply. */
class LoadClaimEvent : Action

class RequestVouchersEvent : Action

class SubmitVoucherEvent(val json: String) : Action

/** A filled claim for missing miles. */
class SubmitClaimEvent(val claim: app.loyalty.common.model.ClaimMilesObject) : Action

/** Enrolment: the config lists, states and cities read; the form's page, loading and values. */
class ConfigEvent(val configData: app.enroll.user.ConfigData) : Action

class StateListEvent(val stateList: ArrayList<app.enroll.user.StateOption>) : Action

class CityListEvent(val cityList: ArrayList<app.enroll.user.CityOption>) : Action

class StepEvent(val step: Int) : Action

class LoadingEvent(val show: Boolean) : Action

class EnrollEvent(val enrollData: app.enroll.user.EnrollUserObject) : Action

class FetchDataEvent : Action

class FetchTitlesEvent : Action
