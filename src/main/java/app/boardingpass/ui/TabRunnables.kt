package app.boardingpass.ui

import android.view.View
import com.dalrotia.mdp.uikit.tabview.TabView

/** Selects the first tab again, once the tab view has laid out. */
class ScrollToTab(private val tabView: TabView) : Runnable {
    override fun run() = tabView.resetTabs()
}

/** Shows the tab row. */
class ShowTabs(private val tabView: TabView) : Runnable {
    override fun run() {
        tabView.visibility = View.VISIBLE
    }
}
