/*
 * Reads the partner array of a stored JSON reply into NearbyPartner objects with Gson.
 */
package app.travel

import com.google.gson.Gson
import org.json.JSONObject

/** Reads the stored nearby-partner reply ({"partners":[{cityCode, cityName, url}]}). */
class PartnerLookup {
    /**
     * A missing or non-array "partners" gives an empty list; text that is not a JSON object throws
     * JSONException.
     */
    fun getPartners(json: String): List<NearbyPartner> {
        val partners = JSONObject(json).optJSONArray("partners") ?: return emptyList()
        return Gson().fromJson(partners.toString(), Array<NearbyPartner>::class.java).toList()
    }

    companion object {
        @JvmField val instance = PartnerLookup()
    }
}
