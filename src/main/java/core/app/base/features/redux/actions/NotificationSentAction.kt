package core.app.base.features.redux.actions

import org.rekotlin.Action

/** The waiting push notification has been shown. */
class NotificationSentAction : Action
