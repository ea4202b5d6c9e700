package com.bridavia.ebtframework.model

/** The host activity's close: ends the flow. */
interface EligibilityCallback {
    fun onEligible()
}
