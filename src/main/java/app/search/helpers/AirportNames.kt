package app.search.helpers

import android.content.Context
import app.browser.asBoolean
import app.config.AppConfigHolder
import org.json.JSONObject
import travel.search.model.CabinClass
import travel.search.model.ConcessionPax
import travel.search.model.PaymentType
import java.util.ArrayList

/**
 * The airports the search form offers (code -> name, code -> city) from the app data's
 * "airportList" ({"array":[{code, name, city}]}), the search lists of [AirportListStore], the
 * per-site DAPI settings ("dapiSiteProperties", keyed by environment) and the search page's
 * flags (the searched payment among them). [load] waits for the airport list, then calls back.
 */
object AirportNames {
    @JvmField val instance: AirportNames = this
    @JvmField val Companion: AirportNames = this
    val loader: AirportNames get() = this

    private var airportList: String? = null
    private var loading = false
    private var pending = false
    private var multiCityFlag = false
    private var singleCityFlag = false
    private var paymentType: PaymentType? = null

    /** Airport code -> name. */
    var names: Map<String, String> = emptyMap()
        private set
    /** Airport code -> "City, Country". */
    var cityNames: Map<String, String> = emptyMap()
        private set
    var json: JSONObject? = null
        private set

    fun load(context: Context, onLoaded: () -> Unit) {
        loading = true
        AppConfigHolder.observe("airportList") { list ->
            airportList = list?.toString()
            val array = airportList?.let { JSONObject(it).optJSONArray("array") }
            val names = LinkedHashMap<String, String>()
            val cities = LinkedHashMap<String, String>()
            for (i in 0 until (array?.length() ?: 0)) {
                val airport = array!!.getJSONObject(i)
                names[airport.getString("code")] = airport.getString("name")
                cities[airport.getString("code")] = airport.optString("city", airport.getString("name"))
            }
            this.names = names
            this.cityNames = cities
            json = AppConfigHolder.getValue("dapiSiteProperties").takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
            AirportListStore.load()
            loading = false
            onLoaded()
        }
    }

    fun loadAirportNames(context: Context, onLoaded: () -> Unit) = load(context, onLoaded)

    fun airportsJson(): String? = airportList
    fun hasAirports(): Boolean = names.isNotEmpty()
    fun isLoading(): Boolean = loading
    fun cabinClasses(): ArrayList<CabinClass> = AirportListStore.cabinClasses
    fun passengerTypes(): ArrayList<ConcessionPax> = ArrayList(AirportListStore.paxList.map { it.copy() })
    fun defaultCabin(): CabinClass =
        cabinClasses().firstOrNull { it.code == AppConfigHolder.getValue("defaultCabinClass") } ?: cabinClasses().firstOrNull() ?: CabinClass()

    fun isPayWithMiles(): Boolean = AppConfigHolder.getValue("enablePayWithMiles").asBoolean()
    /** The booking engine's miles mode for a search paid with miles, its sliding scale for cash and miles. */
    fun isAwardConverterEnabled(): Boolean = paymentType == PaymentType.MILES
    fun isSlidingScaleEnabled(): Boolean = paymentType == PaymentType.CASH_AND_MILES
    fun setPaymentType(type: PaymentType?) { paymentType = type }

    fun setPending(pending: Boolean) { this.pending = pending }
    fun isPending(): Boolean = pending
    fun setMultiCityFlag(flag: Boolean) { multiCityFlag = flag }
    fun setSingleCityFlag(flag: Boolean) { singleCityFlag = flag }
}
