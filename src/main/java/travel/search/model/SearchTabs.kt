package travel.search.model

import java.util.ArrayList

/** The trip type tabs of the search form and the one selected (the first until another is picked). */
class SearchTabs(var tabs: ArrayList<TabViewObject> = ArrayList()) {
    var selectedTab: TabViewObject = tabs.firstOrNull() ?: TabViewObject()
    @Transient val indicator = Indicator()

    fun getSelectedTrip(): TabViewObject = selectedTab

    fun select(tab: TabViewObject) {
        selectedTab = tab
    }

    fun build(): SearchTabs {
        indicator.setPosition(tabs.indexOf(selectedTab))
        return this
    }

    /** The position of the selected tab in the tab row. */
    class Indicator {
        private var selected = 0
        fun getPosition(): Int = selected
        fun setPosition(position: Int) {
            selected = position
        }
    }
}
