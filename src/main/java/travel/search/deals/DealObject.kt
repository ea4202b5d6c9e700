package travel.search.deals

import java.util.ArrayList
import java.util.Date

/** A deal that opens the search form prefilled: route, cabins, trip types and dates. */
class DealObject(
    var departureCode: String? = null,
    var arrivalCode: String? = null,
    var cabinClasses: ArrayList<String> = ArrayList(),
    var tripTypes: ArrayList<String> = ArrayList(),
    var departureDate: Date? = null,
    var returnDate: Date? = null,
)
