/*
 * Builds tabs in a CustomTabLayout from TabViewObject entries and passes the matching object to
 * onTabSelected when a tab is chosen. onFinishInflate must run before setup, clearTabs or
 * resetTabs, because it assigns the lateinit tabLayout and sets a 2 dp indicator height. setup
 * rebuilds every tab with a title and subtitle view and registers a single selection listener
 * across all calls. It then applies the tab background style and the indicator colour.
 */
package com.dalrotia.mdp.uikit.tabview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.binding.TabViewBinding
import com.dalrotia.mdp.uikit.tabview.tablayout.CustomTabLayout
import app.font.StyleConfig
import app.core.style.ViewStyler
import app.browser.DimenUtils
import travel.search.model.TabViewObject

class TabView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs),
    TabLayoutHost {

    private val binding = TabViewBinding.inflate(LayoutInflater.from(context), this, true)
    override var tabList = ArrayList<TabViewObject>()
    override lateinit var tabLayout: CustomTabLayout

    override var onTabSelected: ((TabViewObject) -> Unit)? = null

    /**
     * This is the list the single listener searches; tabSelectedListenerAdded stops a second
     * listener from being registered when setup runs again.
     */
    private var listenerTabList = ArrayList<TabViewObject>()
    private var tabSelectedListenerAdded = false

    fun clearTabs(){
        tabLayout.clearTabs()
    }

    fun resetTabs(){
        tabLayout.resetTabs()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        tabLayout = binding.tabViewLayout
        tabLayout.setSelectedTabIndicatorHeight(DimenUtils.dpToPx(2).toInt())
    }

    /**
     * The view is inflated without attaching it, since the tab takes it as its custom view; a
     * subtitle appears only when it is non-empty, otherwise the layout's own visibility stays.
     */
    private fun createTabView(parent: CustomTabLayout, obj: TabViewObject): View {
        val mTabItemView: View = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, parent, false)
        val labelView = mTabItemView.findViewById<View>(R.id.tab_title) as TextView
        ViewStyler.applyTextStyle(labelView, "tabNormalText", context)
        val subLabel = mTabItemView.findViewById<View>(R.id.tab_subtitle) as TextView
        ViewStyler.applyTextStyle(subLabel, "tabNormalText", context)
        labelView.text = obj.title
        labelView.contentDescription = obj.title
        if(obj.subtitle.isNotEmpty()) {
            subLabel.visibility = View.VISIBLE
            subLabel.text = obj.subtitle
        }
        return mTabItemView
    }



    fun setup(tabList: ArrayList<TabViewObject>) {
        this.tabList = tabList;
        // An empty list is stored but leaves the current tabs, the listener's list and the styling
        // unchanged.
        if(tabList.isEmpty()) return

        // Clearing first stops a repeated setup from adding its tabs after the old ones.
        tabLayout.removeAllTabs()

        for (obj in tabList) {
            val tab = binding.tabViewLayout.newTab()

            val customView = createTabView(binding.tabViewLayout, obj)

            tab.setCustomView(customView)
            // Each tab is reset to enabled and then disabled only when its object is flagged.
            tab.setDisabled(false);

            if(obj.isDisabled)
                tab.setDisabled(true)

            tabLayout.addTab(tab)
        }

        // The listener is added once and matches against the tabList passed to the latest
        // non-empty call, not any later value of this.tabList.
        listenerTabList = tabList
        if (!tabSelectedListenerAdded) {
        tabSelectedListenerAdded = true
        tabLayout.addOnTabSelectedListener(object : CustomTabLayout.TabSelectedListener {
            override fun onTabSelected(tab: CustomTabLayout.Tab) {
                // Tabs are matched by their title; disabled tabs do not notify
                val labelView = tab.customView?.findViewById<TextView>(R.id.tab_title)
                // A tab with no title view gives the string "null" here, so it matches only an
                // object titled "null".
                val tag = labelView?.text.toString()
                for (tabObj in listenerTabList) {
                    // When two objects share a title and the first is disabled, the search goes on
                    // to a later enabled one with that title.
                    if (tag == tabObj.title && !tabObj.isDisabled) {
                        if (onTabSelected != null) {
                            onTabSelected?.invoke(tabObj)
                        }
                        break
                    }
                }
            }

            // Reselecting the current tab does nothing, so onTabSelected is not called twice for
            // the same tab.
            override fun onTabUnselected(tab: CustomTabLayout.Tab) {

            }

            override fun onTabReselected(tab: CustomTabLayout.Tab) {

            }
        })
        }

        ViewStyler.applyBackground(tabLayout, "tabBg")
        // Only the first configured colour is used, and Color.parseColor throws
        // IllegalArgumentException if that string cannot be parsed.
        val indicatorColor = StyleConfig.getColors("tabActiveBorder")
        if (indicatorColor.isNotEmpty()) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(indicatorColor[0]))
        }


    }
}
