package app.checkin.trip

/**
 * The LANGUAGE value of the app's server requests: the custom language the app maps the
 * language to, or the language itself when it maps to none.
 */
class QueryBuilder(private val language: String, private val customLanguage: String?) {
    fun build(): String = if (customLanguage.isNullOrEmpty()) language else customLanguage
}
