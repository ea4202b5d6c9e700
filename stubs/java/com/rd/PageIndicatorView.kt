// Stand-in for PageIndicatorView (com.rd, not served by Maven Central): a row of dots for a ViewPager's
// pages, the selected one in selectedColor.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.rd.animation.type.AnimationType

class PageIndicatorView(context: Context) : View(context), ViewPager.OnPageChangeListener {
    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    private var selection = 0
    private var paddingDp = 8
    private var animationType = AnimationType.NONE
    var selectedColor: Int = Color.DKGRAY
        set(value) { field = value; invalidate() }
    var unselectedColor: Int = Color.LTGRAY
        set(value) { field = value; invalidate() }

    fun setViewPager(pager: ViewPager) {
        pager.addOnPageChangeListener(this)
        count = pager.adapter?.count ?: 0
        selection = pager.currentItem
        requestLayout()
    }

    fun setSelected(position: Int) {
        selection = position
        invalidate()
    }

    /** Space between two dots, in dp. */
    fun setPadding(dp: Int) {
        paddingDp = dp
        requestLayout()
    }

    /**
     * Only stored: this stub draws every type as an instant colour change of the selected dot,
     * while the library animates the move between dots for types such as THIN_WORM.
     */
    fun setAnimationType(type: AnimationType) {
        animationType = type
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val radius = RADIUS_DP * density
        val width = (count * 2 * radius + (count - 1).coerceAtLeast(0) * paddingDp * density).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((2 * radius).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val radius = RADIUS_DP * density
        for (i in 0 until count) {
            paint.color = if (i == selection) selectedColor else unselectedColor
            canvas.drawCircle(radius + i * (2 * radius + paddingDp * density), radius, radius, paint)
        }
    }

    override fun onPageSelected(position: Int) = setSelected(position)

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    private companion object {
        const val RADIUS_DP = 3
    }
}
