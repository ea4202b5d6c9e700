package travel.search.model

import app.search.helpers.AirportListStore

/**
 * The cabin choice of the form: index in the cabin list and in the fare family list, the trip
 * type it was made for.
 */
class CabinInfo(
    var selectedIndex: Int = 0,
    var ffIndex: Int = 0,
) {
    var tripType: String = ""
    var isMultiCityFlexPricer: Boolean = false

    /** The chosen cabin of the shared cabin list (an empty one when the list is shorter). */
    val selected: CabinClass
        get() = AirportListStore.cabinClasses.getOrNull(selectedIndex) ?: CabinClass()

    fun updateTrip(id: Int, trip: String) {
        selectedIndex = id
        tripType = trip
    }
}
