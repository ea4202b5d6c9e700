package travel.search.model

import java.util.ArrayList

/**
 * The state of the flight search form: trip type tabs, airports, dates, passengers, cabin,
 * payment and the multi-city legs. Stored as JSON (last search, recent searches) and passed in
 * bundles.
 */
class SearchData @JvmOverloads constructor(
    var isSearchReady: Boolean = false,
    var tripTab: SearchTabs = SearchTabs(),
    var airport: AirportSelection = AirportSelection(),
    var calendar: CalendarData = CalendarData(),
    var paxData: PaxData = PaxData(),
    var cabinInfo: CabinInfo = CabinInfo(),
    var payment: PaymentInfo = PaymentInfo(),
    var priceRange: PriceRange = PriceRange(),
) : GsonParcelable() {
    var multiCityItems: ArrayList<MultiCityItem> = ArrayList()
    var flexibleDates: SearchOption = SearchOption()
    var currencyPreference: SearchOption = SearchOption()
    var milesAndCash: MilesAndCashOption? = null
    var isUpdated: Boolean = false
    var isPrefilled: Boolean = false
    var autoSearch: Boolean = false
    var paxTypes: ArrayList<PaxInfoType> = ArrayList()
    var promoCode: String = ""
    var corporateCode: String = ""
    var label: String = ""
    var subtitle: String = ""
    var isPinned: Boolean = false

    fun options(): SearchOption = flexibleDates

    /** The key of this search's fares (route and departure day) in the stored low-fare maps. */
    val selectedFareKey: String
        get() = airport.departureCode + airport.arrivalCode + calendar.departureYear + calendar.departureMonth + calendar.departureDate

    /** Saved data from before the tabs were stored cannot be shown again: start afresh. */
    fun needsReset(): Boolean = tripTab.tabs.isEmpty() || tripTab.selectedTab.tripType.isEmpty()

    /** The same trip: type, airports (or legs), days and cabin. */
    fun matches(other: SearchData): Boolean {
        val tripType = tripTab.selectedTab.tripType
        if (tripType != other.tripTab.selectedTab.tripType) return false
        if (cabinInfo.selectedIndex != other.cabinInfo.selectedIndex) return false
        if (tripType == "M") {
            return multiCityItems.size == other.multiCityItems.size &&
                multiCityItems.indices.all {
                    multiCityItems[it].departureCode == other.multiCityItems[it].departureCode &&
                        multiCityItems[it].arrivalCode == other.multiCityItems[it].arrivalCode &&
                        multiCityItems[it].date == other.multiCityItems[it].date
                }
        }
        return airport.departureCode == other.airport.departureCode &&
            airport.arrivalCode == other.airport.arrivalCode &&
            calendar.departureDate == other.calendar.departureDate &&
            calendar.departureMonth == other.calendar.departureMonth &&
            calendar.departureYear == other.calendar.departureYear &&
            (tripType != "R" || (calendar.arrivalDate == other.calendar.arrivalDate &&
                calendar.arrivalMonth == other.calendar.arrivalMonth &&
                calendar.arrivalYear == other.calendar.arrivalYear))
    }

    companion object {
        @JvmField val CREATOR = GsonCreator(SearchData::class.java)
    }
}

/** An on/off option of the form (flexible dates, currency preference). */
class SearchOption(var enabled: Boolean = false)
