package app.checkin.ui.action

import org.rekotlin.Action

/** A new password is being sent. */
class ChangePasswordAction : Action
