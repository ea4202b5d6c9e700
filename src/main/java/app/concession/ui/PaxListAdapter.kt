/*
 * Shows one counter row per passenger type and changes the counts in place. The list passed in is
 * split into paxList and extraPaxList. paxList holds the types other than UNN, and extraPaxList
 * holds the UNN types; both keep the same objects. rows() picks which list is shown: editMode
 * shows the UNN list, and otherwise the others. The plus and minus buttons keep each count within
 * its min and max. The total across both lists must stay below maxPaxCount. Each change updates
 * the pax, refreshes its counter and calls onPaxSelected.
 */
package app.concession.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfigHolder
import app.ui.paxselector.PaxSelectorView
import travel.search.model.ConcessionPax
import travel.search.model.PaxInfoType

/**
 * The passenger types of the passenger dialog, one counter row each (at most nine passengers in
 * all). Unaccompanied minors (UNN) are kept apart in extraPaxList and are the only rows listed in
 * edit mode.
 */
class PaxListAdapter(
    private val context: Context,
    paxList: ArrayList<ConcessionPax>,
    private val counterTextColor: Int,
    private val paxTitleTextColor: Int,
    private val paxDescTextColor: Int,
    private val distinctInfoPaxTypes: ArrayList<PaxInfoType>,
    isUM: Boolean,
    private val onPaxSelected: (ConcessionPax) -> Unit,
) : RecyclerView.Adapter<PaxListAdapter.PaxHolder>() {
    /**
     * The constructor parameter is filtered into a new list in the same order. The entries are the
     * caller's objects, not copies.
     */
    var paxList: ArrayList<ConcessionPax> = ArrayList(paxList.filter { it.paxType != "UNN" })
    val extraPaxList: ArrayList<ConcessionPax> = ArrayList(paxList.filter { it.paxType == "UNN" })
    var editMode = isUM

    class PaxHolder(val row: PaxSelectorView) : RecyclerView.ViewHolder(row)

    /** Puts the chosen concession type (or the plain type again) in the first row, keeping its count. */
    fun setSelectedPax(pax: ConcessionPax) {
        /**
         * With no rows there is nothing to replace.
         */
        if (paxList.isEmpty()) return
        /**
         * The new type takes over the first row's count. For example, if row 0 has count 2, the
         * chosen type replaces it with count 2.
         */
        pax.count = paxList[0].count
        paxList[0] = pax
    }

    private fun rows() = if (editMode) extraPaxList else paxList

    /**
     * Counts both lists whichever one is shown, so the limit holds across the normal and the UNN
     * passengers.
     */
    private fun total() = paxList.sumOf { it.count } + extraPaxList.sumOf { it.count }

    override fun getItemCount() = rows().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PaxHolder(PaxSelectorView(context, null).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: PaxHolder, position: Int) {
        val pax = rows()[position]
        val row = holder.row
        // An empty label falls back to the name.
        row.paxTypeTitle.text = pax.label.ifEmpty { pax.name }
        row.paxTypeDescription.text = pax.description
        // A color of 0 means "not given" and leaves the view's own color.
        if (paxTitleTextColor != 0) row.paxTypeTitle.setTextColor(paxTitleTextColor)
        if (paxDescTextColor != 0) row.paxTypeDescription.setTextColor(paxDescTextColor)
        row.counterView.setCount(pax.count)
        // Hidden first, because a recycled row may still show the icon from another type.
        row.paxTypeInfoIcon.visibility = android.view.View.GONE
        distinctInfoPaxTypes.firstOrNull { it.paxTypeId == pax.paxType }?.let {
            row.paxTypeInfoIcon.visibility = android.view.View.VISIBLE
            row.setDefaultInfoIconClick(it)
        }
        if (pax.disabled) row.disableControls() else row.enableControls()
        // Disabled rows are bound without new click listeners.
        if (pax.disabled) return
        // A missing or non-numeric maxPaxCount reads as "" or other text, so the limit falls back
        // to 9.
        val maxTotal = AppConfigHolder.getValue("maxPaxCount").toIntOrNull() ?: 9
        row.counterView.plusButtonView.setOnClickListener {
            // Both conditions must hold. For example, with count 2, max 4 and a total of 9 against
            // a limit of 9, the tap does nothing.
            if (pax.count < pax.max && total() < maxTotal) change(row, pax, pax.count + 1)
        }
        row.counterView.minusButtonView.setOnClickListener {
            // Only the row's own minimum applies here; the total has no lower bound.
            if (pax.count > pax.min) change(row, pax, pax.count - 1)
        }
    }

    /**
     * Updates the model first, then the counter, then reports the changed pax.
     */
    private fun change(row: PaxSelectorView, pax: ConcessionPax, count: Int) {
        pax.count = count
        row.counterView.setCount(count)
        onPaxSelected(pax)
    }
}
