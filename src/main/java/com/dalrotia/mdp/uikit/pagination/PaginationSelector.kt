package com.dalrotia.mdp.uikit.pagination

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrotia.mdp.androidLibs.binding.LayoutPaginationSelectorBinding

/**
 *  Custom UI component displaying a row of numbered items (individually for each number).
 *  It can be used for example as a stepper.
 */
class PaginationSelector(context: Context, attributeSet: AttributeSet?) :
        ConstraintLayout(context, attributeSet) {

    /**
     * Inflated with attachToParent set to true, so the layout becomes a child of this view during
     * construction. paginationListView below reads from this binding, so this line must stay
     * first.
     */
    var binding: LayoutPaginationSelectorBinding = LayoutPaginationSelectorBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * setCompletion and setSelection cast this view's adapter to PaginationListAdapter. Call them
     * only after setup has installed the adapter; before that the adapter is null and the cast
     * throws.
     */
    var paginationListView: RecyclerView = binding.paginationListView

    // Set progress of Data by showing the completed status up to index
    fun setCompletion(index: Int) {
        (paginationListView.adapter as PaginationListAdapter).setCompletedUpTo(index)
    }

    // Set highlight on a item at index of the whole data collection
    fun setSelection(index: Int) {
        (paginationListView.adapter as PaginationListAdapter).setSelectedIndex(index)
    }

    // Output the numbers from 1 to maxCount
    // Attributes: how many items of pagination, at what index of the whole data collection the item is active,
    // and a callback invoked with the initially active item
    fun setup(maxCount: Int,  fromIndex: Int, listener: ((value: Int, pos: Int) -> Unit)? = null) {
        // Fills the data from a range
        val list = (1..maxCount).toList()

        // Set horizontal layout manager
        paginationListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // Invoke a function if it's not null
        if (list.isNotEmpty() && list.size > fromIndex) listener?.invoke(list[fromIndex], fromIndex)

        // Set adapter with the list of integers converted to Pagination Items, the active item and the callback
        paginationListView.adapter = PaginationListAdapter(context,
            list.mapTo(ArrayList<PaginationItem>()) { PaginationItem(it) },
            fromIndex) { value, pos -> listener?.invoke(value.value, pos) }
    }
}
