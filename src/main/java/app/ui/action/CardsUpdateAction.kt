package app.ui.action

import org.rekotlin.Action

/** The static home cards from the config, as parallel lists (one entry a card). */
data class CardsUpdateAction(
    val titles: List<String>,
    val descriptions: List<String>,
    val links: List<String>,
    val actions: List<String>
) : Action
