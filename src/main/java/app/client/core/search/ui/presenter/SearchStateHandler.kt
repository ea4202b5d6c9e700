package app.client.core.search.ui.presenter

import travel.search.model.SearchData

/**
 * The search page's form state: the data of the search being filled, whether the promo and
 * corporate code fields are switched on, and the hooks that clear and reset the page.
 */
class SearchStateHandler(private val onReset: () -> Unit = {}, private val onClear: () -> Unit = {}) {
    var formState: SearchData? = null
    var promoCodeChecked = false
    var corporateCodeChecked = false

    fun clearResults() = onClear()

    fun reset() {
        promoCodeChecked = false
        corporateCodeChecked = false
        onReset()
    }
}
