package upcoming.boardingpass.presenter

import app.boardingpass.ui.UpcomingBoardingPassFragment
import app.core.shared.model.BoardingPass
import java.lang.ref.WeakReference

/**
 * Loads the upcoming boarding passes for its page: the passes the trips page handed over
 * ("boardingPassIntermediateData" of the boarding-pass page), else the stored upcoming ones. The
 * list is loaded again each time the page resumes.
 */
class UpcomingBoardingPassPresenter(private val fragmentRef: WeakReference<UpcomingBoardingPassFragment>) {
    private var callback: ((List<BoardingPass>) -> Unit)? = null
    private var paused = false

    fun loadBoardingPasses(callback: (List<BoardingPass>) -> Unit) {
        this.callback = callback
        val fragment = fragmentRef.get() ?: return
        @Suppress("DEPRECATION")
        val handedOver = fragment.parentFragment?.arguments?.getParcelableArrayList<BoardingPass>("boardingPassIntermediateData")
        if (handedOver != null) show(handedOver) else BoardingPassStore.load(true, ::show)
    }

    private fun show(passes: List<BoardingPass>) {
        val fragment = fragmentRef.get() ?: return
        if (paused || fragment.view == null) return
        callback?.invoke(passes)
        if (passes.isEmpty()) fragment.showEmptyState() else fragment.showRecyclerView()
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        if (paused) {
            paused = false
            callback?.let { loadBoardingPasses(it) }
        }
    }
}
