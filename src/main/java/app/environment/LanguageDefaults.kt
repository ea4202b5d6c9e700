package app.environment

import app.checkin.AppEnvironment

/** The language the loyalty services are asked in: the app's current language. */
val defaultLangCode: String
    get() = AppEnvironment.getLanguage()
