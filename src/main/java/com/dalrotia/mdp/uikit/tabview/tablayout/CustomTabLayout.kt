/*
 * Lays tabs out in a horizontal strip inside the scroll view, each tab a vertical container
 * holding its custom view above an indicator view. selectTab does the selecting: it swaps
 * indicator visibility, notifies listeners, moves a linked ViewPager and scrolls the tab into
 * view. Both taps and page changes lead there, and the page listener skips the tab already
 * selected, so the tabs and the pager do not keep driving each other. The indicator height and
 * colour are stored for tabs added later and are also pushed to the tabs already added.
 */
package com.dalrotia.mdp.uikit.tabview.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * A scrolling row of tabs, each a custom view with a selection indicator under it. The first tab
 * added is selected; a disabled tab ignores taps. Once linked with setupViewPager, the row and the
 * pager follow each other.
 */
class CustomTabLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    interface TabSelectedListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    inner class Tab {
        private var view: View? = null
        private var disabled = false
        /**
         * Built once per tab, and setCustomView empties it first, so setting a new view replaces
         * the old one instead of stacking.
         */
        internal val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        internal val indicator = View(context).apply { visibility = View.INVISIBLE }

        val customView: View?
            get() = view

        fun setCustomView(customView: View) {
            view = customView
            container.removeAllViews()
            container.addView(customView)
            // The indicator takes the height stored at this moment; a later
            // setSelectedTabIndicatorHeight changes it through these layout params.
            container.addView(indicator, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight))
        }

        fun setDisabled(isDisabled: Boolean) {
            disabled = isDisabled
        }

        internal fun isDisabled() = disabled
    }

    private val strip = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val tabs = ArrayList<Tab>()
    private val listeners = ArrayList<TabSelectedListener>()
    private var selected: Tab? = null
    private var indicatorHeight = 0
    private var indicatorColor = 0
    private var viewPager: ViewPager? = null

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(strip, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun newTab() = Tab()

    fun addTab(tab: Tab) {
        tabs.add(tab)
        tab.indicator.setBackgroundColor(indicatorColor)
        // layoutParams stays null until setCustomView has added the indicator, so ?. skips this
        // line in that case, and the height is applied when the view is set.
        tab.indicator.layoutParams?.height = indicatorHeight
        // The disabled flag is read at tap time, so setDisabled takes effect without re-adding the
        // tab.
        tab.container.setOnClickListener { if (!tab.isDisabled()) selectTab(tab) }
        // Zero width with weight 1 lets the tabs share the strip's width evenly.
        strip.addView(tab.container, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        // Only a tab added while nothing is selected gets selected, and its onTabSelected fires at
        // once to listeners already registered.
        if (selected == null) selectTab(tab)
    }

    fun removeAllTabs() {
        strip.removeAllViews()
        tabs.clear()
        // Listeners, the pager link and the indicator settings remain, so the next tab added gets
        // them and becomes selected.
        selected = null
    }

    /** Leaves no tab selected. */
    fun clearTabs() {
        // Listeners are not told here, and a later selectTab reports no unselect because there is
        // no previous tab.
        selected?.indicator?.visibility = View.INVISIBLE
        selected = null
    }

    /** Selects the first tab again. */
    fun resetTabs() {
        // If the first tab is already selected, this reports a reselect instead.
        tabs.firstOrNull()?.let { selectTab(it) }
    }

    fun addOnTabSelectedListener(listener: TabSelectedListener) {
        listeners.add(listener)
    }

    fun setSelectedTabIndicatorHeight(height: Int) {
        indicatorHeight = height
        tabs.forEach { it.indicator.layoutParams?.height = height; it.indicator.requestLayout() }
    }

    fun setSelectedTabIndicatorColor(color: Int) {
        indicatorColor = color
        tabs.forEach { it.indicator.setBackgroundColor(color) }
    }

    fun setupViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getOrNull ignores pages that have no tab, and the identity check stops a page
                // change started by selectTab from turning into a reselect.
                tabs.getOrNull(position)?.let { if (it !== selected) selectTab(it) }
            }
        })
    }

    private fun selectTab(tab: Tab) {
        val previous = selected
        // Selecting the current tab again only notifies listeners; the indicator, the pager and
        // the scroll are left unchanged.
        if (previous === tab) {
            // toList notifies from a copy, so a listener that adds listeners while being notified
            // does not disturb the loop.
            listeners.toList().forEach { it.onTabReselected(tab) }
            return
        }
        previous?.indicator?.visibility = View.INVISIBLE
        tab.indicator.visibility = View.VISIBLE
        selected = tab
        // Unselect is reported before select, and both come after the indicators and the selected
        // field have already changed.
        if (previous != null) listeners.toList().forEach { it.onTabUnselected(previous) }
        listeners.toList().forEach { it.onTabSelected(tab) }
        val index = tabs.indexOf(tab)
        // Setting currentItem fires onPageSelected, which finds this tab already selected and does
        // nothing more.
        viewPager?.let { if (it.currentItem != index) it.currentItem = index }
        // Posting waits for layout, so the container's left edge is known even for a tab that was
        // just added.
        post { smoothScrollTo(tab.container.left, 0) }
    }
}
