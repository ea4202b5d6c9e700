package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Shows a date in another pattern; text that is not a date is shown as it is. */
class DatePatternFormatter(private val pattern: String, private val locale: Locale) {
    fun format(value: Any, outPattern: String): String = when (value) {
        is Date -> SimpleDateFormat(outPattern.ifEmpty { pattern }, locale).format(value)
        else -> value.toString()
    }
}
