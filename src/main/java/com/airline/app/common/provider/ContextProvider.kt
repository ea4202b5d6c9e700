package com.airline.app.common.provider

import android.content.Context

/** Holds the application context that AppInitializer gives it at start. */
object ContextProvider {
    @JvmStatic
    lateinit var context: Context
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
