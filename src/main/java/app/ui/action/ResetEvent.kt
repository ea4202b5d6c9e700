package app.ui.action

import org.rekotlin.Action

/** Clears the optional-upgrade window. */
class ResetEvent : Action
