/*
 * Shows the check-in form. It validates the last name and booking reference and then hands the
 * host a web-view request for the site's check-in page. newInstance stores the host's callbacks,
 * and the view setup fills every label from the AppConfigHolder text store. The start button runs
 * startCheckin, which reads the fields and checks the reference length against the configured
 * lengths. If the input passes, it builds a CheckinObject and turns it into a request URL inside a
 * bundle. It then calls startCheckIn and dispatches a TripListModifiedEvent carrying that bundle
 * and the activity.
 */
package app.checkin.ui

import android.content.Context
import android.net.ConnectivityManager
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
import app.checkin.model.CheckinObject
import app.checkin.params.buildCheckinUrl
import app.checkin.session.SessionStore
import app.checkin.util.createConfig
import app.checkin.util.isUnlisted
import app.checkin.util.startCheckIn
import app.config.AppConfigHolder
import app.events.EventBus
import app.model.config.RecLocConfig
import app.shared.base.callbacks.FragmentCallbacks
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.R
import com.dalrotia.mdp.webview.calendar.WebViewSource
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * The check-in page (CHECKIN_HOME): last name and booking reference open the site's check-in page
 * (config checkinWebUrl with the checkinReqParam query) in the web view.
 */
class CheckinFragment : Fragment() {

    /**
     * Set only by newInstance. A fragment created through the empty constructor keeps null here,
     * and the ?. call below is then skipped.
     */
    private var callbacks: FragmentCallbacks? = null

    companion object FACTORY {
        @JvmStatic
        fun newInstance(callbacks: FragmentCallbacks): CheckinFragment = CheckinFragment().apply { this.callbacks = callbacks }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.checkin_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val labels = AppConfigHolder.LocalizedStrings
        view.findViewById<TextView>(R.id.checkinTitle).text = labels.getText("tx_merciapps_mytrip_checkin")
        view.findViewById<TextView>(R.id.checkinLastNameLabel).text = labels.getText("tx_merciapps_last_name")
        view.findViewById<TextView>(R.id.checkinReferenceLabel).text = labels.getText("tx_merci_checkin_bookingref")
        view.findViewById<EditText>(R.id.checkinReference).hint = labels.getText("tx_merci_checkin_reclocph")
        val start = view.findViewById<Button>(R.id.checkinStart)
        start.text = labels.getText("tx_merciapps_mytrip_checkin")
        // The listener receives the fragment's root view, so startCheckin finds the fields within
        // this page.
        start.setOnClickListener { startCheckin(view) }
        // Tells the host which page is now shown, once its views exist.
        callbacks?.onFragmentViewCreated("CHECKIN_HOME")
    }

    /** Opens check-in for the booking on the screen; a missing name or a reference of a length the site does not use shows the error text. */
    private fun startCheckin(view: View) {
        // trim drops spaces around the name. A name made only of spaces becomes empty and fails
        // the check below.
        val lastName = view.findViewById<EditText>(R.id.checkinLastName).text.toString().trim()
        // Locale.ENGLISH makes uppercasing the same on every device. For example, "ab1cd2" becomes
        // "AB1CD2", and "i" always becomes "I".
        val reference = view.findViewById<EditText>(R.id.checkinReference).text.toString().trim().uppercase(Locale.ENGLISH)
        // The allowed reference lengths come from the pnrCharLength config value through
        // createConfig on a fresh RecLocConfig.
        val lengths = RecLocConfig().apply { createConfig(AppConfigHolder.getConfigValue("pnrCharLength")) }
        val error = view.findViewById<TextView>(R.id.checkinError)
        // If no lengths are configured, the empty list is passed as null rather than as an empty
        // list.
        if (lastName.isEmpty() || isUnlisted(reference, lengths.getAllowedLengths().takeIf { it.isNotEmpty() })) {
            error.text = AppConfigHolder.LocalizedStrings.getText("tx_merciapps_checkin_incomplete")
            error.visibility = View.VISIBLE
            return
        }
        // Hides an error left from an earlier failed tap.
        error.visibility = View.GONE
        // The lists map ties the outbound key to the input keys for the last name and the
        // reference.
        val checkin = CheckinObject(
            type = SessionStore.typeOutbound(), lastName = lastName, pnr = reference,
            lists = mapOf(SessionStore.outboundKey() to listOf(SessionStore.lastNameInputKey(), SessionStore.pnrInputKey()))
        )
        // The bundle carries the title, the URL built from the check-in object with the fixed
        // type, the type "SSCI" and the check-in source.
        val bundle = bundleOf(
            "WV_TITLE" to AppConfigHolder.LocalizedStrings.getText("tx_merciapps_mytrip_checkin"),
            "WV_REQ_URL" to buildCheckinUrl(checkin, SessionStore.typeFixed()),
            "WV_TYPE" to "SSCI",
            "WV_SOURCE" to WebViewSource.CHECK_IN.value
        )
        // The cast requires the host to be an AppCompatActivity; any other host throws here.
        val activity = activity as AppCompatActivity
        // Runs before the event below is dispatched.
        startCheckIn(activity, activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager, "", "CHECKIN_HOME")
        // The activity is held in a WeakReference, so the dispatched event does not keep the
        // screen alive.
        EventBus.getStore().dispatch(TripListModifiedEvent("CHECKIN_HOME", "WEB_VIEW", WeakReference(activity), bundle))
    }
}
