/*
 * Keeps one multi-city leg whose date is held twice, as stored text and as shown text.
 * selectedDate reads the stored text and, when set, rewrites both texts from the same Date so they
 * stay in step.
 */
package travel.search.model

import app.browser.formatDate
import app.browser.toDate
import java.util.Date

/** One leg of a multi-city search; date is "yyyyMMdd", dateText the shown date. */
class MultiCityItem(
    var departureCode: String = "",
    var departureCity: String = "",
    var departureName: String = "",
    var arrivalCode: String = "",
    var arrivalCity: String = "",
    var arrivalName: String = "",
    var date: String = "",
    var dateText: String = "",
) {
    var minActiveTime: Long = 0L
    var isOffset: Boolean = false
    var isLocked: Boolean = false

    var selectedDate: Date?
        get() = date.toDate()
        set(value) {
            // A null date empties both texts.
            date = value?.formatDate() ?: ""
            dateText = value?.formatDate("dd MMM yyyy, EEEE") ?: ""
        }
}
