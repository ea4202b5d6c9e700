package com.dalrotia.mdp.dhpPage.dynamicviewbuilder

import android.content.Context
import app.events.EventBus
import app.ui.action.DynamicCardsAction

/**
 * Builds the dynamic home page's sections (DynamicViewBuilder) and hands them to the store,
 * whose cards state the home page shows; stop drops the sections of a load still running.
 */
object DynamicCardBuilder {
    private var running = false
    private var generation = 0

    fun start(context: Context) {
        running = true
        val gen = ++generation
        DynamicViewBuilder.loadCustomCards(null, context) { views ->
            if (running && gen == generation) EventBus.getInstance().dispatch(DynamicCardsAction(ArrayList(views)))
        }
    }

    fun stop() {
        running = false
    }
}
