package app.loyalty.parser

import app.enroll.user.ConfigData
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Reads the loyalty config reply: the enrolment lists {titles, suffixes, countries, phoneCountries,
 * genders, nationalities: [{name, code}]} and the password rule {"passwordValidation": {regex}}.
 */
object ConfigParser {
    @JvmStatic
    fun toConfigData(json: JSONObject): ConfigData = Gson().fromJson(json.toString(), ConfigData::class.java)

    @JvmStatic
    fun toPasswordJson(json: JSONObject): JSONObject = json.optJSONObject("passwordValidation") ?: JSONObject()
}
