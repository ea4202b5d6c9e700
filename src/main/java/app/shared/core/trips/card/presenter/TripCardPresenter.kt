/*
 * Applies theme styles through ViewStyler to the views held by a TripCardView, and makes the
 * card's root view clickable.
 */
package app.shared.core.trips.card.presenter

import android.content.Context
import android.view.View
import app.core.style.ViewStyler
import app.shared.core.trips.card.contract.TripCardView

/** Styles a trip card's texts and areas from the app's theme, once the card is built. */
class TripCardPresenter(private val context: Context, private val view: TripCardView, private val card: View) {
    /**
     * Reads each view through the TripCardView getters at call time, so the views must already be
     * set when it runs.
     */
    fun initialize() {
        listOf(view.tripDepartureCity, view.tripArrivalCity).forEach { ViewStyler.styleText(it, "headerText", context) }
        listOf(view.tripBookingRefText, view.tripTravelDates, view.cityCountText, view.tripMsg).forEach { ViewStyler.styleText(it, "color3", context) }
        ViewStyler.styleText(view.tripMessageText, "card1InformationOverlay", context)
        ViewStyler.styleBackground(view.tripButtonLayout, "card1ButtonsContainer")
        // Set after all styling; makes the card's root view accept clicks.
        card.isClickable = true
    }
}
