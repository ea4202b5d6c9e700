package app.ui.action

import org.rekotlin.Action

/** Refreshes the home cards: CardsReducer answers with a new copy of the cards state. */
class CardsClearAction : Action
