package app.search.helpers

import app.config.AppConfigHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import travel.search.model.CabinClass
import travel.search.model.ConcessionPax
import java.util.ArrayList

/**
 * The lists the search form offers, read from the app data's site params by [load]: passenger
 * types ("paxTypeList": {title, list}), cabins ("cabinClassList") and fare families
 * ("cffCabinClassList"), payment cards per country ("paymentList"), route offsets
 * ("routeOffset"), route currencies ("routeCurrencyList") and the default route
 * ("routeRestrictions").
 */
object AirportListStore {
    var paymentJson: JSONObject? = null
    var paxList: ArrayList<ConcessionPax> = ArrayList()
    var paxTypeList = TitledList()
    var paxClassList = TitledList()
    var cabinClasses: ArrayList<CabinClass> = ArrayList()
    var cffCabinClasses: ArrayList<CabinClass> = ArrayList()
    var offsetJson = JSONObject()
    var routeArrayJson = JSONArray()
    var routeRestrictionsJson = JSONObject()

    /** A list's heading. */
    class TitledList(var title: String = "")

    fun load() {
        val pax = json("paxTypeList")
        paxTypeList = TitledList(pax.optString("title"))
        paxList = parse(pax.optJSONArray("list"), object : TypeToken<ArrayList<ConcessionPax>>() {})
        val cabins = json("cabinClassList")
        paxClassList = TitledList(cabins.optString("title"))
        cabinClasses = parse(cabins.optJSONArray("list"), object : TypeToken<ArrayList<CabinClass>>() {})
        val cff = json("cffCabinClassList").optJSONArray("list")
        cffCabinClasses = if (cff != null) parse(cff, object : TypeToken<ArrayList<CabinClass>>() {}) else ArrayList(cabinClasses)
        paymentJson = AppConfigHolder.getValue("paymentList").takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
        offsetJson = json("routeOffset")
        routeRestrictionsJson = json("routeRestrictions")
        routeArrayJson = AppConfigHolder.getValue("routeCurrencyList").takeIf { it.isNotEmpty() }?.let { JSONArray(it) } ?: JSONArray()
    }

    private fun json(key: String): JSONObject =
        AppConfigHolder.getValue(key).takeIf { it.isNotEmpty() }?.let { JSONObject(it) } ?: JSONObject()

    private fun <T> parse(array: JSONArray?, type: TypeToken<ArrayList<T>>): ArrayList<T> =
        if (array == null) ArrayList() else Gson().fromJson(array.toString(), type.type)
}
