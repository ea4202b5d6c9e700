/*
 * Shows a form for airline code, flight number and date, prefilled with the configured airline
 * code and today's date, with every text taken from the localized strings. On search, showStatus
 * reads and normalises the three fields. If any field is empty or the date does not parse, it
 * shows the incomplete-entry error. Otherwise it builds the flight-status request and dispatches a
 * web-view event carrying it to the store. The host is told the page is shown through callbacks,
 * which only newInstance sets.
 */
package app.flightstatus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.checkin.params.FlightStatusRequest
import app.config.AppConfigHolder
import app.events.EventBus
import app.shared.base.callbacks.FragmentCallbacks
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.webview.calendar.WebViewSource
import com.dalrotia.mdp.R
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The flight status page (FLIFO): airline code, flight number and date; the status opens in the
 * web view from the site's flight-status transaction (FlightStatusRequest).
 */
class FlightStatusFragment : Fragment() {

    /**
     * Null when the fragment is created without newInstance, for example when the system restores
     * it; then the onFragmentViewCreated notice is skipped.
     */
    private var callbacks: FragmentCallbacks? = null
    /**
     * The same pattern writes today's date into the field and parses the entry, so the default
     * text always parses; e.g. "2025-03-07" parses to midnight of that day in the device's time
     * zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    companion object {
        @JvmStatic
        fun newInstance(callbacks: FragmentCallbacks): FlightStatusFragment =
            FlightStatusFragment().apply { this.callbacks = callbacks }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.flight_status_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val labels = AppConfigHolder.LocalizedStrings
        view.findViewById<TextView>(R.id.flightStatusTitle).text = labels.getText("tx_merci_text_flight_status")
        view.findViewById<TextView>(R.id.airlineCodeLabel).text = labels.getText("tx_merciapps_airline_code")
        view.findViewById<TextView>(R.id.flightNumberLabel).text = labels.getText("tx_merci_text_flight")
        view.findViewById<TextView>(R.id.flightDateLabel).text = labels.getText("tx_merciapps_flight_date")
        view.findViewById<EditText>(R.id.airlineCode).setText(labels.getConfig("airlineCode"))
        view.findViewById<EditText>(R.id.flightDate).setText(dateFormat.format(Date()))
        val search = view.findViewById<Button>(R.id.flightStatusSearch)
        search.text = labels.getText("tx_merciapps_show_flight_status")
        search.setOnClickListener { showStatus(view) }
        callbacks?.onFragmentViewCreated("FLIFO")
    }

    /** Opens the status of the flight on the screen; an incomplete entry shows the error text. */
    private fun showStatus(view: View) {
        // Upper-casing with a fixed English locale keeps locale case rules, such as the Turkish
        // dotted i, out of the code; e.g. " ab " becomes "AB".
        val airline = view.findViewById<EditText>(R.id.airlineCode).text.toString().trim().uppercase(Locale.ENGLISH)
        val flight = view.findViewById<EditText>(R.id.flightNumber).text.toString().trim()
        // A date that fails to parse becomes null and counts as incomplete below.
        val date = try {
            dateFormat.parse(view.findViewById<EditText>(R.id.flightDate).text.toString().trim())
        } catch (e: ParseException) {
            null
        }
        val error = view.findViewById<TextView>(R.id.flightStatusError)
        if (airline.isEmpty() || flight.isEmpty() || date == null) {
            error.text = AppConfigHolder.LocalizedStrings.getText("tx_merciapps_flight_status_incomplete")
            error.visibility = View.VISIBLE
            return
        }
        error.visibility = View.GONE
        // date.time is the parsed day in epoch milliseconds; the params go into the bundle as one
        // JSON string.
        val (url, params) = FlightStatusRequest.buildFlightStatusRequest(requireContext(), flight, date.time, airline)
        val bundle = bundleOf(
            "WV_TITLE" to AppConfigHolder.LocalizedStrings.getText("tx_merci_text_flight_status"),
            "WV_REQ_URL" to url,
            "WV_TYPE" to "DX",
            "WV_SOURCE" to WebViewSource.FLIGHT_STATUS.value,
            "WV_REQ_PARAMS" to JsonUtils.toJsonString(params)
        )
        // The activity is held through a weak reference, so the dispatched event does not keep it
        // alive.
        EventBus.getStore().dispatch(
            TripListModifiedEvent("FLIFO", "WEB_VIEW", WeakReference(activity as AppCompatActivity), bundle)
        )
    }
}
