/*
 * Builds the recent-search card in code: a full-size rounded image sits behind a vertical column
 * holding a route row, the date, passenger and cabin texts with separators between them, and a
 * fare row. The views are public fields, so a binder outside this class fills their text, images
 * and visibility. The fare views and the leg count start hidden and stay hidden until that binder
 * shows them. setRecentFareStyles bolds the new fare, and for trip type "M" it hides the fare
 * texts again.
 */
package com.dalrotia.mdp.dhpPage.dhprecentsearchcard

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.joooonho.SelectableRoundedImageView

/**
 * A recent search card of the home page: destination image, route, dates, passengers, cabin,
 * the number of further legs, and the fare then and now with its rise/drop mark.
 */
class DHPRecentCard(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * This view is added first at full size, so the FrameLayout draws it under the content column.
     */
    val cardBackground = SelectableRoundedImageView(context)
    val dhpRecentCardContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val dhpSourceCityText = TextView(context)
    val dhpDestinationCityText = TextView(context)
    val journeyDateDetailsText = TextView(context)
    val paxCount = TextView(context)
    val fareFamilyText = TextView(context)
    val cityCountView = TextView(context)
    val currencyView = TextView(context)
    val oldPrice = TextView(context)
    val newPrice = TextView(context)
    val priceIndicator = ImageView(context)
    val lottieAnimationView = LottieAnimationView(context)
    val verticalSeparator2 = View(context)
    val verticalSeparator3 = View(context)
    private var tripType = "O"

    init {
        addView(cardBackground, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The route reads source, " - ", destination, and then the extra-leg count right after the
        // destination.
        val route = LinearLayout(context).apply {
            addView(dhpSourceCityText)
            addView(TextView(context).apply { text = " - " })
            addView(dhpDestinationCityText)
            addView(cityCountView)
        }
        val fares = LinearLayout(context).apply {
            addView(currencyView)
            addView(oldPrice)
            addView(newPrice)
            addView(priceIndicator)
            addView(lottieAnimationView)
        }
        // The rows are stacked in this order from top to bottom, and the two separators sit around
        // the cabin text.
        listOf(route, journeyDateDetailsText, paxCount, verticalSeparator2, fareFamilyText, verticalSeparator3, fares).forEach { dhpRecentCardContainer.addView(it) }
        addView(dhpRecentCardContainer)
        // These views start GONE and take no space until a binder makes them visible.
        listOf(currencyView, oldPrice, newPrice, priceIndicator, lottieAnimationView, cityCountView).forEach { it.visibility = View.GONE }
    }

    fun setTripType(tripType: String) {
        this.tripType = tripType
    }

    /** Round-trip and one-way cards show the new fare in bold; multi-city cards show no fare. */
    fun setRecentFareStyles(tripType: String) {
        // Bold is set for every trip type, including "M", where the fare texts are then hidden.
        newPrice.setTypeface(null, Typeface.BOLD)
        // For "M" only the currency, old fare and new fare are hidden; the indicator and the
        // animation keep whatever visibility they have.
        if (tripType == "M") listOf(currencyView, oldPrice, newPrice).forEach { it.visibility = View.GONE }
    }
}
