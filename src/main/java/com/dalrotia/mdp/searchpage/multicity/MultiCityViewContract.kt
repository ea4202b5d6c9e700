package com.dalrotia.mdp.searchpage.multicity

/** The search form's multi-city legs list. */
interface MultiCityViewContract {
    fun setAdapter(adapter: MultiCityAdapter)
    fun setVisible(visible: Boolean)
    fun setOnAddClicked(listener: () -> Unit)
}
