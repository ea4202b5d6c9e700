package app.domain.validation

/** Checks text against a configured pattern (login id, password rules). */
class RegexValidator {
    /** True when the whole input matches the pattern; a null input or a bad pattern never matches. */
    fun matches(input: String?, regex: String): Boolean =
        input != null && runCatching { Regex(regex).matches(input) }.getOrDefault(false)
}
