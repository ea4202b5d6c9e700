/*
 * Three helpers post events on the shared EventBus. Two build an analytics request through
 * PaxInfoFactory from the context, the connectivity manager and a one-entry map, then post it as
 * an AddTripEvent. The third reads the configured trips URL, packs it into a web-view bundle and
 * posts a TripListModifiedEvent.
 */
package app.trip.tracking

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.browser.PaxInfoFactory
import app.analytics.provider.AddTripRequest
import app.checkin.params.DxRequestClient
import app.events.EventBus
import app.ui.action.AddTripEvent
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AnalyticsKey
import com.dalrotia.mdp.webview.calendar.WebViewSource
import java.lang.ref.WeakReference

fun shareTrip(context: Context, flowSource: String) {
    val cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
    val func = HashMap<String, String>()
    // The flow source is the only entry in the map that goes to PaxInfoFactory.
    func[AnalyticsKey.FLOW_SOURCE.value] = flowSource
    val request = PaxInfoFactory.create(context, cm, func)
    EventBus.getInstance().post(AddTripEvent(AnalyticsKey.MAppShareTrip.value, request))
}

fun reportTripCount(context: Context, tripCount: Int) {
    val cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
    val func: HashMap<String, String> = HashMap()
    // The count is sent as text, so 3 becomes "3", under the total-trips key.
    func[AnalyticsKey.TOTAL_TRIPS.value] = tripCount.toString()
    val request: AddTripRequest = PaxInfoFactory.create(context, cm, func)
    EventBus.getInstance().post(AddTripEvent(AnalyticsKey.MAppTripRefresh.value, request))
}

fun openMyTripsWebView(context: Context) {
    // The URL is used as the config returns it, and the context must be an AppCompatActivity,
    // otherwise the cast below throws ClassCastException.
    val url = DxRequestClient.instance.getConfigValue(context, "MC_CTM_MY_TRIPS_URL")

    val bundle: Bundle = bundleOf(
        "WV_REQ_URL" to url,
        "WV_TYPE" to "DDS",
        "WV_SOURCE" to WebViewSource.MY_TRIPS.value
    )

    EventBus.getInstance().post(TripListModifiedEvent("TRIP_PAGE", "WEB_VIEW",
        WeakReference(context as AppCompatActivity), bundle)
    )
}
