/*
 * Lists nearby airports as tappable text rows. It holds the full list from the constructor and a
 * shown list that filterAirports narrows. filterAirports rebuilds shown from the full list on
 * every call and redraws all rows, and a tap hands the row's airport to the listener.
 */
package com.dalrotia.mdp.uikit.autocomplete.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrotia.mdp.uikit.autocomplete.model.AutoCompleteModel
import com.dalrotia.mdp.uikit.autocomplete.model.NearbyAirport
import com.dalrotia.mdp.uikit.autocomplete.model.NearbyAirportClickListener
import java.util.Locale

/** The airports near the device with their distance, narrowed by the typed text. */
class NearestAirportsAdapter(
    private val context: Context,
    private val airports: List<NearbyAirport>,
    private val model: AutoCompleteModel,
    private val listener: NearbyAirportClickListener,
) : RecyclerView.Adapter<NearestAirportsAdapter.Row>() {
    /**
     * Starts as the full list, so every airport is shown before the first filter.
     */
    private var shown = airports

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    fun filterAirports(text: String) {
        /**
         * The query is not trimmed. An empty query matches every airport, since any string
         * contains the empty string.
         */
        val query = text.lowercase(Locale.getDefault())
        shown = airports.filter { it.code.orEmpty().lowercase(Locale.getDefault()).contains(query) ||
            it.name.orEmpty().lowercase(Locale.getDefault()).contains(query) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(32, 24, 32, 24)
        // Zero means no colour was set, so the TextView keeps its default text colour.
        if (model.nearbyAirportsTextColor != 0) setTextColor(model.nearbyAirportsTextColor)
    })

    override fun onBindViewHolder(holder: Row, position: Int) {
        val airport = shown[position]
        // Locale.US keeps the digits the same whatever the device locale, and "%.0f" rounds to a
        // whole number, so 12.6 shows as 13. A null distance leaves the end of the row empty.
        holder.text.text = "${airport.code}  ${airport.name}  ${airport.distance?.let { String.format(Locale.US, "%.0f", it) }.orEmpty()}"
        holder.text.setOnClickListener { listener.onNearbyAirportClick(airport) }
    }
}
