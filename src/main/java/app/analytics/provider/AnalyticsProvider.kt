package app.analytics.provider

import android.app.Activity
import android.content.Context

/** One analytics back end: AnalyticsWrapper hands every session call and event to each provider. */
interface AnalyticsProvider {
    fun init(context: Context, key: String, properties: HashMap<String, Any>)

    fun startSession(activity: Activity)

    fun resumeSession(activity: Activity)

    fun pauseSession(activity: Activity)

    fun setUserProperty(key: String, value: String)

    fun logEvent(key: String, data: Any)

    /** Events given as JSON by a web page: one event per top-level name. */
    fun sendData(data: String)

    fun sendPaymentInfo(analyticsData: AddTripRequest)
}
