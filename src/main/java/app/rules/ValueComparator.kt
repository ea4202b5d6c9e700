package app.rules

/** The rule operators: equality on the text, order on the numbers (a non-number throws NumberFormatException). */
object ValueComparator {
    fun equal(value: String, other: String): Boolean = value == other

    fun notEqual(value: String, other: String): Boolean = value != other

    fun lessThan(value: String, other: String): Boolean = value.toDouble() < other.toDouble()

    fun lessThanOrEqual(value: String, other: String): Boolean = value.toDouble() <= other.toDouble()

    fun greaterThan(value: String, other: String): Boolean = value.toDouble() > other.toDouble()

    fun greaterThanOrEqual(value: String, other: String): Boolean = value.toDouble() >= other.toDouble()
}
