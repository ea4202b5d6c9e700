/*
 * Resolves a page URL from its config key and dispatches it, with flow type, title and optional
 * JSON params, as a TripListModifiedEvent tagged WEB_VIEW on the event bus.
 */
package com.dalrotia.mdp.webview.calendar

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.config.AppConfigHolder
import app.events.EventBus
import app.ui.action.TripListModifiedEvent
import java.lang.ref.WeakReference

/** Opens a configured page (its URL under the config key) in the app's web view. */
object CalendarWebView {
    @JvmStatic
    fun openWebView(context: Context, urlKey: String, jsonParam: String? = null, title: String, flowType: String) {
        val data = bundleOf(
            "WV_REQ_URL" to AppConfigHolder.getValue(urlKey),
            "WV_TYPE" to flowType,
            "WV_TITLE" to title,
            "WV_REQ_PARAMS" to jsonParam
        )
        // The cast throws unless context is an AppCompatActivity, and the event holds it only
        // weakly.
        EventBus.getBus().dispatch(
            TripListModifiedEvent(flowType, "WEB_VIEW", WeakReference(context as AppCompatActivity), data)
        )
    }
}
