package app.search

import app.config.AppConfigHolder

/** Gives the app data store under the name the search code reads it by. */
class StoreProvider {
    fun getStore(): Store = Store

    object Store {
        /** Calls fn with [value, args] once the value under key is loaded. */
        fun observe(key: String, fn: (ArrayList<Any>) -> Unit, args: ArrayList<Any>) {
            AppConfigHolder.observe(key) { value -> fn(arrayListOf(value ?: "", args)) }
        }
    }
}
