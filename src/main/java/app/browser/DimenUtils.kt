package app.browser

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

/** dp values converted to pixels with the screen density (under four names callers use). */
object DimenUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun toDp(dp: Int): Float = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp).toInt()

    @JvmStatic
    fun toPx(dp: Int): Int = dp(dp)

    @JvmStatic
    fun getDrawable(drawableId: Int, context: Context): Drawable? = BrowserUtilsKt.getCompatDrawable(context, drawableId)
}
