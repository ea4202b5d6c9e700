package app.ui.action

import org.rekotlin.Action

/** Shows or hides the web page header. */
data class HeaderVisibilityAction(val visible: Boolean) : Action
