package core.mobile.app.feature.bus.events

import org.rekotlin.Action

/** A trip refresh has stored the server's trips. */
class RefreshCompleteEvent : Action
