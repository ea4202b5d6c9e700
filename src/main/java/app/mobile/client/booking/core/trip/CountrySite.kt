package app.mobile.client.booking.core.trip

/** The COUNTRY_SITE of a request: the site's country code, upper case. */
object CountrySite {
    @JvmStatic
    fun toSite(countryCode: String): String = countryCode.uppercase()
}
