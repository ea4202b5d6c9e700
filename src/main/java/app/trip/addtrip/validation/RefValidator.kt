package app.trip.addtrip.validation

import app.checkin.util.createConfig
import app.checkin.util.isUnlisted
import app.model.config.RecLocConfig

/** The add-trip reference checks: the configured lengths, and whether a reference has one of them. */
object RefValidator {
    @JvmStatic
    fun parseLengthConfig(config: String): RecLocConfig = RecLocConfig().apply { createConfig(config) }

    @JvmStatic
    fun hasAllowedLength(reference: CharSequence, allowedLengths: ArrayList<Int>?): Boolean =
        !isUnlisted(reference.toString(), allowedLengths)
}
