package com.travel.app.core.env.profile

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import shared.platform.core.data.model.profile.ProfileData

/**
 * Reads member profiles from a profile reply: {"profiles": [ {title, firstName, lastName, email,
 * memberId, loyaltyTier, miles, address{..., country{code}}, ...}, ... ]}. Country names missing
 * from addresses are filled from the app's country list ([{"code": .., "name": ..}, ...]).
 */
object ProfileParser {

    @JvmStatic
    fun parseProfiles(rawData: String, countryCodeList: String): List<ProfileData> {
        val profiles = runCatching { JSONObject(rawData).optJSONArray("profiles") }.getOrNull() ?: return emptyList()
        val names = countryNames(countryCodeList)
        return (0 until profiles.length()).map { i ->
            Gson().fromJson(profiles.getJSONObject(i).toString(), ProfileData::class.java).also { profile ->
                listOfNotNull(profile.address, profile.billingAddress).forEach { address ->
                    val code = address.country?.code
                    if (address.countryName.isNullOrEmpty() && code != null) address.countryName = names[code]
                    if (address.country?.name.isNullOrEmpty() && code != null) address.country?.name = names[code]
                }
            }
        }
    }

    /** A light-login profile ({"profileData": [...]}) in the form of a profile reply; null if it has none. */
    @JvmStatic
    fun parseProfile(json: String): Any? =
        runCatching { JSONObject().put("profiles", JSONObject(json).getJSONArray("profileData")) }.getOrNull()

    @JvmStatic
    fun toDbModel(json: String): Any? = parseProfile(json)

    private fun countryNames(countryCodeList: String): Map<String, String> = runCatching {
        val list = JSONArray(countryCodeList)
        (0 until list.length()).map { list.getJSONObject(it) }.associate { it.optString("code") to it.optString("name") }
    }.getOrDefault(emptyMap())
}
