package app.ui.action

import org.rekotlin.Action

/** A new optional-upgrade window. */
data class PostWindowEvent(val fromMillis: Long, val toMillis: Long, val shownCount: Int) : Action
