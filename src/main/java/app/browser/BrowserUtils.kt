package app.browser

import android.view.View

object BrowserUtils {
    /** Hides each view and gives its space to the others (View.GONE). */
    @JvmStatic
    fun setViewsHidden(views: List<View>) = views.forEach { it.visibility = View.GONE }
}
