/*
 * Fans each analytics call out to a list of providers loaded at init time, so callers use one
 * object instead of each provider. When the object is first accessed, it also subscribes to the
 * store. After that, newState turns each distinct analytics state that carries both an event name
 * and event data into a logEvent call. Event logging runs on a new IO coroutine, while the other
 * calls run on the caller's thread. init must run before any other method, because the provider
 * list is lateinit and throws UninitializedPropertyAccessException until it is set.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import app.analytics.provider.AddTripRequest
import app.analytics.provider.AnalyticsProvider
import app.analytics.state.AnalyticsData
import app.events.EventBus
import org.rekotlin.StoreSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AnalyticsWrapper : AnalyticsProvider, StoreSubscriber<AnalyticsData> {
    /**
     * Set only by init; the order of this list is the order in which every fan-out helper below
     * calls the providers.
     */
    private lateinit var analyticsProviders: ArrayList<AnalyticsProvider>

    init {
        // Listens to the analytics part of the app state, skipping repeated values
        EventBus.getDefault().subscribe<AnalyticsData>(this) { subscription ->
            subscription.select { it.analyticsData() }.skipRepeats()
        }
    }

    override fun init(context: Context, key: String, properties: HashMap<String, Any>) {
        // Providers are loaded first, then each one is initialised with the same context, key and
        // properties.
        analyticsProviders = AnalyticsProviderLoader.loadProviders(context)
        analyticsProviders.init(context, key, properties)
    }

    override fun resumeSession(activity: Activity) {
        analyticsProviders.resume(activity)
    }

    override fun startSession(activity: Activity) {
        analyticsProviders.start(activity)
    }

    override fun pauseSession(activity: Activity) {
        analyticsProviders.pause(activity)
    }

    override fun setUserProperty(key: String, value: String) {
        analyticsProviders.setUserProperty(key, value)
    }

    override fun logEvent(key: String, data: Any) {
        // Each call launches its own coroutine on a new IO scope, so the caller does not wait, and
        // two quick calls may reach providers in either order.
        CoroutineScope(Dispatchers.IO).launch {
            analyticsProviders.sendEvent(key, data)
        }
    }

    override fun sendData(data: String) {
        analyticsProviders.sendAnalyticsData(data)
    }

    override fun sendPaymentInfo(analyticsData: AddTripRequest) {
        analyticsProviders.sendPaymentInfo(analyticsData)
    }

    // Logs every analytics event published through the store
    override fun newState(state: AnalyticsData?) {
        // Goes through the object's own logEvent, so events driven by the store also run on the IO
        // coroutine.
        if (state != null && state.eventName != null && state.eventData != null) {
            // An event with a name but null data is skipped.
            AnalyticsWrapper.logEvent(state.eventName!!, state.eventData!!)
        }
    }

    /**
     * Each helper below forwards one call to every provider in list order; if one provider throws,
     * the providers after it are not called.
     */
    fun ArrayList<AnalyticsProvider>.init(context: Context, key: String, properties: HashMap<String, Any>) {
        for (provider in this) {
            provider.init(context, key, properties)
        }
    }

    fun ArrayList<AnalyticsProvider>.pause(activity: Activity) {
        for (provider in this) {
            provider.pauseSession(activity)
        }
    }

    fun ArrayList<AnalyticsProvider>.resume(activity: Activity) {
        for (provider in this) {
            provider.resumeSession(activity)
        }
    }

    fun ArrayList<AnalyticsProvider>.sendAnalyticsData(data: String) {
        for (provider in this) {
            provider.sendData(data)
        }
    }

    fun ArrayList<AnalyticsProvider>.sendEvent(event: String, data: Any) {
        for (provider in this) {
            provider.logEvent(event, data)
        }
    }

    fun ArrayList<AnalyticsProvider>.sendPaymentInfo(analyticsData: AddTripRequest) {
        for (provider in this) {
            provider.sendPaymentInfo(analyticsData)
        }
    }

    fun ArrayList<AnalyticsProvider>.setUserProperty(key: String, value: String) {
        for (provider in this) {
            provider.setUserProperty(key, value)
        }
    }

    fun ArrayList<AnalyticsProvider>.start(activity: Activity) {
        for (provider in this) {
            provider.startSession(activity)
        }
    }
}
