package com.dalrotia.mdp.features

import app.browser.asBoolean
import app.config.AppConfigHolder

/** Features the site switches on in its config. */
object ClientFeatures {
    /** Enrolment sends state and city codes and the enrolment source (config "customEnrollFlow"). */
    @JvmStatic
    fun isCustomEnrollFlow(): Boolean = AppConfigHolder.getValue("customEnrollFlow").asBoolean()
}
