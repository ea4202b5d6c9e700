package core.app.base.travel.managers.locale

import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Finds the site's languages and countries in the config lists "langNameList" ({"array":[{"code":"GB",
 * "name":"English"}, ...]}, the shape of the selector lists) and "countryCodeList" (the bare array).
 */
object LocaleRepository {

    class Language(val code: String, val name: String)
    class Country(val code: String, val name: String)

    /** The device's locale, the fallback for a language name the list leaves empty. */
    @JvmStatic
    fun getDefaultLocale(): Locale = Locale.getDefault()

    /** Every ISO country code with its English name. */
    @JvmStatic
    fun getCountries(): Map<String, String> =
        Locale.getISOCountries().associateWith { Locale("", it).getDisplayCountry(Locale.ENGLISH) }

    /** The language [code] when the site offers it, else null. */
    @JvmStatic
    fun findLanguage(code: String, languages: String, locale: Locale): Language? =
        find(code, languages)?.let { name ->
            Language(code, name.ifEmpty { Locale(code.lowercase(Locale.ENGLISH)).getDisplayLanguage(locale) })
        }

    /** The country [code] when the site serves it (it is in [countryCodes]), else null. */
    @JvmStatic
    fun findCountry(code: String, countries: Map<String, String>, countryCodes: String): Country? =
        find(code, countryCodes)?.let { name -> Country(code, name.ifEmpty { countries[code] ?: code }) }

    private fun find(code: String, list: String): String? {
        val array = try {
            if (list.trim().startsWith("[")) JSONArray(list) else JSONObject(list).optJSONArray("array")
        } catch (e: Exception) {
            null
        } ?: return null
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            if (item.optString("code").equals(code, ignoreCase = true)) return item.optString("name")
        }
        return null
    }
}
