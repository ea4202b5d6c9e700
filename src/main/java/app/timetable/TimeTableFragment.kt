/*
 * Builds the timetable search page. Its tabs and its airport and date selectors post choices to a
 * TimeTablePresenter, which calls back with the current TimeTableData. That data is drawn once the
 * page texts from TimeTableNavigator have arrived. The airport and calendar dialogs use this
 * fragment as their target and report back through onActivityResult with request codes 4, 5 and 9,
 * and each result becomes a presenter post. Search checks the data and, through the presenter,
 * dispatches a TripListModifiedEvent carrying the web view's title, url and parameters.
 * onViewCreated sets the presenter listener and the navigator hook, and onDestroyView clears them.
 */
package app.timetable

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.BookingLauncher
import app.calendar.dialog.CalendarDialogFragment
import app.config.AppConfigHolder
import app.events.EventBus
import app.shared.base.callbacks.FragmentCallbacks
import app.timetable2.TimeTablePresenter
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton
import com.dalrotia.mdp.uikit.airportselector.AirportSelector
import com.dalrotia.mdp.uikit.autocomplete.AirportDialogFragment
import com.dalrotia.mdp.uikit.dateselector.DateSelector
import com.dalrotia.mdp.uikit.tabview.TabView
import com.example.app.data.model.timetable.TimeTableData
import com.example.app.timetable.ui.TimeTableNavigator
import com.example.app.timetable.ui.TimeTableResources
import java.lang.ref.WeakReference
import java.util.Date

/**
 * The TIMETABLE page: trip type, route and days (TimeTablePresenter keeps them in the store);
 * Search opens the booking engine's timetable (TimeTableWebLauncher) in the web view.
 */
class TimeTableFragment : Fragment() {
    /**
     * Set only by newInstance, so it is null when the system recreates the fragment through its
     * no-argument constructor; every use is null-safe for that reason.
     */
    private var callbacks: FragmentCallbacks? = null
    private val presenter = TimeTablePresenter()
    /**
     * Holds the last data passed to render, which search and pickDates read; it stays an empty
     * TimeTableData until the presenter reports.
     */
    private var data = TimeTableData()
    /**
     * Page texts and airport lists from TimeTableNavigator; until they arrive, render only stores
     * data and pickAirport does nothing.
     */
    private var resources: TimeTableResources? = null
    /**
     * Assigned in onViewCreated, before any listener or render call can touch them.
     */
    private lateinit var airports: AirportSelector
    private lateinit var dates: DateSelector

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.time_table_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callbacks?.onFragmentViewCreated("time_table_fragment")
        view.findViewById<TextView>(R.id.timeTableTitle).text = AppConfigHolder.getText("tx_merciapps_timetable_search")
        airports = view.findViewById(R.id.timeTableAirports)
        dates = view.findViewById(R.id.timeTableDates)
        val tabs = view.findViewById<TabView>(R.id.timeTableTabs)
        // The page changes only when the presenter calls back through the listener set below,
        // never directly from the tab.
        tabs.onTabSelected = { presenter.postTabSelection(it) }
        // Request codes 4 (departure) and 5 (arrival) come back in onActivityResult and are passed
        // on to tell the two ends apart.
        airports.setOnDepartureSelected { _, _ -> pickAirport(4) }
        airports.setOnArrivalSelected { _, _ -> pickAirport(5) }
        dates.setOnClickListener { pickDates() }
        view.findViewById<ActionButton>(R.id.timeTableSearch).apply {
            text = AppConfigHolder.getText("tx_merciapps_search")
            setOnClickListener { search() }
        }
        // The listener is set before register, so render is already in place for any state
        // delivered after registration.
        presenter.setTimeTableListener { data -> render(data) }
        presenter.register()
        // The tabs are built and the stored data is redrawn only when the resources arrive.
        TimeTableNavigator.attach { resources ->
            this.resources = resources
            tabs.setup(ArrayList(resources.tabs))
            render(data)
        }
        presenter.loadAirportData()
    }

    override fun onDestroyView() {
        // Detaches the resources callback and the presenter before the view goes, so render is not
        // called on views that no longer exist.
        TimeTableNavigator.attach(null)
        presenter.unregister()
        super.onDestroyView()
    }

    /**
     * Stores the data first, so later taps see the latest state even before resources load. Empty
     * codes and names fall back to the placeholder titles and texts. The departure end comes from
     * route.origin and the arrival end from airports.
     */
    private fun render(data: TimeTableData) {
        this.data = data
        val resources = resources ?: return
        airports.departureAirportCode.text = data.route.origin.code.ifEmpty { resources.departureTitle }
        airports.departureAirportCity.text = data.route.origin.name.ifEmpty { resources.departureText }
        airports.arrivalAirportCode.text = data.airports.code.ifEmpty { resources.arrivalTitle }
        airports.arrivalAirportCity.text = data.airports.name.ifEmpty { resources.arrivalText }
        // A start of 0 means no day is picked yet. If a start is set and the end is 0, the
        // departure day is shown and the return stays empty.
        if (data.dates.start == 0L) {
            dates.showEmptyMessage(data.tripType)
        } else {
            dates.setTripType(data.tripType)
            // Each day is split into a two-digit day view and a short month with a four-digit year
            // view.
            dates.depDateView.text = android.text.format.DateFormat.format("dd", data.dates.start)
            dates.depMonthYearView.text = android.text.format.DateFormat.format("MMM yyyy", data.dates.start)
            if (data.dates.end > 0L) {
                dates.arrDateView.text = android.text.format.DateFormat.format("dd", data.dates.end)
                dates.arrMonthYearView.text = android.text.format.DateFormat.format("MMM yyyy", data.dates.end)
            } else {
                dates.showArrEmpty()
            }
        }
    }

    /**
     * The request code picks the dialog title and is also built into the dialog's key, e.g.
     * "timetable_4" for departure.
     */
    private fun pickAirport(requestCode: Int) {
        val resources = resources ?: return
        show(AirportDialogFragment.create(resources.airportList, resources.favAirportsList, "timetable_$requestCode",
            if (requestCode == 4) resources.departureTitle else resources.arrivalTitle, AppConfigHolder.getText("tx_merciapps_search_airport"),
            "", "", true, true, false, false), requestCode, "airport_dialog")
    }

    /**
     * The selectable days run from offset days after now for 361 more days. For example, offset 1
     * allows tomorrow through 362 days ahead, and offset 0 is used when resources are missing.
     */
    private fun pickDates() {
        val offset = resources?.departureOffset ?: 0
        val min = Date(System.currentTimeMillis() + offset * 86_400_000L)
        show(CalendarDialogFragment.factory.newInstance(AppConfigHolder.getText("tx_merciapps_select_date"), data.dates.start,
            data.dates.end, data.tripType, min, Date(min.time + 361L * 86_400_000L), callbacks ?: object : FragmentCallbacks {},
            null, false, java.util.TimeZone.getDefault().id, "", "", "", "", false), 9, "calendar_dialog")
    }

    /**
     * The result returns through the deprecated target-fragment mechanism to onActivityResult with
     * this request code.
     */
    private fun show(dialog: DialogFragment, requestCode: Int, tag: String) {
        @Suppress("DEPRECATION")
        dialog.setTargetFragment(this, requestCode)
        dialog.show(parentFragmentManager, tag)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, intent)
        // -1 is Activity.RESULT_OK, so a cancelled dialog or a missing intent changes nothing.
        if (resultCode != -1 || intent == null) return
        when (requestCode) {
            // An airport pick arrives as one string under "airport"; a missing extra is ignored.
            4, 5 -> intent.getStringExtra("airport")?.let { presenter.postAirportSelection(it, requestCode) }
            // A missing extra reads as 0, which render shows as a day not picked.
            9 -> presenter.postDates(intent.getLongExtra("FROM_DATE", 0L), intent.getLongExtra("TO_DATE", 0L))
        }
    }

    /** Needs both airports and a day; then the search is recorded and its page opened. */
    private fun search() {
        // Nothing happens once the fragment is detached from its context.
        val context = context ?: return
        // The checks run in order and show only the first missing item: departure, then arrival,
        // then the start day.
        when {
            data.route.origin.code.isEmpty() -> BookingLauncher.showMessage(context, AppConfigHolder.getText("tx_merciapps_select_departure"))
            data.airports.code.isEmpty() -> BookingLauncher.showMessage(context, AppConfigHolder.getText("tx_merciapps_select_arrival"))
            data.dates.start == 0L -> BookingLauncher.showMessage(context, AppConfigHolder.getText("tx_merciapps_please_select_dates"))
            else -> {
                // The navigator's search hook, if set, sees the data before the page is opened.
                TimeTableNavigator.onSearch?.invoke(data)
                // The presenter's result supplies the web view's title, url, query and type; the
                // activity is passed as a weak reference, so the event does not keep it alive.
                presenter.openTimeTable(context, data) { result ->
                    EventBus.getInstance().dispatch(TripListModifiedEvent("TIMETABLE", "WEB_VIEW",
                        (activity as? AppCompatActivity)?.let { WeakReference(it) },
                        bundleOf("WV_TITLE" to result.title, "WV_REQ_URL" to result.url, "WV_REQ_PARAMS" to result.query,
                            "WV_TYPE" to result.type, "WV_SOURCE" to "TIMETABLE")))
                    Unit
                }
            }
        }
    }

    companion object {
        /**
         * This is the only way callbacks are set.
         */
        @JvmStatic
        fun newInstance(callbacks: FragmentCallbacks): TimeTableFragment = TimeTableFragment().apply { this.callbacks = callbacks }
    }
}
