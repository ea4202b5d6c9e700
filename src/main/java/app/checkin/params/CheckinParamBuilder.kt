/*
 * Turns a CheckinObject into URL query parameters for the check-in web request. buildQueryString
 * splits a template of name=key pairs and keeps only the pairs whose key appears in the list from
 * createKeyList. It fills each kept pair with the URL-encoded result of resolveParamValue. That
 * list is either the fixed ParamKeyList or, for the dynamic type, the trip-type keys from
 * addParamKeys plus the input keys translated by mapKeysToParams. All keys and type markers are
 * read from SessionStore, and the object keeps no state between calls.
 */
package app.checkin.params

import app.browser.toISOCode
import app.checkin.AppEnvironment
import app.checkin.session.SessionStore
import app.checkin.model.CheckinObject
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import timber.log.Timber

object CheckinParamBuilder {

    // Adds the parameter keys that belong to the trip type of the check-in object.
    private fun addParamKeys(checkInObject: CheckinObject, paramList: ArrayList<String>) {
        var keyList: List<String>?
        paramList.add(SessionStore.languageKey())
        paramList.add(SessionStore.typeKey())
        val type = checkInObject.type
        if (type == SessionStore.typeOutbound()) {
            paramList.add(SessionStore.flightNumberKey())
            keyList = checkInObject.lists[SessionStore.outboundKey()]
        } else if (type == SessionStore.typeReturn()) {
            paramList.add(SessionStore.returnFlightKey())
            keyList = checkInObject.lists[SessionStore.returnKey()]
        } else if (type == SessionStore.typeRoundTrip()) {
            paramList.add(SessionStore.roundTripFlightKey())
            paramList.add(SessionStore.departureKey())
            keyList = checkInObject.lists[SessionStore.roundTripKey()]
        } else {
            // An unknown trip type leaves only the language and type keys in the list.
            keyList = null
        }
        mapKeysToParams(keyList, paramList)
    }

    fun mapKeysToParams(list: List<String>?, params: ArrayList<String>) {
        // A null or empty list adds nothing. Keys that match none of the four input keys are
        // skipped, and a repeated key is added once for each time it appears.
        if (list?.isNotEmpty() == true) {
            for (k in list) {
                if (k == SessionStore.lastNameInputKey()) {
                    params.add(SessionStore.lastNameKey())
                } else if (k == SessionStore.pnrInputKey()) {
                    params.add(SessionStore.pnrKey())
                } else if (k == SessionStore.dateInputKey()) {
                    params.add(SessionStore.dateFormatKey())
                } else if (k == SessionStore.flightInputKey()) {
                    params.add(SessionStore.flightParam())
                }
            }
        }
    }

    // Formats the date with the pattern given in braces after the date format key,
    // e.g. "<dateFormatKey>{pattern}". Returns null for any other key.
    fun formatDate(paramKey: String, depDate: Date): String? {
        val parts = paramKey.split("\\{".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Splitting on the opening brace must give exactly two parts, so a key without a brace, or
        // a pattern that itself contains a brace, yields null. Trailing empty parts are dropped,
        // so the second part always has at least one character.
        if (parts.size != 2) {
            return null
        }
        val patKey = parts[0]
        val patValue = parts[1]
        var dateStr: String? = null
        if (SessionStore.dateFormatKey() == patKey &&
            patValue[patValue.length - 1] == '}'
        ) {
            // Example: "<dateFormatKey>{yyyyMMdd}" gives the pattern yyyyMMdd. An invalid pattern
            // throws, and resolveParamValue catches it.
            val formatPattern = patValue.substring(0, patValue.length - 1)
            dateStr = SimpleDateFormat(formatPattern, Locale.ENGLISH).format(depDate)
        }
        return dateStr
    }

    fun getTypeParam(checkInObject: CheckinObject): String =
        when (checkInObject.type) {
            SessionStore.typeOutbound() -> SessionStore.outboundTypeValue()
            SessionStore.typeReturn() -> SessionStore.returnTypeValue()
            SessionStore.typeRoundTrip() -> {
                // For a round trip the value is the raw type string followed by the program, not a
                // SessionStore value.
                checkInObject.type + checkInObject.program
            }
            else -> ""
        }

    // Keeps only the "name=key" pairs whose key is in the list for the given type
    // and replaces each key with its URL-encoded value.
    fun buildQueryString(paramString: String, checkInObject: CheckinObject, type: String): String {
        var result = ""
        val sb = StringBuilder()
        val split = paramString.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val paramList = createKeyList(type, checkInObject)
        val patternList = ArrayList<Array<String>>()
        for (aPatternSplit in split) {
            val pair = aPatternSplit.split("=".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            // A pair needs exactly one '=' and a non-empty key after it. The left side is the name
            // sent in the URL, and duplicate pairs are kept.
            if (pair.size == 2 && paramList.contains(pair[1])) {
                patternList.add(pair)
            }
        }
        for (entry in patternList) {
            sb.append(entry[0]).append("=").append(
                URLEncoder.encode(
                    resolveParamValue(entry[1], checkInObject) ?: "", "UTF-8"
                )
            ).append("&")
        }
        val query = sb.toString()
        // This cuts off the trailing '&'. When no pair matched, the builder is empty and the
        // result stays an empty string. Example: template "lang=K1&x=K9" with only K1 allowed
        // gives "lang=<encoded value>".
        if (query.endsWith("&")) {
            result = sb.toString().substring(0, sb.toString().length - 1)
        }
        return result
    }

    /**
     * Reads [parameter] from the first object of the given JSON array.
     * Returns an empty string when there is no JSON.
     */
    fun getJsonValue(jsonString: String?, parameter: String): String {
        // A non-empty string must be a JSON array whose first element is an object. An empty array
        // or invalid JSON throws JSONException, and a missing field yields the empty string from
        // optString.
        if (!jsonString.isNullOrEmpty()) {
            val jArr = JSONArray(jsonString)
            val flightObject = jArr.getJSONObject(0)
            return flightObject.optString(parameter)
        }
        return ""
    }

    // Looks up the value for a request parameter key. When no value is found, the key is
    // treated as a date pattern key. Any failure is logged and yields null.
    fun resolveParamValue(paramKey: String, checkInObject: CheckinObject): String? {
        try {
            var value: String? = null
            if (paramKey == SessionStore.languageKey()) {
                value = toISOCode(AppEnvironment.languageCode())
            } else if (paramKey == SessionStore.typeKey()) {
                value = getTypeParam(checkInObject)
            } else if (paramKey == SessionStore.flightNumberKey()) {
                value = checkInObject.flightNumber
            } else if (paramKey == SessionStore.lastNameKey()) {
                value = checkInObject.lastName
            } else if (paramKey == SessionStore.originKey()) {
                value = checkInObject.origin
            } else if (paramKey == SessionStore.returnFlightKey()) {
                value = checkInObject.returnFlight
            } else if (paramKey == SessionStore.pnrKey()) {
                value = checkInObject.pnr
            } else if (paramKey == SessionStore.roundTripFlightKey()) {
                value = checkInObject.roundTripFlight
            } else if (paramKey == SessionStore.segmentKey()) {
                value = getJsonValue(checkInObject.flightJson, SessionStore.segmentIdField())
            } else if (paramKey == SessionStore.departureKey()) {
                value = getJsonValue(checkInObject.flightJson, SessionStore.departureField())
            } else if (paramKey == SessionStore.dateFormatKey()) {
                // The flight JSON timestamp is read as epoch milliseconds and formatted in GMT
                // with the SessionStore pattern.
                val formatDate = SimpleDateFormat(SessionStore.dateFormatPattern(), Locale.getDefault())
                formatDate.timeZone = TimeZone.getTimeZone("GMT")
                value = formatDate.format(Date(getJsonValue(checkInObject.flightJson, SessionStore.timestampField()).toLong()))
            }
            // Any key still without a value falls through to formatDate, including a known key
            // whose field is null. The timestamp is parsed before the key is checked, so missing
            // or non-numeric flight JSON throws, is logged below and gives null.
            if (value == null) {
                value = formatDate(
                    paramKey,
                    Date(getJsonValue(checkInObject.flightJson, SessionStore.timestampField()).toLong())
                )
            }
            return value
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    fun createKeyList(type: String, checkInObject: CheckinObject): ArrayList<String> {

        val paramList: ArrayList<String>
        // Any type other than fixed or dynamic gives an empty list, which makes buildQueryString
        // return an empty string.
        if (type == SessionStore.typeFixed()) {
            paramList = ParamKeyList()
        } else if (type == SessionStore.typeDynamic()) {
            paramList = ArrayList()
            addParamKeys(checkInObject, paramList)
        } else {
            paramList = ArrayList()
        }
        return paramList
    }


    /**
     * Holds the fixed list of eight keys. Unlike the dynamic list, it does not depend on the trip
     * type and holds no return or round-trip flight key.
     */
    class ParamKeyList internal constructor() : ArrayList<String>() {
        init {
            add(SessionStore.languageKey())
            add(SessionStore.typeKey())
            add(SessionStore.flightNumberKey())
            add(SessionStore.lastNameKey())
            add(SessionStore.pnrKey())
            add(SessionStore.departureKey())
            add(SessionStore.dateFormatKey())
            add(SessionStore.segmentKey())
        }
    }
}
