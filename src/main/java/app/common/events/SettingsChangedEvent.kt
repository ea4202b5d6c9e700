package app.common.events

import org.rekotlin.Action

/** The user switched marketing notifications on in Settings. */
class SettingsChangedEvent : Action
