package app.travel.mobile.home.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/** The home page's card pager: one card view a page, measured to its tallest card. */
class CardsViewPager(context: Context) : ViewPager(context) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec) // adds the pages' views first, so they are there to be measured
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            height = maxOf(height, child.measuredHeight)
        }
        super.onMeasure(widthMeasureSpec, if (height > 0) MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) else heightMeasureSpec)
    }
}

/** Pages of card views. */
class CardsPagerAdapter(cards: List<Any>) : PagerAdapter() {
    private var items: List<Any> = cards

    fun setItems(cards: List<Any>) {
        items = cards
        notifyDataSetChanged()
    }

    override fun getCount() = items.size
    override fun isViewFromObject(view: View, item: Any) = view === item
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = items[position] as View
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    override fun getItemPosition(item: Any) = POSITION_NONE
}

/** Cards beside the current one are drawn smaller and fainter. */
class CardsPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = 1f - 0.1f * minOf(1f, kotlin.math.abs(position))
        page.scaleY = scale
        page.alpha = 0.5f + 0.5f * scale
    }
}
