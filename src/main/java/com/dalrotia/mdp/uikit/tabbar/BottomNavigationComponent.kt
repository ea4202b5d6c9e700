package com.dalrotia.mdp.uikit.tabbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJSON
import com.dalrotia.mdp.androidLibs.binding.BottomNavBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.internal.BaselineLayout
import app.config.AppConfigHolder
import app.browser.getDrawable
import app.font.StyleConfig
import app.core.style.ViewStyler
import app.mobile.modules.shared.components.buttons.CustomButton
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class BottomNavigationComponent(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    var binding: BottomNavBinding // ViewBinding

    // BottomNavigationView holds navigation buttons at the bottom of the layout
    var bottomNavigationView: BottomNavigationView
    /**
     * Matches the slot of the MORE-N button that setItems appends after the first four buttons
     * when more than five are given.
     */
    val moreIndex = 4

    /**
     * Order matters. ColorStateList uses the first matching state set, so checked items take
     * colors[0] and unchecked, unselected items take colors[1].
     */
    private var states = arrayOf(
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_selected),
    )

    /**
     * Placeholder values. They remain in use if applyColors cannot read or parse the style values.
     */
    private var colors = intArrayOf(Color.RED, Color.GREEN)

    private var colorsList = ColorStateList(states, colors)

    private var items = mutableListOf<CustomButton>()

    init {
        // Must run before bottomNavigationView is assigned from the binding.
        binding = BottomNavBinding.inflate(LayoutInflater.from(context), this, true)
        bottomNavigationView = binding.bottomNavigation
        applyBackground()
    }

    /**
     * Style the tab items
     * @param icons menu view holding the tab items
     * @param label label of the active tab item
     */
    private fun applyTextStyles(icons: ViewGroup, label: String) {
        for (i in 0 until icons.childCount) {
            // Each child of the menu view is cast to ViewGroup; any other child type throws here.
            val tab = icons.getChildAt(i) as ViewGroup
            for (j in 0 until tab.childCount) {
                val tabItemView = tab.getChildAt(j)
                // We search for the BaseLine layout holding the tab's TextViews
                if (tabItemView is BaselineLayout) {
                    for (k in 0 until tabItemView.childCount) {
                        tabItemView.getChildAt(k)
                        val baselineChild = tabItemView.getChildAt(k)
                        styleTab(baselineChild, label, i)
                    }
                }
            }
        }
    }

    /**
     * Style a tab item
     * @param view view to be stylized : a single view of tab to be stylized
     * @param label label of tab item to be stylized
     * @param index index of tab item to be stylized
     */
    private fun styleTab(view: View, label: String, index: Int) {
        (view as? TextView)?.let {
            it.ellipsize = TextUtils.TruncateAt.END
            it.setPaddingRelative(0, 0, 0, 0)
            // The active style applies when the text equals label. It also applies to the first
            // tab when label is empty, so setItems styles tab 0 as active.
            if ((label.isNotEmpty() || index != 0) && it.text != label)
                ViewStyler.applyStyle(it, "tabBarTextNormal", context)
            else
                ViewStyler.applyStyle(it, "tabBarTextActive", context)
        }
    }

    /**
     * Callback associated with clicking a Bottom tab button
     * @param listener execute function of tab bar item clicked
     */
    fun setBottomTabListener(listener: ((item: CustomButton) -> Unit)) {
        // Returning true lets the tapped item become selected. The listener runs once for each
        // CustomButton whose title matches, so duplicate titles trigger it more than once.
        bottomNavigationView.setOnNavigationItemSelectedListener {
            val label = it.title
            items.forEach {tb ->
                if (tb.title == label) {
                    try {
                        applyTextStyles(bottomNavigationView.getChildAt(0) as ViewGroup, label as String)
                    } catch (ex: Exception) {
                        Timber.e(ex.toString())
                    }
                    listener(tb)
                }
            }
            true
        }
    }

    /**
     * Initialize the tab and checks the chosen tab label
     * @param customButton selected button
     */
    fun setChecked(customButton: CustomButton) {
        // If no button text matches, index stays 0 and the first tab is checked.
        var index = 0
        for(i in items.indices) {
            if(customButton.text == items[i].text) {
                index = i
                break
            }
        }
        setChecked(index)
    }

    /**
     * Sets dynamic number of tab bar item
     * @param customButtons Store the whole list of provider buttons
     * @param selectedBottomTab initially selected tab, if any
     */
    @Throws(JSONException::class)
    fun setItems(customButtons: List<CustomButton>, selectedBottomTab: CustomButton? = null) {
        // Clears earlier tabs so that repeated calls do not accumulate menu items.
        bottomNavigationView.menu.clear()

        // Up to five buttons are shown unchanged. Beyond that, the first four are kept and a more
        // button is appended; for example, 7 buttons become 4 plus more.
        if (customButtons.size <= 5) items = customButtons.toMutableList()
        else {
            items = customButtons.subList(0,4).toMutableList()
            items.add(
                CustomButton(
                    text = AppConfigHolder.localizedStrings["tx_merciapps_more"],
                    title = "MORE-N",
                    actionData = JSONObject().put("image", "img_tab_bar_more").toString()
                )
            )
        }

        items.forEach {item ->
            var dr: Drawable? = null
            try {
                /* If action data (image name) is invalid, bottom tabs are set, but without icons.*/
                dr = getDrawable(item.actionData.toJSON().getString("image"), context)
            } catch (ex: Exception) {
                Timber.e(ex.toString())
            }

            // The menu title comes from CustomButton.title, and setBottomTabListener maps clicks
            // back to buttons by this title.
            val menuItem = bottomNavigationView.menu.add(item.title.toString())

            // The icon is set only when it was found.
            if (dr != null) {
                menuItem.setIcon(dr)
            }
        }

        if (selectedBottomTab != null)
            setChecked(selectedBottomTab)

        // Style all the tabs
        try {
            val activeLabel = selectedBottomTab?.let { sel -> items.firstOrNull { it.text == sel.text }?.title?.toString() } ?: ""
            applyTextStyles(bottomNavigationView.getChildAt(0) as ViewGroup, activeLabel)
        } catch (ex: Exception) {
            Timber.e(ex.toString())
        }

        applyColors()
    }

    /**
     * Checks the tab label
     * @param index bottom tab index
     */
    fun setChecked(index: Int) {
        // Menu.getItem throws IndexOutOfBoundsException for an index outside the menu.
        if (!bottomNavigationView.menu.getItem(index).isChecked) {
            bottomNavigationView.menu.getItem(index).setChecked(true)
        }
    }

    /**
     * Select the tab label
     * @param tabIndex bottom tab index
     * @param label bottom tab selection name
     */
    fun selectTab(tabIndex: Int, label: String) {
        // Set the new checked tab
        setChecked(tabIndex)

        // Style it
        applyTextStyles(bottomNavigationView.getChildAt(0) as ViewGroup, label)
    }

    /**
     * Select the more tab label
     */
    fun selectMore() {
        // Set the new checked tab
        setChecked(moreIndex)

        // Style it
        applyTextStyles(bottomNavigationView.getChildAt(0) as ViewGroup, items[moreIndex].title.toString())
    }

    /**
     * Provide color selection of tab
     */
    private fun applyColors() {
        try {
            // Both style keys must hold a parseable color string at index 0. On failure, the
            // previous colors are kept.
            colors = intArrayOf(
                Color.parseColor(
                    (StyleConfig.getColors("tabBarTextActive")[0] as String)
                ),
                Color.parseColor(
                    (StyleConfig.getColors("tabBarTextNormal")[0] as String)
                )
            )

            colorsList = ColorStateList(states, colors)
        } catch (se: IndexOutOfBoundsException) {
            Timber.e("Illegal Colors passed")
        } catch (ie: IllegalArgumentException){
            Timber.e("Illegal Colors passed")
        }
        // Applied even when parsing failed, using whichever colorsList is current.
        bottomNavigationView.itemTextColor = colorsList
        bottomNavigationView.itemIconTintList = colorsList
    }

    /**
     * Apply the background of the tab bar
     */
    private fun applyBackground() {
        ViewStyler.applyBackground(bottomNavigationView, "tabBarBg")
    }
}
