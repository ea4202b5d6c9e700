package app.mobile.core.domain.cache

import app.config.AppConfigHolder
import com.airline.app.common.core.cache.CacheManager

/** The claim form's view of the cached airport list (the app data's "airportList"). */
class AirportListStore {
    val cache = Cache()

    class Cache {
        /** Hands the cached value to the callback as a one-element list; the default when there is none. */
        fun read(key: String, callback: (ArrayList<Any?>) -> Unit, default: ArrayList<Any?>) {
            val cached = CacheManager.instance.store[key]
            if (cached != null) {
                callback(arrayListOf(cached))
            } else {
                AppConfigHolder.LocalizedStrings.observe(key) { callback(if (it != null) arrayListOf(it) else default) }
            }
        }
    }
}
