package app.util.text

/** A number from config text; 0 when the text is not a number. */
object StringParser {
    @JvmStatic fun toInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0
}
