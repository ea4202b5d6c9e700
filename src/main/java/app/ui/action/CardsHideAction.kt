package app.ui.action

import org.rekotlin.Action

/** Hides the home cards (while a dialog covers them). */
class CardsHideAction : Action
