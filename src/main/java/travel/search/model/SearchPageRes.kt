package travel.search.model

import java.util.ArrayList

/**
 * What the search page starts from: the trip type tabs, the airport slots' placeholder texts,
 * the date offsets and the flexible-date settings.
 */
class SearchPageRes(
    val tabList: ArrayList<TabViewObject>,
    val orginFormLabel: String,
    val orginToLabel: String,
    val destFormLabel: String,
    val destToLabel: String,
    val tripDatePickerMinDays: Int,
    val retTripDefaultDays: Int,
    val multicityAction: Boolean,
    val isFlexibleSearch: Boolean,
    val maxDatePicker: Int,
) {
    val tabs: ArrayList<TabViewObject> get() = tabList
    val departureCode: String get() = orginFormLabel
    val departureName: String get() = orginToLabel
    val arrivalCode: String get() = destFormLabel
    val arrivalName: String get() = destToLabel
    val departureOffset: Int get() = tripDatePickerMinDays
    val returnDayRange: Int get() = retTripDefaultDays
    val minPrice: Int get() = 0
    val maxPrice: Int get() = 0
}
