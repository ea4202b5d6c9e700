/*
 * Orders multi-city legs by parsed date; legs whose date fails to parse sort first.
 */
package app.search.helpers

import app.browser.toDate
import travel.search.model.MultiCityItem

class MultiCityDateComparator : Comparator<MultiCityItem> {

    override fun compare(first: MultiCityItem, second: MultiCityItem): Int {
        return compareValues(first.date.toDate()?.time, second.date.toDate()?.time)
    }

}
