package app.common.events

import org.rekotlin.Action

/** The user switched marketing notifications off in Settings. */
class MarketingDisabledEvent : Action
