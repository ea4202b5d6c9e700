package app.ui.action

import org.rekotlin.Action
import travel.summary.model.CardSummary

/** The dynamic home cards from the card service. */
data class CardListAction(val cards: List<CardSummary>) : Action
