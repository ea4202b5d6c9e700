package app.travel.mobile.home.cards

import androidx.viewpager.widget.ViewPager
import app.config.AppConfigHolder
import app.travel.mobile.home.utils.RecentSearchCardUtils

/**
 * Moves a card pager on by itself while its auto-scroll is on: after each page shown, the next
 * one (the previous one when the cards run backwards) follows after the configured seconds.
 */
class PageChangeListener(
    private val presenter: HomePagePresenter,
    private val scrollEnabled: Boolean,
    private val isCustomCard: Boolean,
    private val count: Int,
) : ViewPager.SimpleOnPageChangeListener() {
    constructor(presenter: HomePagePresenter, scrollEnabled: Boolean, count: Int) : this(presenter, scrollEnabled, false, count)

    var pager: ViewPager? = null
    private val step = Runnable {
        pager?.let { pager ->
            pager.currentItem = if (RecentSearchCardUtils.isEnabled()) (pager.currentItem - 1 + count) % count
            else (pager.currentItem + 1) % count
        }
    }

    override fun onPageSelected(position: Int) {
        val pager = pager ?: return
        pager.removeCallbacks(step)
        if (scrollEnabled && count > 1) {
            val key = if (isCustomCard) "dhpCustomCardAutoScrollRefreshInterval" else "staticCardAutoScrollRefreshInterval"
            pager.postDelayed(step, (AppConfigHolder.getValue(key).toLongOrNull() ?: 5L) * 1000)
        }
    }
}

/** Starts a pager's auto-scroll from the page it shows. */
class ScrollRunnable(private val listener: PageChangeListener, private val pager: ViewPager) : Runnable {
    override fun run() {
        listener.pager = pager
        listener.onPageSelected(pager.currentItem)
    }
}
