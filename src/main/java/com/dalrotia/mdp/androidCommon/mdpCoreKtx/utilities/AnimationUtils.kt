package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import android.view.View

/** Small view animations of the UI kit; each calls onEnd when it finishes. */
object AnimationUtils {

    /** Moves each view vertically into the other's place; the moved positions stay as translations. */
    @JvmStatic
    fun swap(first: View, second: View, duration: Long, onEnd: () -> Unit) {
        val distance = second.y - first.y
        second.animate().translationYBy(-distance).setDuration(duration).start()
        first.animate().translationYBy(distance).setDuration(duration).withEndAction { onEnd() }.start()
    }

    /** Turns the view by the given degrees from where it stands. */
    @JvmStatic
    fun rotate(view: View, degrees: Float, duration: Long, onEnd: () -> Unit) {
        view.animate().rotationBy(degrees).setDuration(duration).withEndAction { onEnd() }.start()
    }
}
