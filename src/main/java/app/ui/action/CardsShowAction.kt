package app.ui.action

import org.rekotlin.Action

/** Shows the home cards. */
class CardsShowAction : Action
