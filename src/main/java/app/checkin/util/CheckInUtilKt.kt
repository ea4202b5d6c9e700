package app.checkin.util

import android.content.Context
import android.net.ConnectivityManager
import app.browser.PaxInfoFactory
import app.browser.toIntOrZero
import app.events.EventBus
import app.model.config.RecLocConfig
import shared.platform.core.data.model.profile.ProfileData
import app.ui.action.AddTripEvent

// Accepts a single length or a '|'-separated list; the largest positive length becomes the record length
fun RecLocConfig.createConfig(recLengthStr: String) {
    if (recLengthStr.isNotEmpty()) {
        if (!recLengthStr.contains("|")) {
            recLength = recLengthStr.toIntOrZero()
            recLengths.add(recLength)
        } else {
            // This local list shadows the property. Trailing empty parts are dropped, so "6|13|"
            // becomes 6 and 13.
            val recLengths = recLengthStr.split(Regex("\\|")).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (recLengthString in recLengths) {
                this.recLengths.add(recLengthString.toIntOrZero())
            }
            // recLengths is appended to, never cleared, so the maximum also counts lengths stored
            // earlier. With "6|13" the record length becomes 13.
            val maxLength = this.recLengths.maxOrNull()!!
            // A maximum of zero or less leaves recLength unchanged.
            if (maxLength > 0) {
                recLength = maxLength
            }
        }
    }
}

// Empty input, or a length missing from a non-null list of accepted lengths, counts as unlisted
fun isUnlisted(input: String, acceptedInputLengths: ArrayList<Int>?): Boolean {
    if (input.isEmpty()) {
        return true
    }
    val length = input.length
    // A null list counts as listed. Input "ABC123" against [6, 13] has length 6, so this returns
    // false.
    return (acceptedInputLengths?.map { it == length }?.any { it == true }?.not() ?: false)
}

fun startCheckIn(
    context: Context,
    connectivityManager: ConnectivityManager,
    inputMode: String = "",
    flowSource: String = ""
) {
    // The event is posted only from the callback, after the passengers have loaded.
    PaxInfoFactory.loadPassengers { paxes: ArrayList<ProfileData> ->
        val paxInfoFactory = PaxInfoFactory.buildCheckInData(
            context = context,
            passengers = paxes,
            connectivityManager = connectivityManager,
            scanSource = inputMode,
            flowSource = flowSource
        )
        EventBus.get().dispatch(AddTripEvent("CHECK_IN", paxInfoFactory))
    }
}

// The open type is the second '|'-separated part of the url, defaulting to inner opening
fun isInnerUrl(url: String): Boolean {
    var openUrlType = "openURLInner"
    if (url.contains("|")) {
        val openUrlTypes = url.split(Regex("\\|")).dropLastWhile { it.isEmpty() }.toTypedArray()
        // "page|openURLOuter" gives false, while a url with no '|' gives true.
        if (openUrlTypes.size >= 2) {
            openUrlType = openUrlTypes[1]
        }
    }
    return openUrlType == "openURLInner"
}
