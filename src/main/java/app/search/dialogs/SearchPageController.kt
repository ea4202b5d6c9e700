/*
 * Drives the flight search form around one mutable SearchData that the views, pickers and
 * listeners all read. onViewCreatedSearch sets the labels and handlers, and then load picks either
 * a search handed over in the arguments or the stored one. show installs that search, rebinds the
 * listeners that capture it, and calls render. Each picker opens through showDialog with a request
 * code, and its result comes back through onActivityResultHandled, which writes into searchData
 * and renders again. SearchClickListener runs the checks in order and, when they pass, hands the
 * search to BookingLauncher through startConnectivityCheck.
 */
package app.search.dialogs

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.BookingLauncher
import app.browser.formatDate
import app.browser.toIntOrZero
import app.cabin.CabinDialog
import app.calendar.dialog.CalendarDialogFragment
import app.callbacks.DatabaseReader
import app.checkin.AppEnvironment
import app.client.core.search.ui.presenter.MilesSearchPresenter
import app.client.core.search.ui.presenter.SearchStateHandler
import app.concession.ui.PaxSelectionDialog
import app.miles.ui.MilesCashDialogFragment
import app.recentsearch.RecentSearchDialog
import app.search.helpers.AirportListStore
import app.search.helpers.addMultiCityItem
import app.search.helpers.applyCabinRestrictions
import app.search.helpers.buildPaymentSelection
import app.search.helpers.deleteMultiCityItem
import app.search.helpers.departureAirportChanged
import app.search.helpers.getRouteCurrencyValue
import app.search.helpers.loadSearchData
import app.search.helpers.restrictPaxByCabinClass
import app.search.helpers.saveRecentSearch
import app.search.helpers.updateAirportDataOnSwap
import app.search.helpers.updateCalendarData
import app.search.helpers.updateMultiCityArrival
import app.search.helpers.updateMultiCityDate
import app.search.helpers.updateMultiCityDeparture
import app.search.helpers.updatePaxData
import app.search.helpers.updateTabSelection
import app.search.routes.RouteRestrictionParser
import app.shared.base.callbacks.FragmentCallbacks
import c.a.b.x.payments.PaymentsDialogFragment
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.gson
import com.dalrotia.mdp.searchpage.multicity.MultiCityAdapter
import com.dalrotia.mdp.uikit.autocomplete.AirportDialogFragment
import java.lang.ref.WeakReference
import java.util.Date
import travel.search.model.ConcessionPax
import travel.search.model.MilesAndCashOption
import travel.search.model.MultiCityItem
import travel.search.model.PaymentType
import travel.search.model.TabViewObject
import app.browser.asBoolean
import app.callbacks.prefs.PreferencesProvider
import app.config.AppConfigHolder
import app.search.helpers.AirportNames
import app.search.page.view.SearchPageView
import travel.search.model.AirportSelection
import travel.search.model.PaxData
import travel.search.model.PaxInfoType
import travel.search.model.SearchData

/**
 * The flight search form: fills the page's views from the search data (the last search, or the
 * one handed over by a recent search, the chatbot or a deal), opens the pickers and takes their
 * results back, and starts the search (BookingLauncher) with the form's data.
 */
class SearchPageController(context: Context, val searchPageView: SearchPageView, private val callbacks: FragmentCallbacks) {
    /**
     * Held weakly so the controller does not keep the Context alive; each use calls get() and
     * skips its work once the context is gone.
     */
    val contextRef = WeakReference(context)
    /**
     * Null when the page view is not a Fragment; showDialog and showRecentSearches then open
     * nothing.
     */
    val fragmentRef = WeakReference(searchPageView as? Fragment)
    /**
     * Replaced only by show. render, the pickers and onActivityResultHandled read whichever object
     * is current, while the listeners built in show keep the instance they were given.
     */
    var searchData = SearchData()
        private set
    /**
     * Registered in onStartSearch and unregistered in onStopSearch.
     */
    private val milesPresenter = MilesSearchPresenter(searchPageView)
    /**
     * Rebuilt on every render while the multi-city tab is selected, always over the current leg
     * list.
     */
    private var multiCityAdapter: MultiCityAdapter? = null

    /**
     * Wires every label and handler before load, so the data that load shows finds its listeners
     * in place. The presenter's reset callback reloads the stored search through load(null).
     */
    fun onViewCreatedSearch(arguments: Bundle?) {
        searchPageView.setPresenter(SearchStateHandler(onReset = { load(null) }))
        searchPageView.pageHeader.pageHeaderText.text = AppConfigHolder.localized("tx_merciapps_book_flight")
        searchPageView.pageHeader.pageHeaderIcon.apply {
            setImageResource(com.dalrotia.mdp.androidLibs.R.drawable.ic_empty_recent)
            contentDescription = AppConfigHolder.localized("tx_merciapps_recent")
            setOnClickListener { showRecentSearches() }
        }
        searchPageView.searchButton.text = AppConfigHolder.localized("tx_merciapps_search")
        searchPageView.firstTextInput.textInputLabel.text = AppConfigHolder.localized("tx_merciapps_corporate_code")
        searchPageView.secondTextInput.textInputLabel.text = AppConfigHolder.localized("tx_merciapps_promo_code")
        searchPageView.firstTextView.text = AirportListStore.paxTypeList.title
        searchPageView.secondTextView.text = AirportListStore.paxClassList.title
        searchPageView.thirdTextView.text = AppConfigHolder.localized("tx_merciapps_miles_and_cash")
        searchPageView.fourthTextView.text = AppConfigHolder.localized("tx_merciapps_payment_card")
        searchPageView.firstToggleView.text = AppConfigHolder.localized("tx_merciapps_flexible_dates")
        searchPageView.secondToggleView.text = AppConfigHolder.localized("tx_merciapps_currency_preference")
        searchPageView.tabView.onTabSelected = { tab -> onTripTypeSelected(tab) }
        // Request codes 4 and 5 are the departure and arrival branches of onActivityResultHandled.
        searchPageView.airportSelector.setOnDepartureSelected { _, _ -> showAirportDialog(4) }
        searchPageView.airportSelector.setOnArrivalSelected { _, _ -> showAirportDialog(5) }
        searchPageView.airportSelector.setOnViewsSwapped {
            searchData.airport.updateAirportDataOnSwap()
            render()
        }
        // Leg -1 means the form's own dates, which come back as request 9.
        searchPageView.dateSelector.setOnClickListener { showCalendar(-1) }
        searchPageView.multiCitySelector.setOnAddClicked {
            searchData.multiCityItems.addMultiCityItem()
            render()
        }
        // Bound to the initial SearchData; show replaces it with a listener bound to whatever data
        // is loaded.
        searchPageView.originFieldSelector.setOnClickListener(PaxDialogClickListener(searchData.paxData, searchPageView, this, searchData))
        // Request 3; the dialog opens on the cabin index currently selected.
        searchPageView.destinationFieldSelector.setOnClickListener { showDialog(CabinDialog.companion.newInstance(
            AirportListStore.cabinClasses, searchData.paxData.paxList, searchData.cabinInfo.selectedIndex, callbacks), "cabin_dialog", 3) }
        // Preselects the current option. When milesAndCash is null, indexOfFirst gives -1, which
        // is coerced to 0, so the first (cash) option is marked. The result for request 6 is an
        // index into a freshly built list in the same order.
        searchPageView.milesFieldSelector.setOnClickListener { showDialog(MilesCashDialogFragment.Companion(null).newInstance(
            milesAndCashOptions(), milesAndCashOptions().indexOfFirst { it.type == searchData.milesAndCash?.type }.coerceAtLeast(0), callbacks), "miles_and_cash_dialog", 6) }
        // Preselects by requestKey, falling back to index 0. The index that returns for request 7
        // is read against a newly built paymentOptions(), so it matches only while the country's
        // card list is unchanged.
        searchPageView.paymentsFieldSelector.setOnClickListener { showDialog(PaymentsDialogFragment.FACTORY.newInstance(
            paymentOptions(), paymentOptions().indexOfFirst { it.requestKey == searchData.payment.option?.requestKey }.coerceAtLeast(0), callbacks), "payments_dialog", 7) }
        // The lambdas read the searchData property on each toggle, so they always write into the
        // search currently shown.
        searchPageView.firstToggleView.setOnCheckedChangeListener { _, checked -> searchData.flexibleDates.enabled = checked }
        searchPageView.secondToggleView.setOnCheckedChangeListener { _, checked -> searchData.currencyPreference.enabled = checked }
        // "searchData" wins over "chatSearchData"; with no arguments or neither key, load falls
        // back to the stored search.
        load(arguments?.getParcelable("searchData") ?: arguments?.getParcelable("chatSearchData"))
    }

    /** Fills the form with the given search, else with the last one (or the page's defaults). */
    private fun load(given: SearchData?) {
        // A handed-over search is shown as it is.
        if (given != null) {
            show(given)
            if (given.autoSearch) {
                // Cleared before launching, so showing the same object again does not start a
                // second search.
                given.autoSearch = false
                startConnectivityCheck(given)
            }
        } else {
            // Default options come from the remote config through RouteRestrictionParser; whatever
            // loadSearchData delivers goes through show.
            loadSearchData(RouteRestrictionParser().buildSearchOptions(), false, null) { show(it) }
        }
    }

    /**
     * Every change of the whole search passes through here: the initial load, a recent search or a
     * reset.
     */
    private fun show(data: SearchData) {
        searchData = data
        // A disabled payment selection is replaced with a freshly built one before the form is
        // bound.
        if (!data.payment.isEnabled) data.payment = buildPaymentSelection()
        searchPageView.searchPageBinding.formState = data
        // These listeners capture this data object; SearchClickListener also captures the promo
        // field's text as it is at this moment.
        searchPageView.originFieldSelector.setOnClickListener(PaxDialogClickListener(data.paxData, searchPageView, this, data))
        searchPageView.searchButton.setOnClickListener(SearchClickListener(data.airport,
            searchPageView.secondTextInput.textInputEditText.text.toString(), this, data, data))
        // The tabs are rebuilt from the data. The selected one is then clicked by matching its
        // title, and if no tab has that title nothing is clicked.
        searchPageView.tabView.setup(data.tripTab.tabs)
        val selected = data.tripTab.selectedTab
        searchPageView.tabView.tabLayout.findTab(selected.title)?.let { it.performClick() }
        // Runs after the tab click, so the views reflect the final state.
        render()
    }

    /**
     * Treats the layout's first child as the tab strip and returns the first strip child whose
     * tab_title text equals the title. Returns null when that child is not a ViewGroup or when
     * nothing matches.
     */
    private fun com.dalrotia.mdp.uikit.tabview.tablayout.CustomTabLayout.findTab(title: String): View? =
        (getChildAt(0) as? android.view.ViewGroup)?.let { strip ->
            (0 until strip.childCount).map { strip.getChildAt(it) }.firstOrNull {
                it.findViewById<android.widget.TextView>(com.dalrotia.mdp.androidLibs.R.id.tab_title)?.text == title
            }
        }

    /**
     * Tab changes first update the trip, calendar and cabin state, then seed legs if needed and
     * re-render.
     */
    private fun onTripTypeSelected(tab: TabViewObject) {
        updateTabSelection(tab, searchData.tripTab, searchData.calendar, searchData.cabinInfo)
        // Entering multi-city with no legs seeds the first leg from the current route and
        // departure date. It then calls addMultiCityItem once more, so the list starts with that
        // seeded leg plus whatever addMultiCityItem appends.
        if (tab.tripType == "M" && searchData.multiCityItems.isEmpty()) {
            searchData.multiCityItems.add(MultiCityItem(departureCode = searchData.airport.departureCode,
                departureCity = searchData.airport.departureName, arrivalCode = searchData.airport.arrivalCode,
                arrivalCity = searchData.airport.arrivalName, date = Date(searchData.calendar.departureTime).formatDate(),
                dateText = Date(searchData.calendar.departureTime).formatDate("dd MMM yyyy, EEEE")))
            searchData.multiCityItems.addMultiCityItem()
        }
        render()
    }

    /** Shows the form's data on its views. */
    fun render() {
        val data = searchData
        val tripType = data.tripTab.selectedTab.tripType
        val multiCity = tripType == "M"
        val selector = searchPageView.airportSelector
        // Empty codes and names show localized placeholder texts instead.
        selector.departureAirportCode.text = data.airport.departureCode.ifEmpty { AppConfigHolder.localized("tx_merciapps_departure") }
        selector.departureAirportCity.text = data.airport.departureName.ifEmpty { AppConfigHolder.localized("tx_merciapps_select") }
        selector.arrivalAirportCode.text = data.airport.arrivalCode.ifEmpty { AppConfigHolder.localized("tx_merciapps_arrival") }
        selector.arrivalAirportCity.text = data.airport.arrivalName.ifEmpty { AppConfigHolder.localized("tx_merciapps_select") }
        renderDates(tripType)
        (selector as View).visibility = if (multiCity) View.GONE else View.VISIBLE
        searchPageView.dateSelector.visibility = if (multiCity) View.GONE else View.VISIBLE
        searchPageView.multiCitySelector.setVisible(multiCity)
        if (multiCity) {
            // For leg pos, the departure picker uses 100 + 2·pos and the arrival picker uses 101 +
            // 2·pos; leg 2 gives 104 and 105. A delete re-renders, and a date tap opens the
            // calendar as request 200 + pos.
            multiCityAdapter = MultiCityAdapter(data.multiCityItems, { _, pos -> showAirportDialog(100 + 2 * pos) },
                { _, pos -> showAirportDialog(101 + 2 * pos) }, { pos -> data.multiCityItems.deleteMultiCityItem(pos); render() },
                { _, pos -> showCalendar(pos) }).also { searchPageView.multiCitySelector.setAdapter(it) }
        }
        // Shows the passenger label followed by the current passenger count.
        searchPageView.originFieldSelector.fieldSelectorText.text =
            AppConfigHolder.localized("tx_merciapps_passengers") + " " + data.paxData.paxCount
        searchPageView.destinationFieldSelector.fieldSelectorText.text = data.cabinInfo.selected.name
        // Visibility follows the "displaySearchFlexDates" config value only.
        searchPageView.firstFrameLayout.visibility =
            if (AppConfigHolder.getValue("displaySearchFlexDates").asBoolean()) View.VISIBLE else View.GONE
        searchPageView.firstToggleView.isChecked = data.flexibleDates.enabled
        // The currency toggle appears only outside multi-city, and only when getRouteCurrencyValue
        // reports true for the current route.
        searchPageView.secondFrameLayout.visibility = if (!multiCity &&
            getRouteCurrencyValue(data.airport.departureCode, data.airport.arrivalCode).first) View.VISIBLE else View.GONE
        // The miles row needs both pay-with-miles and a logged-in user.
        searchPageView.firstLinearLayout.visibility = if (AirportNames.isPayWithMiles() && AppEnvironment.isLoggedIn()) View.VISIBLE else View.GONE
        // With nothing chosen, the first option's label (cash) is shown.
        searchPageView.milesFieldSelector.fieldSelectorText.text = data.milesAndCash?.label ?: milesAndCashOptions().first().label
        searchPageView.secondLinearLayout.visibility = if (data.payment.isEnabled) View.VISIBLE else View.GONE
        searchPageView.paymentsFieldSelector.fieldSelectorText.text = data.payment.option?.label.orEmpty()
    }

    /**
     * A departure time of zero or less counts as no date chosen; the empty message is shown and
     * nothing else is filled.
     */
    private fun renderDates(tripType: String) {
        val dates = searchPageView.dateSelector
        val calendar = searchData.calendar
        if (calendar.departureTime <= 0L) {
            dates.showEmptyMessage(tripType)
            return
        }
        dates.setTripType(tripType)
        dates.depDateView.text = calendar.departureDate
        dates.depMonthYearView.text = calendar.departureMonth + " " + calendar.departureYear
        dates.depDayView.text = calendar.departureDay
        // Only round trips show an arrival date. Other trip types show the arrival slot as empty
        // and then hide its empty view.
        if (tripType == "R") {
            dates.arrDateView.text = calendar.arrivalDate
            dates.arrMonthYearView.text = calendar.arrivalMonth + " " + calendar.arrivalYear
            dates.arrDayView.text = calendar.arrivalDay
        } else {
            dates.showArrEmpty()
            dates.arrEmpty.visibility = View.GONE
        }
    }

    /**
     * The order is fixed: index 0 is cash and card, 1 is miles, 2 is cash and miles. The selection
     * index returned for request 6 depends on it.
     */
    private fun milesAndCashOptions(): ArrayList<MilesAndCashOption> = arrayListOf(
        MilesAndCashOption(PaymentType.CASH_AND_CARD, AppConfigHolder.localized("tx_merciapps_cash")),
        MilesAndCashOption(PaymentType.MILES, AppConfigHolder.localized("tx_merciapps_miles")),
        MilesAndCashOption(PaymentType.CASH_AND_MILES, AppConfigHolder.localized("tx_merciapps_cash_and_miles")))

    /**
     * Cards are read from paymentJson under the search's country code. Each card's label comes
     * from its "staticString" and its key from "requestKey".
     */
    private fun paymentOptions(): ArrayList<travel.search.model.PaymentOption> {
        val options = ArrayList<travel.search.model.PaymentOption>()
        // A missing JSON or country gives an empty list, so a returned index finds nothing and the
        // payment option stays as it is.
        val cards = AirportListStore.paymentJson?.optJSONArray(searchData.payment.countryCode) ?: return options
        for (i in 0 until cards.length()) {
            val card = cards.getJSONObject(i)
            options.add(travel.search.model.PaymentOption(AppConfigHolder.getStaticString(card.getString("staticString")), card.getString("requestKey")))
        }
        return options
    }

    /**
     * Makes the page fragment the target, so the dialog's result reaches onActivityResultHandled
     * under requestCode. Does nothing once the fragment is gone.
     */
    private fun showDialog(dialog: DialogFragment, tag: String, requestCode: Int) {
        val fragment = fragmentRef.get() ?: return
        @Suppress("DEPRECATION")
        dialog.setTargetFragment(fragment, requestCode)
        dialog.show(fragment.parentFragmentManager, tag)
    }

    /**
     * Airport picker: 4 departure, 5 arrival, 100 + 2 * leg (+1 for its arrival) on a multi-city leg.
     * As the search page, it offers the airports nearest to the phone.
     */
    private fun showAirportDialog(requestCode: Int) {
        // Without the airports JSON, no picker opens.
        val json = AirportNames.airportsJson() ?: return
        // Code 4 and the even codes from 100 are departures, so 104 is a departure and 105 an
        // arrival.
        val departure = requestCode == 4 || (requestCode >= 100 && requestCode % 2 == 0)
        val key = if (departure) "departure" else "arrival"
        showDialog(AirportDialogFragment.create(json, null, key,
            AppConfigHolder.localized(if (departure) "tx_merciapps_departure" else "tx_merciapps_arrival"),
            AppConfigHolder.localized("tx_merciapps_search_airport"), AppConfigHolder.localized("tx_merciapps_no_results"),
            AppConfigHolder.localized("tx_merciapps_no_results_text"), true, false, true, false), "airport_dialog", requestCode)
    }

    /** Date picker for the form's dates (leg -1) or a multi-city leg's date (request 200 + leg). */
    private fun showCalendar(leg: Int) {
        // Multi-city legs always pick a single date, as one-way.
        val calendar = searchData.calendar
        val tripType = if (leg >= 0) "O" else searchData.tripTab.selectedTab.tripType
        // A leg with no date yet starts from 0.
        val departure = if (leg >= 0) searchData.multiCityItems[leg].selectedDate?.time ?: 0L else calendar.departureTime
        // A leg after the first cannot start before the previous leg's date; the first leg and the
        // form's dates start from today.
        val min = if (leg > 0) searchData.multiCityItems[leg - 1].selectedDate ?: Date() else Date()
        // Latest date is 361 days ahead: 361 × 86,400,000 ms after now.
        val max = Date(System.currentTimeMillis() + 361L * 24 * 60 * 60 * 1000)
        // The return date is passed only for round trips. The time zone falls back to the device
        // default, and empty airport codes fall back to their placeholder labels.
        showDialog(CalendarDialogFragment.factory.newInstance(AppConfigHolder.localized("tx_merciapps_select_date"),
            departure, if (tripType == "R") calendar.arrivalTime else 0L, tripType, min, max, callbacks, null, false,
            calendar.departureInfo.second.ifEmpty { java.util.TimeZone.getDefault().id },
            searchData.airport.departureCode.ifEmpty { AppConfigHolder.localized("tx_merciapps_departure") },
            searchData.airport.arrivalCode.ifEmpty { AppConfigHolder.localized("tx_merciapps_arrival") },
            searchData.cabinInfo.selected.code, "", false), "calendar_dialog", if (leg >= 0) 200 + leg else 9)
    }

    /**
     * Opens only for the very fragment the controller holds (identity check), as request codes
     * route results to it.
     */
    fun showPaxDialog(fragment: Fragment, paxList: ArrayList<ConcessionPax>, paxInfoTypes: ArrayList<travel.search.model.PaxInfoType>,
                      concessionTypes: ArrayList<ConcessionPax>, tag: String, requestCode: Int, callbacks: FragmentCallbacks) {
        if (fragmentRef.get() !== fragment) return
        showDialog(PaxSelectionDialog.create(paxList, paxInfoTypes, concessionTypes, callbacks), tag, requestCode)
    }

    /**
     * The chosen recent search goes through show and replaces the whole form.
     */
    private fun showRecentSearches() {
        val dialog = RecentSearchDialog.Companion.newInstance(callbacks) { selected -> show(selected) }
        // The listener is set on the dialog before the fragment check, so it is set even when
        // nothing is shown.
        searchPageView.setPassengerSelectorListener(dialog)
        val fragment = fragmentRef.get() ?: return
        dialog.show(fragment.parentFragmentManager, "recent_search_dialog")
    }

    /**
     * Takes a picker's choice back into the form (request 1 is the airport picker's location
     * notice, not a choice).
     */
    fun onActivityResultHandled(resultCode: Int, requestCode: Int, intent: Intent?) {
        // -1 is Activity.RESULT_OK. Cancelled results and missing intents change nothing. Request
        // 200 + leg writes that leg's date from FROM_DATE.
        if (resultCode != -1 || intent == null) return
        val data = searchData
        when (requestCode) {
            // Missing extras become 0. The allowed return window comes from the "returnDayRange"
            // config value.
            9 -> data.calendar.updateCalendarData(intent.getLongExtra("FROM_DATE", 0L),
                intent.getLongExtra("TO_DATE", 0L), AppConfigHolder.getValue("returnDayRange").toIntOrZero())
            2 -> {
                // Each list is replaced only if present. Cabin restrictions are then checked
                // against the resulting passenger list.
                intent.getParcelableArrayListExtra<ConcessionPax>("pax_list_key")?.let { data.paxData.updatePaxData(it) }
                intent.getParcelableArrayListExtra<travel.search.model.PaxInfoType>("pax_info_types_key")?.let { data.paxData.paxInfoTypes = it }
                intent.getParcelableArrayListExtra<ConcessionPax>("pax_concession_types_key")?.let { data.paxData.adultPaxList = it }
                applyCabinRestrictions(data.paxData.paxList, AirportListStore.cabinClasses)
            }
            3 -> {
                // A missing index keeps the current cabin. Passengers are then restricted to what
                // the new cabin allows.
                data.cabinInfo.selectedIndex = intent.getIntExtra("selection_key", data.cabinInfo.selectedIndex)
                restrictPaxByCabinClass(data.paxData.paxList, data.cabinInfo.selected)
            }
            4 -> intent.getStringExtra("airport")?.let { data.airport.departureAirportChanged(it) }
            // The result reads as "CODE#Name", for example "XYZ#City" sets code XYZ and name City;
            // a string without "#" is ignored.
            5 -> intent.getStringExtra("airport")?.let { airport ->
                val parts = airport.split("#")
                if (parts.size > 1) {
                    data.airport.arrivalCode = parts[0]
                    data.airport.arrivalName = parts[1]
                }
            }
            // An out-of-range index sets null, so render shows the cash label again.
            6 -> data.milesAndCash = milesAndCashOptions().getOrNull(intent.getIntExtra("miles_cash_selection_key", 0))
            // An invalid index leaves the previous payment option in place.
            7 -> paymentOptions().getOrNull(intent.getIntExtra("payments_selection_key", 0))?.let { data.payment.option = it }
            in 100..199 -> intent.getStringExtra("airport")?.let { airport ->
                val leg = (requestCode - 100) / 2
                if (requestCode % 2 == 0) data.multiCityItems.updateMultiCityDeparture(airport, leg)
                else data.multiCityItems.updateMultiCityArrival(airport, leg)
            }
            in 200..299 -> data.multiCityItems.updateMultiCityDate(requestCode - 200, intent.getLongExtra("FROM_DATE", 0L))
        }
        // Runs after every OK result, including request codes that match no branch.
        render()
    }

    /**
     * Miles presenter registration follows the page's start and stop.
     */
    fun onStartSearch() = milesPresenter.register()
    fun onPauseSearch() {}
    fun onStopSearch() = milesPresenter.unregister()
    fun onDestroySearch() {}

    /**
     * Returns the live object, so callers see and make changes in place.
     */
    fun currentSelections(): SearchData = searchData

    /**
     * Formats the route as "DEP - ARR"; empty codes give " - ".
     */
    fun searchSummary(): String = searchData.airport.departureCode + " - " + searchData.airport.arrivalCode

    /**
     * The summary becomes the search's subtitle before it is stored.
     */
    fun updateRecentSearch(data: SearchData, summary: String) {
        data.subtitle = summary
        saveSearch(data)
    }

    /** Searches on a restricted route list need a full route first. */
    fun isSearchBlocked(data: SearchData): Boolean = AppConfigHolder.getValue("routeRestriction").asBoolean()

    /**
     * Only checks for emptiness; placeholder texts count as filled here, unlike isChosen.
     */
    fun isRouteComplete(data: SearchData): Boolean = data.airport.departureCode.isNotEmpty() && data.airport.arrivalCode.isNotEmpty()

    fun showRouteRequired() = message("tx_merciapps_select_route")

    /**
     * isSearchReady is false while a launch is running, so a click in that window returns early.
     */
    fun isSearchPending(data: SearchData): Boolean = !data.isSearchReady

    fun setSearchFlag(data: SearchData, flag: Boolean) {
        data.isSearchReady = flag
    }

    /**
     * Zero passengers shows the message and blocks the search.
     */
    fun isPaxValid(paxData: travel.search.model.PaxData): Boolean {
        if (paxData.paxCount > 0) return true
        message("tx_merciapps_search_atleaseonepax")
        return false
    }

    fun isDepartureSelected(): Boolean {
        // Multi-city needs a date string on every leg (an empty leg list passes). Other trips need
        // a positive departure time.
        val selected = if (searchData.tripTab.selectedTab.tripType == "M") searchData.multiCityItems.all { it.date.isNotEmpty() }
            else searchData.calendar.departureTime > 0L
        if (!selected) message("tx_merciapps_please_select_dates")
        return selected
    }

    fun isReturnSelected(): Boolean {
        // Only round trips require a positive arrival time; other trip types always pass.
        val selected = searchData.tripTab.selectedTab.tripType != "R" || searchData.calendar.arrivalTime > 0L
        if (!selected) message("tx_merciapps_please_select_dates")
        return selected
    }

    /**
     * Both airports chosen and not the same one. A fresh form holds the slots' placeholder texts
     * (the page's departure and arrival labels) as its codes: those count as not chosen.
     */
    fun isCodeValid(airportSelection: AirportSelection, promoCode: String): Boolean =
        isChosen(airportSelection.departureCode, "tx_merciapps_departure") &&
            isChosen(airportSelection.arrivalCode, "tx_merciapps_arrival") &&
            airportSelection.departureCode != airportSelection.arrivalCode

    /**
     * An empty code or one equal to its localized placeholder counts as not chosen.
     */
    private fun isChosen(code: String, placeholderKey: String) = code.isNotEmpty() && code != AppConfigHolder.localized(placeholderKey)

    /**
     * Checks in the same order as isCodeValid, so the message names the first failing condition;
     * when both are chosen, the remaining failure is the same airport twice.
     */
    fun showPromoError(airportSelection: AirportSelection, promoCode: String) = message(when {
        !isChosen(airportSelection.departureCode, "tx_merciapps_departure") -> "tx_merciapps_select_departure"
        !isChosen(airportSelection.arrivalCode, "tx_merciapps_arrival") -> "tx_merciapps_select_arrival"
        else -> "tx_merciapps_same_airports"
    })

    /** Keeps the search as the last one and among the recent searches. */
    fun saveSearch(data: SearchData) {
        // The search is stored as JSON under "search_data_key".
        DatabaseReader.save("search_data_key", gson().toJson(data))
        // Recent searches are capped by "recentSearchMaxLimit", using 5 when the value is missing,
        // zero or negative.
        saveRecentSearch(AppConfigHolder.getValue("recentSearchMaxLimit").toIntOrZero().takeIf { it > 0 } ?: 5, data)
    }

    fun startConnectivityCheck(data: SearchData) {
        // With no context, the launch is skipped and the ready flag is left untouched.
        val context = contextRef.get() ?: return
        // The flag stays false during the launch call, so isSearchPending stops repeated taps; it
        // is set back to true when the call returns.
        setSearchFlag(data, false)
        BookingLauncher.launchSearch(context, data, context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager, "SEARCH_PAGE")
        setSearchFlag(data, true)
    }

    /**
     * Messages are localized keys, shown only while the context is alive.
     */
    private fun message(key: String) {
        contextRef.get()?.let { BookingLauncher.showMessage(it, AppConfigHolder.localized(key)) }
    }

    /**
     * A Boolean callback that ignores its value.
     */
    class BooleanNoOpFunction : (Boolean) -> Unit {
        override fun invoke(value: Boolean) {
        }
    }

    /**
     * Clears shown results, then stores the controller's current search with the route summary as
     * its subtitle.
     */
    class RefreshSearchAction(private val searchPageView: SearchPageView, private val airportSelection: AirportSelection, private val controller: SearchPageController, private val searchData: SearchData) : () -> Unit {
        override fun invoke() {
            searchPageView.searchPageBinding.clearResults()
            controller.updateRecentSearch(controller.currentSelections(), controller.searchSummary())
        }
    }

    /**
     * Mirrors the promo toggle into the binding's promoCodeChecked.
     */
    class CheckedChangeHandler(private val searchPageView: SearchPageView) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            searchPageView.searchPageBinding.promoCodeChecked = isChecked
        }
    }

    /**
     * Mirrors the corporate toggle into the binding's corporateCodeChecked.
     */
    class SecondCheckedChangeHandler(private val searchPageView: SearchPageView) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            searchPageView.searchPageBinding.corporateCodeChecked = isChecked
        }
    }

    /**
     * Delegates the reset to the binding.
     */
    class ResetClickListener(private val searchPageView: SearchPageView) : View.OnClickListener {
        override fun onClick(v: View?) {
            searchPageView.searchPageBinding.reset()
        }
    }

    /**
     * Opens the passenger picker as request 2 with the pax lists it was built with.
     * presenterTarget is asserted non-null, so the view needs one when the field is tapped.
     */
    class PaxDialogClickListener(private val paxData: PaxData, private val searchPageView: SearchPageView, private val controller: SearchPageController, private val searchData: SearchData) : View.OnClickListener {
        override fun onClick(v: View?) {
            controller.fragmentRef.get()?.let { fragment ->
                controller.showPaxDialog(fragment, paxData.paxList, paxData.paxInfoTypes, paxData.adultPaxList, "pax_dialog", 2, controller.searchPageView.presenterTarget!!)
            }
        }
    }

    /**
     * Checks run in order: route restriction, pending launch, zero-miles rule, then the multi-city
     * path or the single-route path. Any failure stops with a message.
     */
    class SearchClickListener(private val airportSelection: AirportSelection, private val promoCode: String, private val controller: SearchPageController, private val searchData: SearchData, private val lastSearch: SearchData) : View.OnClickListener {
        override fun onClick(view: View) {
            // With route restriction on, both codes must be non-empty.
            if (controller.isSearchBlocked(lastSearch) && !controller.isRouteComplete(lastSearch)) {
                controller.showRouteRequired()
                return
            }

            if (controller.isSearchPending(lastSearch)) return

            val localizedStrings = AppConfigHolder
            // Miles count as zero when the stored "MILES" string starts with "0", including the
            // default "0" when nothing is stored.
            if (localizedStrings.remote("disableSearchForZeroMiles").asBoolean() && AirportNames.isPayWithMiles() && PreferencesProvider.getPreferences().getString("MILES", "0").startsWith("0")) {
                // The message is shown and the search left ready for another tap only while the
                // context is still available.
                controller.contextRef.get()?.let { context ->
                    BookingLauncher.showMessage(context, localizedStrings.localized("tx_merciapps_restrict_pay_with_0mile"))
                    controller.setSearchFlag(lastSearch, true)
                }
            } else if (searchData.tripTab.selectedTab.tripType == "M") {
                // Multi-city checks passengers and dates, copies the trimmed promo and corporate
                // codes, and launches without saving the search.
                if (controller.isPaxValid(lastSearch.paxData)) {
                    if (controller.isDepartureSelected() && controller.isReturnSelected()) {
                        searchData.promoCode = controller.searchPageView.secondTextInput.textInputEditText.text.toString().trim()
                        searchData.corporateCode = controller.searchPageView.firstTextInput.textInputEditText.text.toString().trim()
                        controller.startConnectivityCheck(lastSearch)
                    }
                }
            } else if (controller.isCodeValid(airportSelection, promoCode)) {
                // A visible empty date view means no date, whatever the trip type.
                if (controller.searchPageView.dateSelector.emptyView.visibility == View.VISIBLE) {
                    controller.contextRef.get()?.let { context ->
                        if (searchData.tripTab.selectedTab.tripType == "R") BookingLauncher.showMessage(context, localizedStrings.localized("tx_merciapps_please_select_dates")) else BookingLauncher.showMessage(context, localizedStrings.localized("tx_merciapps_please_select_dates"))
                    }
                } else if (controller.isDepartureSelected() && controller.isReturnSelected()) {
                    searchData.promoCode = controller.searchPageView.secondTextInput.textInputEditText.text.toString().trim()
                    searchData.corporateCode = controller.searchPageView.firstTextInput.textInputEditText.text.toString().trim()
                    // The search is saved only when BookingLauncher accepts the form state, but it
                    // is launched either way.
                    if (BookingLauncher.isValid(controller.searchPageView.searchPageBinding.formState)) {
                        controller.saveSearch(lastSearch)
                    }
                    controller.startConnectivityCheck(lastSearch)
                }
            } else {
                controller.showPromoError(airportSelection, promoCode)
            }
            // Reached after every branch except the early returns, so the swap icon is clickable
            // only while the route is valid.
            controller.searchPageView.airportSelector.switchIcon.isClickable = controller.isCodeValid(airportSelection, promoCode)
        }
    }
}
