package app.analytics.state

/**
 * The latest analytics event in the store. A new instance for each event, so two equal events in a
 * row are still two states.
 */
class AnalyticsData(val eventName: String?, val eventData: Any?)
