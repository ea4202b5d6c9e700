package app.mobile.core.analytics.tracking.share

import android.content.Context
import app.trip.tracking.shareTrip

/** Reports a trip share from the given page to analytics. */
object ShareEventLogger {
    fun logShare(context: Context, flowSource: String) = shareTrip(context, flowSource)
}
