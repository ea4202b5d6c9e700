package app.search.dialogs

import android.view.View
import android.widget.CompoundButton
import app.BookingLauncher
import app.browser.asBoolean
import app.callbacks.prefs.PreferencesProvider
import app.config.AppConfigHolder
import app.search.helpers.AirportNames
import app.search.page.view.SearchPageView
import travel.search.model.AirportSelection
import travel.search.model.PaxData
import travel.search.model.PaxInfoType
import travel.search.model.SearchData

class SearchPageController {
    /**
     * A Boolean callback that ignores its value.
     */
    class BooleanNoOpFunction : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
        }
    }

    /**
     * Clears the shown results, then records the current selections and summary as a recent
     * search.
     */
    class RefreshSearchAction(private val searchPageView: SearchPageView, private val airportSelection: AirportSelection, private val controller: SearchPageController, private val searchData: SearchData) : () -> Unit {
        override fun invoke() {
            searchPageView.searchPageBinding.clearResults()
            controller.updateRecentSearch(controller.currentSelections(), controller.searchSummary())
        }
    }

    class CheckedChangeHandler(private val searchPageView: SearchPageView) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            searchPageView.searchPageBinding.promoCodeChecked = isChecked
        }
    }

    class SecondCheckedChangeHandler(private val searchPageView: SearchPageView) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            searchPageView.searchPageBinding.corporateCodeChecked = isChecked
        }
    }

    class ResetClickListener(private val searchPageView: SearchPageView) : View.OnClickListener {
        override fun onClick(v: View?) {
            searchPageView.searchPageBinding.reset()
        }
    }

    class PaxDialogClickListener(private val paxData: PaxData, private val searchPageView: SearchPageView, private val controller: SearchPageController, private val searchData: SearchData) : View.OnClickListener {
        override fun onClick(v: View?) {
            // If the fragment is gone, the click does nothing. presenterTarget must be non-null or
            // this throws.
            controller.fragmentRef.get()?.let { fragment ->
                controller.showPaxDialog(fragment, paxData.adults, paxData.paxTypes as ArrayList<PaxInfoType>, paxData.children, "pax_dialog", 2, controller.searchPageView.presenterTarget!!)
            }
        }
    }

    class SearchClickListener(private val airportSelection: AirportSelection, private val promoCode: String, private val controller: SearchPageController, private val searchData: SearchData, private val lastSearch: SearchData) : View.OnClickListener {
        override fun onClick(view: View) {
            // The route-required prompt is checked before the pending-search guard, so a blocked
            // search with an incomplete route still shows the prompt.
            if (controller.isSearchBlocked(lastSearch) && !controller.isRouteComplete(lastSearch)) {
                controller.showRouteRequired()
                return
            }

            // A tap while a search is already pending does nothing, so one search cannot be
            // started twice.
            if (controller.isSearchPending(lastSearch)) return

            val localizedStrings = AppConfigHolder
            // A stored miles value missing from preferences defaults to "0", so it counts as zero
            // miles for this block.
            if (localizedStrings.remote("disableSearchForZeroMiles").asBoolean() && AirportNames.isPayWithMiles() && PreferencesProvider.getPreferences().getString("MILES", "0").startsWith("0")) {
                // The message is shown and the search flag cleared only while the context is still
                // available.
                controller.contextRef.get()?.let { context ->
                    BookingLauncher.showMessage(context, localizedStrings.localized("tx_merciapps_restrict_pay_with_0mile"))
                    controller.setSearchFlag(lastSearch, false)
                }
            } else if (searchData.tripRoute.tripType.code == "M") {
                if (controller.isPaxValid(lastSearch.dates)) {
                    if (controller.isDepartureSelected() && controller.isReturnSelected()) {
                        searchData.secondText = controller.searchPageView.secondTextInput.textInputEditText.text.toString().trim()
                        searchData.firstText = controller.searchPageView.firstTextInput.textInputEditText.text.toString().trim()
                    }
                    controller.startConnectivityCheck(lastSearch)
                }
            } else if (controller.isCodeValid(airportSelection, promoCode)) {
                // A visible empty view on the date selector means no dates are chosen, so the user
                // is prompted and no search starts.
                if (controller.searchPageView.dateSelector.emptyView.visibility == View.VISIBLE) {
                    controller.contextRef.get()?.let { context ->
                        if (searchData.tripRoute.tripType.code == "R") BookingLauncher.showMessage(context, localizedStrings.localized("tx_merciapps_please_select_dates")) else BookingLauncher.showMessage(context, localizedStrings.localized("tx_merciapps_please_select_dates"))
                    }
                } else if (controller.isDepartureSelected() && controller.isReturnSelected()) {
                    searchData.secondText = controller.searchPageView.secondTextInput.textInputEditText.text.toString().trim()
                    searchData.firstText = controller.searchPageView.firstTextInput.textInputEditText.text.toString().trim()
                    // Saving depends on the form state, but the connectivity check below runs
                    // either way.
                    if (BookingLauncher.isValid(controller.searchPageView.searchPageBinding.formState)) {
                        controller.saveSearch(lastSearch)
                    }
                    controller.startConnectivityCheck(lastSearch)
                }
            } else {
                controller.showPromoError(airportSelection, promoCode)
            }
            // This is re-evaluated after every tap that gets past the early returns, whichever
            // branch ran.
            controller.searchPageView.airportSelector.switchIcon.isClickable = controller.isCodeValid(airportSelection, promoCode)
        }
    }
}
