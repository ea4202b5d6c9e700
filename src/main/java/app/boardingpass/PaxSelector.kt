/*
 * Opens boarding-pass details, going straight to open when there are zero or one passes. With more
 * passes it shows a list dialog of names in pass order and opens only the pass the user picks.
 * open ignores an empty list and otherwise dispatches a BOARDING_PASS_DETAILS event that carries
 * the passes under boardingPassData.
 */
package app.boardingpass

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.client.mobile.data.model.boardingpass.PassengerBoardingPass
import app.config.AppConfigHolder
import app.events.EventBus
import app.ui.action.TripListModifiedEvent
import java.lang.ref.WeakReference

/**
 * Opens the boarding-pass details of a flight: at once for one passenger, else after the user
 * picks the passenger from a list.
 */
object PaxSelector {
    @JvmStatic
    fun show(activity: AppCompatActivity, passes: ArrayList<PassengerBoardingPass>) {
        if (passes.size <= 1) {
            open(activity, passes)
            return
        }
        // A missing first or last name becomes empty and trim drops the spare space. For example,
        // a null firstName with lastName "Lee" gives "Lee".
        val names = passes.map { "${it.firstName ?: ""} ${it.lastName ?: ""}".trim() }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle(AppConfigHolder.getString("tx_merciapps_select_passenger"))
            .setItems(names) { _, which -> open(activity, arrayListOf(passes[which])) }
            .show()
    }

    private fun open(activity: AppCompatActivity, passes: ArrayList<PassengerBoardingPass>) {
        if (passes.isEmpty()) return
        EventBus.getInstance().dispatch(
            TripListModifiedEvent("BOARDINGPASS", "BOARDING_PASS_DETAILS", WeakReference(activity), bundleOf("boardingPassData" to passes))
        )
    }
}
