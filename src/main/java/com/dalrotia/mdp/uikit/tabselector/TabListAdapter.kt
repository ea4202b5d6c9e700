/*
 * Shows TabItem entries as tabs in a RecyclerView and keeps at most one of them marked through
 * each item's isSelected flag. The constructor marks the item at the starting index, bind styles
 * each row as active or normal from that flag, and a click moves the flag to the clicked item.
 * After a click the adapter passes that item and its index to onTabSelected and rebinds every row.
 * The adapter changes the flags on the list it was given, so anyone holding the same TabItem
 * objects sees the change; clearSelection unsets all flags.
 */
package com.dalrotia.mdp.uikit.tabselector

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.binding.TitleContentBinding
import app.core.style.ViewStyler
import app.browser.DimenUtils
import com.dalrotia.mdp.drawable.shapes.ButtonBackground

class TabListAdapter(
    private val context: Context,
    private val list: ArrayList<TabItem>,
    index: Int,
    private val onTabSelected: ((TabItem, Int) -> Unit)?
) : RecyclerView.Adapter<TabListAdapter.ViewHolder>() {
    /**
     * Holds only the most recently inflated layout, since each onCreateViewHolder call overwrites
     * it; reading _binding before the first inflate throws on the non-null assertion.
     */
    private var binding: TitleContentBinding? = null
    private val _binding: TitleContentBinding
        get() = binding!!

    /**
     * Every flag is cleared first so no earlier selection on the same items survives; an index at
     * or past the size, such as 3 for a 3-item list, leaves nothing selected.
     */
    init {
        list.forEach { it.isSelected = false }
        if (list.size > index) {
            list[index].isSelected = true
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        binding = TitleContentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(_binding.root)

    }

    fun clearSelection() {
        list.forEach {
            it.isSelected = false
        }
        // A full rebind is needed because every row's background and text style come from its own
        // flag.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    /**
     * The two TextViews are looked up once per holder, while bind reapplies text, margins, style
     * and the click listener each time, because a recycled view still carries the previous item's
     * state.
     */
    inner class ViewHolder(tabItemLayout: ViewGroup) : RecyclerView.ViewHolder(tabItemLayout) {
        private val labelView: TextView = tabItemLayout.findViewById(R.id.tab_item)
        private val subView: TextView = tabItemLayout.findViewById(R.id.tab_sub_item)
        fun bind(index: Int) {
            val layout = itemView as ConstraintLayout
            val tabItem = list[index]
            val textValue = tabItem.text

            labelView.text = textValue
            labelView.contentDescription = textValue
            // The margin goes straight into layout params in pixels, while the padding is
            // converted from 10 dp.
            val tabMargin = 5;
            val padding10 = DimenUtils.dpToPx(10).toInt()
            applyMargins(layout, index, tabMargin);
            applyStyle(tabItem, layout, padding10)
            attachClickListener(layout, index)
        }

        // The first and last tabs only get a margin on their inner side
        private fun applyMargins(layout: ConstraintLayout, index: Int, tabMargin: Int) {
            val layoutParams = layout.layoutParams as RecyclerView.LayoutParams
            // With one item, the index 0 branch wins, so that tab gets marginStart 0 and marginEnd
            // 5.
            if(index == 0){
                layoutParams.marginStart = 0
                layoutParams.marginEnd = tabMargin
            } else if (index == list.size-1) {
                layoutParams.marginStart = tabMargin
                layoutParams.marginEnd = 0
            } else {
                // The relative start and end values are set after setMargins so they take effect
                // in right-to-left layouts as well.
                layoutParams.setMargins(tabMargin, 0, tabMargin, 0)
                layoutParams.marginStart = tabMargin
                layoutParams.marginEnd = tabMargin
            }
            // The params are assigned back so the view lays itself out with the new margins.
            layout.layoutParams = layoutParams
        }


        private fun applyStyle(
            tabItem: TabItem,
            layout: ConstraintLayout,
            padding10: Int
        ) {
            // Both branches scale the background by the factor from JsonUtils, or by 1.0 when
            // there is no context, and give the label 10 dp padding on top and both sides with
            // none at the bottom.
            if (tabItem.isSelected) {
                val multiple = if (layout.context != null) {
                    JsonUtils.getScaleFactor(layout.context)
                } else {
                    1.0f
                }
                // The active style builds the background from one style name with the value 5,
                // while the normal style passes a border name, a background name and the value 4.
                layout.background = ButtonBackground(
                    "selectorActiveBg", 5, multiplier = multiple)
                ViewStyler.applyTextStyle(labelView, "selectorActiveText", layout.context)


                bindSubtitle(layout, tabItem.subText, "selectorActiveSubText")
                labelView.setPaddingRelative(padding10, padding10, padding10, 0);

            } else {
                val multiple = if (layout.context != null) {
                    JsonUtils.getScaleFactor(layout.context)
                } else {
                    1.0f
                }

                layout.background = ButtonBackground(
                    "selectorNormalBorder", 4, "selectorNormalBg", multiplier = multiple)
                ViewStyler.applyTextStyle(
                    labelView, "selectorNormalText", layout.context
                )

                bindSubtitle(layout, tabItem.subText, "selectorNormalSubText")

                labelView.setPaddingRelative(padding10, padding10, padding10, 0);
            }
        }

        private fun bindSubtitle(
            layout: ConstraintLayout,
            textValue: String,
            styleName: String
        ) {
            // A blank subtitle clears subView's text and leaves its visibility unchanged.
            if (textValue.isNotBlank()) {
                subView.text = textValue;
                subView.visibility = View.VISIBLE
                ViewStyler.applyTextStyle(subView, styleName, layout.context)
            } else {
                subView.text = ""
            }
        }

        private fun attachClickListener(layout: ConstraintLayout, index: Int) {
            // The listener captures the index from the latest bind, and the flags are updated
            // before the callback runs, so the item the callback receives already has isSelected
            // set.
            layout.setOnClickListener {
                updateSelection(index)
                onTabSelected?.invoke(list[index], index)
                notifyDataSetChanged()
            }
        }

        /**
         * Every item is written, true only at selectedIndex, so the previous selection is cleared
         * in the same pass.
         */
        private fun updateSelection(selectedIndex: Int) {
            for (content in list.withIndex()) {
                content.value.isSelected = content.index == selectedIndex
            }
        }
    }
}
