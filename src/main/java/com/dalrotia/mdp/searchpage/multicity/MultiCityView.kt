/*
 * Lays out the search form's multi-city legs: a RecyclerView showing the legs in a vertical list,
 * with an "add flight" text under it. A presenter drives it through MultiCityViewContract by
 * giving it the adapter, the add action and its visibility.
 */
package com.dalrotia.mdp.searchpage.multicity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfigHolder

/**
 * Lists the multi-city legs of the search form (MultiCityAdapter) one under another, with the
 * control that adds a leg below them.
 */
class MultiCityView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), MultiCityViewContract {
    /**
     * A LinearLayoutManager with its default vertical orientation puts the legs one under another.
     */
    private val legs = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    private val addLeg = TextView(context).apply {
        text = AppConfigHolder.localized("tx_merciapps_add_flight")
        // setPadding takes pixels, so the padding does not scale with screen density.
        setPadding(32, 24, 32, 24)
    }

    init {
        orientation = VERTICAL
        // Children are added in order, which places the add control below the legs.
        addView(legs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(addLeg, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun setAdapter(adapter: MultiCityAdapter) {
        legs.adapter = adapter
    }

    override fun setOnAddClicked(listener: () -> Unit) {
        // Each call replaces the previous click listener.
        addLeg.setOnClickListener { listener() }
    }

    override fun setVisible(visible: Boolean) {
        // GONE, rather than INVISIBLE, removes the whole view from the form's layout.
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}
