package com.bridavia.ebtframework.helpers.device

import android.content.Context
import android.content.res.Configuration
import com.bridavia.ebtframework.EbtFramework

object ContextHelper {
    /** Gives the framework's screens the host's chosen locale, when one is set. */
    object Wrapper {
        @JvmStatic
        fun wrap(base: Context): Context {
            val locale = EbtFramework.getInstance()?.locale ?: return base
            val configuration = Configuration(base.resources.configuration)
            configuration.setLocale(locale)
            return base.createConfigurationContext(configuration)
        }
    }
}
