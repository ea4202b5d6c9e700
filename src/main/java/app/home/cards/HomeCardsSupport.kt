package app.home.cards

import android.os.Handler
import app.travel.mobile.shared.model.cards.CustomCardObject
import java.util.TimerTask

typealias PagerScrollListener = app.travel.mobile.home.cards.PageChangeListener
typealias PagerPostRunnable = app.travel.mobile.home.cards.ScrollRunnable

/** One step of the recent searches' auto-scroll, run on the handler's thread. */
class RecentSearchScrollTask(private val handler: Handler, private val runnable: Runnable) : TimerTask() {
    override fun run() {
        handler.post(runnable)
    }
}

/** Custom cards in their configured order. */
object CustomCardOrder : Comparator<CustomCardObject> {
    override fun compare(first: CustomCardObject, second: CustomCardObject) = first.order.compareTo(second.order)
}
