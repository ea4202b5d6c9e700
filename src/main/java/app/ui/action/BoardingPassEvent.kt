package app.ui.action

import org.rekotlin.Action

/** The boarding-pass page opens with the passes of one trip only (false) or with all of them. */
data class BoardingPassEvent(val showAll: Boolean) : Action
