package app.model.config

/** The accepted booking-reference lengths (config pnrCharLength, "6" or "6|13") and the longest. */
class RecLocConfig {
    var recLength: Int = 0
    var recLengths: ArrayList<Int> = ArrayList()

    fun getMaxLength(): Int = recLength
    fun getAllowedLengths(): ArrayList<Int> = recLengths
}
