package core.app.base.features.redux.states

import core.app.base.features.model.push.PushNotification

/** The store's push slice: the notification waiting to be shown (empty when none). */
data class PushMessage(val notification: PushNotification = PushNotification())
