/*
 * Gives strings helpers for reading booleans, numbers and dates, mapping short country or language
 * codes to locales and codes, filling numbered placeholders, loading a drawable by resource name
 * and title-casing words. The number and date parsers log the exception with Timber and return 0,
 * 0.0 or null instead of throwing, but toDateString does not catch. toLocale goes through
 * displayLocaleCalendarBasedlocale, which falls back to toISOLocale. The functions at the end
 * expose the same helpers with the string as first argument.
 */
@file:JvmName("StringExtKt")

package app.browser

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone

fun String?.asBoolean(): Boolean {
    // Null, empty or any value other than TRUE, Y or YES (any case) gives false.
    return this?.takeIf { it.isNotEmpty() }?.let {
        (equals(other = "TRUE", ignoreCase = true) ||
                equals(other = "Y", ignoreCase = true) ||
                equals(other = "YES", ignoreCase = true))
    } ?: false
}

/**
 * Only an empty string yields default, so " " or "no" give false even when default is true.
 */
fun String.asBooleanWithDefault(default: Boolean): Boolean {
    return if (isNotEmpty()) {
        equals(other = "TRUE", ignoreCase = true) ||
                equals(other = "Y", ignoreCase = true) ||
                equals(other = "YES", ignoreCase = true)
    } else {
        default
    }
}

fun String.displayLocaleCalendarBasedlocale(displayLocaleCalendar: String): Locale {
    // Only the first two parts are used: "fr_CA" gives Locale("fr", "CA"), while "fr" or "" has
    // one part and falls back to the receiver's own mapping.
    val localeTemp = displayLocaleCalendar.split("_")
    return if (localeTemp.size > 1) {
        Locale(localeTemp[0], localeTemp[1])
    } else {
        this.toISOLocale()
    }
}

// Replaces the placeholders {0}, {1}... in this string with the matching entries of values.
// Every placeholder present in the string needs a matching entry in values, otherwise this will fail.
fun String.formatValues(values: List<String>): String {
    var stringToSend = this
    // Placeholder indices checked run from 0 to the receiver's length minus one, and replace swaps
    // every occurrence, so "{0} of {1}" with ["3", "5"] gives "3 of 5".
    for (index in 0 until length) {
        val string = "{$index}"
        if (stringToSend.contains(string)) {
            stringToSend = stringToSend.replace(string, values[index])
        }
    }
    return stringToSend
}

fun String.getCustomLanguage(): String {
    // Only "GB" is rewritten, to "en-GB"; any other code is returned unchanged.
    when (this) {
        "GB" -> {
            return "en-GB"
        }
    }

    return this
}

fun String.getDrawable(context: Context): Drawable? {
    return try {
        // getIdentifier returns 0 when no drawable has that name, and ContextCompat.getDrawable
        // then throws, which ends in the catch and a null result.
        ContextCompat.getDrawable(context, context.resources.getIdentifier(this, "drawable", context.packageName))
    } catch (e: Exception) {
        Timber.e(e.toString())
        return null
    }
}

fun String.toCamelCase() :String {
    // Build the new string with an extra space at the end to handle the ending of the input string
    val stringBuilder = StringBuilder()
    if (!TextUtils.isEmpty(this)) {
        // Splitting on single spaces leaves empty words between repeated spaces; these are
        // skipped, so "hELLO  wORLD" builds "Hello World " with one trailing space.
        for (word in this.split(" ").dropLastWhile { it == "" }) {
            if (!TextUtils.isEmpty(word)) {
                stringBuilder.append(word.substring(0, 1).toUpperCase())
                        .append(word.substring(1).toLowerCase()).append(" ")
            }
        }
    }

    val str = stringBuilder.toString()

    // Check each character from both sides to see if it's a space, then trim that index
    var firstIndex = 0
    var lastIndex = str.length - 1
    var firstFound = false
    // Two phases: first advance firstIndex past characters at or below ' ', then move lastIndex
    // back. For "Hello World " lastIndex drops from 11 to 10, giving "Hello World"; an empty
    // builder makes lastIndex -1, so the loop is skipped and the result is "".
    while (firstIndex <= lastIndex) {
        val isWhiteSpace = str[if (!firstFound) firstIndex else lastIndex] <= ' '
        if (!firstFound) {
            if (!isWhiteSpace) firstFound = true else firstIndex++
        } else {
            if (!isWhiteSpace) break else lastIndex--
        }
    }

    return str.subSequence(firstIndex, lastIndex + 1).toString()
}

/**
 * JvmOverloads generates Java overloads for each trailing default argument.
 */
@JvmOverloads
fun String.toDate(sdfPattern: String = "yyyyMMdd", locale: Locale = Locale.getDefault(), ignoreTimezone: Boolean = false): Date? {
    return try {
        val sdf = SimpleDateFormat(sdfPattern, locale)

        if (ignoreTimezone) {
            // A zero-offset zone makes the parsed text read as UTC rather than in the device's
            // zone.
            val timeZone = SimpleTimeZone(0, "GMT")
            sdf.timeZone = timeZone
        }

        sdf.parse(this)
    } catch (e: Exception) {
        Timber.e(e.toString())
        null
    }
}

fun String.toDateString(inputPattern: String, outputPattern: String): String {
    // An unparseable string makes parse throw here, and the exception reaches the caller.
    val sd = SimpleDateFormat(inputPattern, Locale.getDefault()).parse(this)
    return sd.formatDate(outputPattern)
}

fun String.toDoubleOrZero() : Double {
    return try {
        // Non-numeric text such as "" or "abc" is logged and gives 0.0.
        toDouble()
    } catch (e: Exception) {
        Timber.e(e.toString())
        0.0
    }
}

fun String.toISOCode() : String {
    // Unlisted codes are lowercased with the default locale, so "DE" gives "de"; both "BR" and
    // "PO" give "pt".
    return when (this) {
        "CN" -> "zh"
        "DK" -> "da"
        "TK" -> "tr"
        "US" -> "en"
        "GB" -> "en"
        "FC" -> "fr-ca"
        "KR" -> "ko"
        "JP" -> "ja"
        "RS" -> "sr"
        "BR", "PO" -> "pt"
        "LK" -> "si"
        "VN" -> "vi"
        "IR" -> "fa"
        "SE" -> "sv"
        "MM" -> "my"
        "MY" -> "ms"
        else -> this.lowercase(Locale.getDefault())
    }
}

fun String.toISOLocale(): Locale {
    // The receiver stays the country except for "FC", which becomes fr_CA; unlisted "DE" gives
    // Locale("de", "DE").
    return when (this) {
        "CN" -> Locale("zh", this)
        "TW" -> Locale("zh", this)
        "DK" -> Locale("da", this)
        "US" -> Locale("en", this)
        "GB" -> Locale("en", this)
        "FC" -> Locale("fr", "CA")
        "KR" -> Locale("ko", this)
        "JP" -> Locale("ja", this)
        "RS" -> Locale("sr", this)
        "BR", "PO" -> Locale("pt", this)
        "LK" -> Locale("si", this)
        "VN" -> Locale("vi", this)
        "IR" -> Locale("fa", this)
        "SE" -> Locale("sv", this)
        "MM" -> Locale("my", this)
        "MY" -> Locale("ms", this)
        else -> Locale(this.lowercase(Locale.getDefault()), this)
    }
}

fun String.toIntOrZero() : Int {
    return try {
        // "1.5" or "" throws NumberFormatException and yields 0.
        toInt()
    } catch (e: Exception) {
        Timber.e(e.toString())
        0
    }
}

// Currently return null if ISO code does not match
fun String.toMerciLanguageCode(): String? {
    // split always returns at least one element, so items[0] exists even for "". The region part
    // is read only for en, fr and zh: "en_US" gives "US", while "en" or "en_AU" gives "GB".
    val items = this.split("_")
    return when (items[0]) {
        "en" -> if ((items.size > 1) && (items[1].equals("US", true))) "US" else "GB"
        "fr" -> if ((items.size > 1) && (items[1].equals("CA", true))) "FC" else "FR"
        "pt" -> "PO"
        "zh" -> if ((items.size > 1) && (items[1].equals("TW", true))) "TW" else "CN"
        "da" -> "DK"
        "sv" -> "SE"
        "sk" -> "SK"
        "ko" -> "KO"
        "ms" -> "MY"
        "he" -> "HE"
        "no" -> "NO"
        "hu" -> "HU"
        "pl" -> "PL"
        "tr" -> "TR"
        "ja" -> "JP"
        "it" -> "IT"
        "de" -> "DE"
        "ru" -> "RU"
        "nl" -> "NL"
        "es" -> "ES"
        "bg" -> "BG"
        "vi" -> "VN"
        "is" -> "IS"
        "fi" -> "FI"
        "cs" -> "CS"
        "ar" -> "AR"
        "az" -> "AZ"
        "th" -> "TH"
        "fo" -> "FO"
        else -> null
    }
}

/**
 * The property form delegates to the nullable-receiver function.
 */
val String.asBoolean: Boolean get() = asBoolean()

/**
 * Whitespace-only strings count as not valid.
 */
fun String.isValid(): Boolean = isNotBlank()

/**
 * langCode is the fallback, used only when displayLocaleCalendar holds no "_".
 */
fun toLocale(langCode: String, displayLocaleCalendar: String): Locale = langCode.displayLocaleCalendarBasedlocale(displayLocaleCalendar)

// The same helpers called with the string as first argument.
@JvmName("asBooleanOf") fun asBoolean(value: String?): Boolean = value.asBoolean()
/**
 * The JvmName values give these functions JVM names distinct from the extension functions, which
 * compile to static methods with the same parameter lists in this class.
 */
@JvmName("asBooleanWithDefaultOf") fun asBooleanWithDefault(value: String, default: Boolean): Boolean = value.asBooleanWithDefault(default)
@JvmName("formatValuesOf") fun formatValues(mask: String, values: List<String>): String = mask.formatValues(values)
@JvmName("getCustomLanguageOf") fun getCustomLanguage(code: String): String = code.getCustomLanguage()
@JvmName("getDrawableOf") fun getDrawable(name: String, context: Context): Drawable? = name.getDrawable(context)
@JvmName("toISOCodeOf") fun toISOCode(code: String): String = code.toISOCode()
@JvmName("toIntOrZeroOf") fun toIntOrZero(value: String): Int = value.toIntOrZero()
@JvmName("toMerciLanguageCodeOf") fun toMerciLanguageCode(code: String): String? = code.toMerciLanguageCode()
