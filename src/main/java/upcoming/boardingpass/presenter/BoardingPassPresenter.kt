package upcoming.boardingpass.presenter

import app.boardingpass.ui.BoardingPassFragment
import app.core.shared.model.BoardingPass
import java.lang.ref.WeakReference

/**
 * Reveals the boarding-pass page's tabs once passes are there: the passes handed over in the
 * one-way mode, else the stored ones.
 */
class BoardingPassPresenter(private val fragmentRef: WeakReference<BoardingPassFragment>) {
    private var paused = false

    fun loadBoardingPasses(list: List<BoardingPass>, oneWay: Boolean) {
        if (oneWay) {
            if (list.isNotEmpty()) reveal()
        } else {
            BoardingPassStore.load(true) { upcoming ->
                BoardingPassStore.load(false) { past -> if (upcoming.isNotEmpty() || past.isNotEmpty()) reveal() }
            }
        }
    }

    private fun reveal() {
        val fragment = fragmentRef.get() ?: return
        if (!paused && fragment.view != null) fragment.applyPendingTabs()
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }
}
