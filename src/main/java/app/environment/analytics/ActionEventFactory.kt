package app.environment.analytics

import app.analytics.AnalyticsJsonBuilder

/** The card action analytics builder under the name the home cards use. */
object ActionEventFactory {
    val instance = AnalyticsJsonBuilder
}
