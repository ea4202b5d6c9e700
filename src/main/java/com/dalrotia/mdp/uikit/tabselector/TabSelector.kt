/*
 * Hosts a horizontal RecyclerView of tabs and drives it with TabListAdapter, built from either
 * TabItem objects or plain strings. Each setter installs a new horizontal layout manager and
 * reports the default tab to the callback straight away. It then attaches a new adapter over a new
 * ArrayList, so later clicks arrive through the adapter's callback.
 */
package com.dalrotia.mdp.uikit.tabselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrotia.mdp.androidLibs.binding.LayoutTabSelectorBinding

class TabSelector(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    var binding: LayoutTabSelectorBinding = LayoutTabSelectorBinding.inflate(LayoutInflater.from(context), this, true)
    var tabListView: RecyclerView = binding.tabListView

    /**
     * Works only after setTabItems or setTabTexts has attached an adapter; before that the cast of
     * the empty adapter fails.
     */
    fun clearSelection(){
        (tabListView.adapter as TabListAdapter).clearSelection()
    }
    fun setTabItems(
        list: ArrayList<TabItem>,
        defaultSelection: Int,
        onTabSelected: ((TabItem, Int) -> Unit)?
    ) {
        tabListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Report the default selection before the adapter is attached
        if (list.isNotEmpty() && list.size > defaultSelection && onTabSelected != null) {
            onTabSelected?.invoke(
                list[defaultSelection],
                defaultSelection
            )
        }
        // The new ArrayList holds the caller's own TabItem objects, so the adapter's selection
        // flags show up on them; a defaultSelection of 2 with two items sends no callback and
        // marks no tab.
        tabListView.adapter =
            TabListAdapter(context, ArrayList(list), defaultSelection) { tab, index ->
                onTabSelected?.invoke(tab, index)
            }
    }

    fun setTabTexts(
        list: ArrayList<String>,
        defaultSelection: Int,
        onTabSelected: ((String, Int) -> Unit)?
    ) {
        tabListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Report the default selection before the adapter is attached
        if (list.isNotEmpty() && list.size > defaultSelection && onTabSelected != null) {
            onTabSelected?.invoke(
                list[defaultSelection],
                defaultSelection
            )
        }
        // Each string is wrapped in a new TabItem, and the callback gets back only its text and
        // index.
        tabListView.adapter =
            TabListAdapter(context, ArrayList(list.map { TabItem(it) }), defaultSelection) { tab, index ->
                onTabSelected?.invoke(tab.text, index)
            }
    }
}
