package com.dalrotia.mdp.common.localization

import app.config.AppConfigHolder

/** The app's labels by key. */
object Translations {
    fun getText(key: String): String = AppConfigHolder.getText(key)
}
