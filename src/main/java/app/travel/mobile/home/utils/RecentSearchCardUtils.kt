/*
 * Reports the recent-search card's auto-scroll flag; PageChangeListener scrolls card pagers
 * backwards while it is true.
 */
package app.travel.mobile.home.utils

import app.dhp.recentsearch.card.RecentSearchCard

object RecentSearchCardUtils {
    fun isEnabled(): Boolean = RecentSearchCard.isAutoScrollEnabled()
}
