/*
 * Shows a list of fragments in a ViewPager, with an optional TabView header above them. Callers
 * pass fragments and titles to setupPagesAndTabs, or to its alias setup. That method loads the
 * fragments into a FragmentAdapter, then either hides the header or links its tab layout to the
 * pager and builds one TabViewObject per title.
 */
package com.dalrotia.mdp.uikit.tabviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dalrotia.mdp.androidLibs.binding.TabPagerBinding
import com.dalrotia.mdp.uikit.tabview.TabView
import travel.search.model.TabViewObject
import java.util.ArrayList

/**
 * Inflates its layout in init but binds viewPager and tabView only in onFinishInflate, so both
 * stay unset until XML inflation of this view finishes; setupPagesAndTabs must run after that.
 */
class TabViewPager(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    lateinit var viewPager: ViewPager
    lateinit var tabView: TabView
    var binding: TabPagerBinding

    init {
        val inflater = LayoutInflater.from(context)
        // Passing true attaches the inflated layout as this view's children, so no separate
        // addView call is needed.
        binding = TabPagerBinding.inflate(inflater, this, true)
    }
    private
    fun populateAdapter(childFragmentManager: FragmentManager, fragmentList: List<Fragment>) {
        val adapter = FragmentAdapter(childFragmentManager)
        for (f in fragmentList) {
            adapter.addFragment(f)
        }

        // Each call installs a new adapter, so page positions match the order of fragmentList.
        viewPager.setAdapter(adapter)
    }

    fun setupPagesAndTabs(
            childFragmentManager: FragmentManager, fragmentList: List<Fragment>,
            titles: List<String>, includeHeaderView: Boolean = true
    ) {
        populateAdapter(childFragmentManager, fragmentList)
        // When includeHeaderView is false, the header is GONE and titles are ignored entirely.
        tabView.setVisibility(
                if (includeHeaderView) View.VISIBLE else View.GONE
        )
        if (includeHeaderView) {
            tabView.tabLayout.setupViewPager(viewPager)
            val tabViewsList = ArrayList<TabViewObject>()
            // The number of titles is not checked against the number of fragments.
            for (title in titles) {
                val tabViewObject = TabViewObject(title = title)
                tabViewsList.add(tabViewObject)
            }
            tabView.setup(tabViewsList)
        }
    }

    /**
     * Expression-bodied alias that forwards every argument unchanged, including the same default
     * for includeHeaderView.
     */
    fun setup(childFragmentManager: FragmentManager, fragmentList: List<Fragment>, titles: List<String>, includeHeaderView: Boolean = true) =
        setupPagesAndTabs(childFragmentManager, fragmentList, titles, includeHeaderView)

    override fun onFinishInflate() {
        super.onFinishInflate()
        tabView = binding.tabView
        viewPager = binding.viewPager
    }

    /**
     * Keeps fragments in insertion order, so position 0 is the first fragment added.
     */
    inner class FragmentAdapter(manager: FragmentManager) :
            FragmentPagerAdapter(manager) {
        private val fragments = ArrayList<Fragment>()
        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
        }
        override fun getCount(): Int {
            return fragments.size
        }
        override fun getItem(position: Int): Fragment {
            // The pager asks only for positions below getCount, so this index stays within the
            // list.
            return fragments[position]
        }
    }
}
