package com.dalrotia.mdp.uikit.pagination

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.binding.SimpleRowBinding
import app.core.style.ViewStyler
import app.font.util.StyleUtils
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import kotlin.math.roundToInt

/**
 * RecyclerView adapter where data is output individually
 */
class PaginationListAdapter(
    private val context: Context,
    private val list: ArrayList<PaginationItem>,
    index: Int,
    private val listener: ((value: PaginationItem, pos: Int) -> Unit)?
) : RecyclerView.Adapter<PaginationListAdapter.ViewHolder>(){

    /**
     * Holds only the binding from the latest onCreateViewHolder call and is overwritten for every
     * row created. Each ViewHolder keeps its own view.
     */
    private var binding: SimpleRowBinding? = null

    /**
     * Only the item at index starts active. An index at or past the end leaves every item
     * inactive.
     */
    init {
        // Initialize the highlight on selected item at index of the whole data collection
        if(list.size > index) list[index].setActive(true)
    }
    private fun getBinding(): SimpleRowBinding {
        // Non-null only once onCreateViewHolder has assigned it. An earlier call throws
        // NullPointerException.
        return binding!!
    }

    /**
     * View Holder class
     */
    inner class ViewHolder(paginationItemLayout: ViewGroup) : RecyclerView.ViewHolder(paginationItemLayout){

        private val numberText: TextView = paginationItemLayout.findViewById(R.id.pagination_item)

        private val doneText: TextView = paginationItemLayout.findViewById(R.id.pagination_done)

        private val connector = paginationItemLayout.findViewById<View>(R.id.connector)

        /**
         * Stepper item label display (number or done label)
         * @param container layout of item
         * @param item item to display
         */
        private fun bindLabel(container: ConstraintLayout, item: PaginationItem) {
            // A completed item hides its number and shows the done label, styled with the same
            // keys as an active item.
            if (item.isCompleted) {
                doneText.background = ButtonBackground(
                    "stepperActiveBg",
                    5
                )
                ViewStyler.applyStyleAndUpdate(
                    doneText,
                    "stepperActiveText",
                    container.context
                )
                numberText.visibility = View.GONE
                doneText.visibility = View.VISIBLE
            } else {
                numberText.visibility = View.VISIBLE
                doneText.visibility = View.GONE
            }
        }

        /**
         * Stepper connector display between stepper items
         * @param container layout of item
         * @param item item to display
         */
        private fun bindConnector(container: ConstraintLayout, item: PaginationItem) {
            if(!item.isConnected){
                connector.visibility = View.GONE
            } else {
                connector.visibility = View.VISIBLE
                connector.setBackgroundColor(StyleUtils.parseColor("stepperConnectedLine"))
            }
        }

        /**
         * Stepper item styling depending on its state (active / inactive)
         * @param container layout of item
         * @param item item to display
         */
        private fun bindItemStyle(container: ConstraintLayout, item: PaginationItem) {
            if (item.isActive) {
                numberText.background = ButtonBackground(
                    "stepperActiveBg",
                    5
                )
                ViewStyler.applyStyleAndUpdate(
                    numberText,
                    "stepperActiveText",
                    container.context
                )
            } else {
                numberText.background = ButtonBackground(
                    "stepperInActiveBorder",
                    4,
                    "stepperInActiveBg"
                )
                ViewStyler.applyStyleAndUpdate(
                    numberText,
                    "stepperInActiveText",
                    container.context
                )
            }
        }

        /**
         * Mark every item except the selected one as connected
         * @param selectedIndex index of selected item
         */
        private fun updateSelection(selectedIndex: Int) {
            // Rewrites isConnected on the whole shared list, not just the bound row.
            list.forEachIndexed { index, item ->
                item.setConnected(index != selectedIndex)
            }
        }

        /**
         * Update connector width depending on number of items
         * @param container layout of item
         * @param numberOfSteps total number of items
         */
        private fun updateConnectorWidth(container: ConstraintLayout, numberOfSteps: Int) {
            val screenWidthInPx = container.context.resources.displayMetrics.widthPixels
            val pixelsPerDp = container.context.resources.displayMetrics.density
            val screenWidthInDp = (screenWidthInPx / pixelsPerDp).roundToInt()

            val marginsInDp = 40
            val stickerWidthInDp = numberOfSteps * 50
            // Needs at least two items, since the divisor is numberOfSteps - 1. Example: 1080 px
            // at density 2.75 is 393 dp; with 4 steps, (393 - 40 - 200) / 3 = 51 dp, which becomes
            // 140 px. The division is integer, so remainders are dropped.
            if (numberOfSteps < 2) return
            val connectorWidthDp = ((screenWidthInDp - marginsInDp - stickerWidthInDp) / (numberOfSteps - 1))
            connector.layoutParams.width = (connectorWidthDp * pixelsPerDp).toInt()
        }

        /**
         * bind view holder display
         * @param position position of item to display
         */
        fun bind(position: Int) {
            // The row root comes from SimpleRowBinding and is expected to be a ConstraintLayout.
            val item = itemView as ConstraintLayout
            val pagination = list[position]

            // Setting the number text
            numberText.text = (position+1).toString()

            updateConnectorWidth(item, list.size)
            bindLabel(item, pagination)
            bindItemStyle(item, pagination)
            // Runs before bindConnector, which reads the isConnected flag set here. With 0, every
            // item except the first shows a connector.
            updateSelection(0)
            bindConnector(item, pagination)
        }
    }

    /**
     * Call function for data item display
     * @param holder view holder
     * @param position position in items list
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Inflates the item layout and creates its view holder
     * @param parent parent view group
     * @param viewType View type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        binding = SimpleRowBinding.inflate(layoutInflater, parent, false)
        val paginationItemLayout = getBinding().root
        return ViewHolder(paginationItemLayout)
    }

    /**
     * Sets the active item
     * @param index index of the active item
     */
    fun setSelectedIndex(index: Int) {
        list.forEachIndexed { position, item ->
            item.setActive(position == index)
        }
        // The whole list is rebound because changing the active item also clears the previously
        // active one.
        notifyDataSetChanged()
    }

    /**
     * Marks the items up to index as completed
     * @param index index of the last completed item
     */
    fun setCompletedUpTo(index: Int) {
        // An index of -1 clears all items. An index at or past the end completes every item.
        list.forEachIndexed { position, item ->
            item.setCompleted(position <= index)
        }
        notifyDataSetChanged()
    }

    /**
     * @return Total count of items
     */
    override fun getItemCount(): Int {
        return list.size
    }
}
