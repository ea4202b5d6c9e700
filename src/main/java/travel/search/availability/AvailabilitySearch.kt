package travel.search.availability

import travel.search.model.MultiCityItem
import travel.search.model.PaxData
import travel.search.model.PaymentInfo
import java.util.ArrayList

/**
 * One flight availability search as the booking engine takes it: site, route and dates (millis,
 * in timeZone), multi-city legs, cabin or fare family, passengers, codes and payment card. host,
 * path and locale build the engine's address (protocol://host/dxPath/path/Override.action).
 */
class AvailabilitySearch(
    var tripType: String = "",
    var depCode: String = "",
    var arrCode: String = "",
    var depDate: Long = 0L,
    var returnDate: Long = 0L,
    var multiCityList: ArrayList<MultiCityItem> = ArrayList(),
    var timeZone: String = java.util.TimeZone.getDefault().id,
    var paxData: PaxData = PaxData(),
    var paymentInfo: PaymentInfo = PaymentInfo(),
) {
    var brandCode: String = ""
    var localeCode: String = ""
    var site: String = ""
    var externalId: String = ""
    var host: String = ""
    var path: String = ""
    var locale: String = ""
    var hasDateRange: Boolean = false
    var dateRangeValue: String = "0"
    var useDefaultCabin: Boolean = false
    var cabinCode: String = ""
    var defaultCabin: String = ""
    var defaultCFF: String = ""
    var splitTravellerTypes: Boolean = false
    var promoCode: String = ""
    var corporateCode: String = ""
    var preferredCurrency: String = ""
}
