package app.search

import app.checkin.AppEnvironment

/** The key the payment cards are listed under: the site's country. */
fun paymentKey(): String = AppEnvironment.getCountry()
