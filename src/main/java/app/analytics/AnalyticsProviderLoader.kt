package app.analytics

import android.content.Context
import app.analytics.firebase.FirebaseAnalyticsTracker
import app.analytics.provider.AnalyticsProvider

/** The analytics providers the app sends its events to: Firebase Analytics. */
object AnalyticsProviderLoader {
    fun loadProviders(context: Context): ArrayList<AnalyticsProvider> = arrayListOf(FirebaseAnalyticsTracker.instance)
}
