package com.dalrotia.mdp.uikit.tabview

import com.dalrotia.mdp.uikit.tabview.tablayout.CustomTabLayout
import travel.search.model.TabViewObject

/** A view that shows a row of tabs in a CustomTabLayout and reports the tab picked. */
interface TabLayoutHost {
    var tabList: ArrayList<TabViewObject>
    var tabLayout: CustomTabLayout
    var onTabSelected: ((TabViewObject) -> Unit)?
}
