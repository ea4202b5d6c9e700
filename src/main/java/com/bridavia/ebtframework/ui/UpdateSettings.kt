package com.bridavia.ebtframework.ui

/** The settings of a bag tag update run. */
object UpdateSettings {
    /** How long discovery waits for a bag tag, in milliseconds. */
    fun defaults(): Long = Timeouts.getTimeoutMillis()
}
