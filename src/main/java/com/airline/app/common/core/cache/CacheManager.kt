package com.airline.app.common.core.cache

import java.util.concurrent.ConcurrentHashMap

/** In-memory cache of values kept for the process, such as the airport list and routes map. */
class CacheManager private constructor() {

    val store: MutableMap<String, String> = ConcurrentHashMap()

    fun put(key: String, value: String) {
        store[key] = value
    }

    fun store(key: String, value: String) = put(key, value)

    companion object {
        val instance = CacheManager()
    }
}
