package com.travel.app.analytics

import app.analytics.AnalyticsWrapper

/** Sets an analytics user property (login state, loyalty tier, miles). */
fun putPref(key: String, value: String) = AnalyticsWrapper.setUserProperty(key, value)
