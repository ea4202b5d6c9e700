package com.dalrotia.mdp.searchpage.multicity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lists the multi-city legs of the search form (MultiCityAdapter) one under another. */
class MultiCityView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), MultiCityViewContract {
    init {
        layoutManager = LinearLayoutManager(context)
    }

    override fun setAdapter(adapter: MultiCityAdapter) = super.setAdapter(adapter)

    override fun setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}
