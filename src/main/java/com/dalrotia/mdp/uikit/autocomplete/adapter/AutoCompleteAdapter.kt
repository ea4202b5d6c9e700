/*
 * Shows the picker's rows and narrows them as text is typed. The constructor copies items into
 * all, a fixed source, while items itself is the shown list that publishResults clears and
 * refills, so the caller's list is changed in place. performFiltering trims and lowercases the
 * text and returns a copy of all when the text is empty, otherwise the ranked result of search.
 * publishResults swaps that result in, redraws and reports emptiness through the AdapterCallback.
 * Taps on item rows go to the listener set by setOnItemClickListener.
 */
package com.dalrotia.mdp.uikit.autocomplete.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrotia.mdp.uikit.autocomplete.model.AutoCompleteModel
import com.dalrotia.mdp.uikit.autocomplete.model.NearbyAirportClickListener
import core.app.base.feature.model.list.ListObject
import java.util.Locale

/**
 * The picker's rows: section headers and items ("CODE  Name", with the country in mode 3). The
 * filter searches code, name (city) and country; rows whose code starts with the text come first,
 * then those whose name or a word of it starts with it, then the other matches, each group in
 * list order (recents and favourites first), every code once; headers are left out.
 */
class AutoCompleteAdapter(
    private val context: Context,
    private val items: ArrayList<ListObject>,
    private val mode: Int,
    private val model: AutoCompleteModel,
) : RecyclerView.Adapter<AutoCompleteAdapter.Row>(), Filterable {
    /**
     * Every search starts from this snapshot, so narrowing the text never loses rows that an
     * earlier query filtered out.
     */
    private val all = ArrayList(items)
    private var callback: AdapterCallback? = null
    private var clickListener: NearbyAirportClickListener? = null

    interface AdapterCallback {
        fun showEmptyState(show: Boolean)
    }

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setEmptyStateCallback(callback: AdapterCallback) {
        this.callback = callback
    }

    fun setOnItemClickListener(listener: NearbyAirportClickListener) {
        clickListener = listener
    }

    /**
     * Counts the shown list, which publishResults replaces after each filter.
     */
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(32, 24, 32, 24)
    })

    /**
     * A header shows only its name in every mode. Mode 1 shows the name, mode 2 shows the code and
     * name, and any other mode adds the country after a comma.
     */
    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        holder.text.text = when {
            item.isHeader -> item.name
            mode == 1 -> item.name
            mode == 2 -> "${item.code}  ${item.name}"
            else -> "${item.code}  ${item.name}, ${item.country}"
        }
        // Views are recycled, so the typeface, background and listener are set in both branches.
        // Otherwise a header row reused for an item would keep its bold text, its colour and its
        // missing tap handler.
        holder.text.setTypeface(null, if (item.isHeader) Typeface.BOLD else Typeface.NORMAL)
        if (item.isHeader) {
            holder.text.setBackgroundColor(model.headerBackgroundColor)
            holder.text.setOnClickListener(null)
        } else {
            holder.text.background = null
            // bindingAdapterPosition is read at tap time, so it gives the row's position after any
            // later refilter, not the position it was bound at.
            holder.text.setOnClickListener { clickListener?.onItemClick(item, holder.bindingAdapterPosition) }
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null constraint becomes empty, and trimming means text made only of spaces also
            // restores the full list.
            val text = constraint?.toString().orEmpty().trim().lowercase(Locale.getDefault())
            val result = if (text.isEmpty()) ArrayList(all) else search(text)
            return FilterResults().apply {
                values = result
                count = result.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Filter delivers publishResults on the main thread, so the shown list is only
            // replaced there; the search itself reads only all.
            items.clear()
            items.addAll(results.values as List<ListObject>)
            notifyDataSetChanged()
            // This is reported after every filter, including the empty query, so the empty state
            // hides again when the list comes back.
            callback?.showEmptyState(items.isEmpty())
        }
    }

    private fun search(text: String): ArrayList<ListObject> {
        fun String?.low() = this.orEmpty().lowercase(Locale.getDefault())
        val codes = HashSet<String>()
        // Drops headers and removes duplicates by code, falling back to the name when the code is
        // null. HashSet.add returns false for a repeat, so the first occurrence in list order is
        // the one kept.
        val candidates = all.filter { !it.isHeader && codes.add(it.code ?: it.name.orEmpty()) }
        val byCode = candidates.filter { it.code.low().startsWith(text) }
        // A name matches when it starts with the text or when any of its words does, with words
        // split at spaces, commas, parentheses and hyphens. For example, with the text "york", the
        // name "New York" lands here through its second word.
        val byName = candidates.filter { it !in byCode &&
            (it.name.low().startsWith(text) || it.name.low().split(' ', ',', '(', '-').any { word -> word.startsWith(text) }) }
        // The remaining rows match on a substring anywhere in the code, name, country or
        // searchTerms; low turns null fields into empty strings.
        val others = candidates.filter { it !in byCode && it !in byName &&
            (it.code.low().contains(text) || it.name.low().contains(text) || it.country.low().contains(text) ||
                it.searchTerms.low().contains(text)) }
        // Concatenation keeps the three groups in rank order, and filter keeps each group in the
        // order of all.
        return ArrayList(byCode + byName + others)
    }
}
