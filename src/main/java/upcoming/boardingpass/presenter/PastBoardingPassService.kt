/*
 * Requests past passes from BoardingPassStore, hands them to the caller's callback, and switches
 * the page to its empty state or its list. pause and resume gate delivery, and the callback is
 * kept so that a later resume can repeat the request.
 */
package upcoming.boardingpass.presenter

import app.boardingpass.ui.PastBoardingPassFragment
import app.core.shared.model.BoardingPass
import java.lang.ref.WeakReference

/** Loads the stored past boarding passes for its page, again each time the page resumes. */
class PastBoardingPassService(private val fragmentRef: WeakReference<PastBoardingPassFragment>) {
    private var callback: ((List<BoardingPass>) -> Unit)? = null
    private var paused = false

    fun loadPastBoardingPasses(callback: (List<BoardingPass>) -> Unit) {
        this.callback = callback
        BoardingPassStore.load(false) { passes ->
            val fragment = fragmentRef.get()
            // A result that arrives while paused, or once the fragment or its view is gone, is
            // dropped with no callback and no change of state.
            if (fragment != null && !paused && fragment.view != null) {
                callback(passes)
                if (passes.isEmpty()) fragment.showEmptyState() else fragment.showRecycler()
            }
        }
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        if (paused) {
            paused = false
            callback?.let { loadPastBoardingPasses(it) }
        }
    }
}
