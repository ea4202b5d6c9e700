package app.rules

/** A rule's system property: the value of that system property, "" when unset. */
object SystemPropertyResolver {
    fun resolve(name: String): String = System.getProperty(name) ?: ""
}
