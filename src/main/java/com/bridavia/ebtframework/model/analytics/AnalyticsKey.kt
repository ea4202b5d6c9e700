package com.bridavia.ebtframework.model.analytics

/** Keys of the data sent with an analytics event. */
enum class AnalyticsKey {
    RESPONSE_MESSAGE, RESPONSE_STATUS_CODE, BAG_LABEL_DATA, BAG_LABEL_DATA_LINE_ONE, BAG_LABEL_DATA_LINE_TWO
}
