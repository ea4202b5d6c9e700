package app.ui.action

import org.rekotlin.Action

/** The dynamic home page's sections (DynamicView), built from the stored data and the card services. */
data class DynamicCardsAction(val views: List<Any>) : Action
