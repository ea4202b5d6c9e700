package app.calendar.dialog.util

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

/** Shakes a view sideways to show that it still needs input. */
class ErrorAnimator {
    companion object {
        fun shake(view: View, distance: Int, context: Context) {
            val px = distance * context.resources.displayMetrics.density / 5
            ObjectAnimator.ofFloat(view, "translationX", 0f, px, -px, px, -px, 0f).setDuration(400).start()
        }
    }
}
