package app.ui.action

import org.rekotlin.Action

/** Sets the web page header's title. */
data class HeaderUpdateAction(val title: String?) : Action
