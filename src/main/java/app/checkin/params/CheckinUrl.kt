package app.checkin.params

import app.checkin.params.BaseRequestParamsKt.buildDeviceInfoJson
import app.browser.toISOCode
import app.checkin.AppEnvironment
import app.checkin.session.SessionStore
import app.checkin.model.CheckinObject
import app.config.AppConfigHolder
import java.net.URLEncoder

// ---------------------------------------------------------------------------
// LangRef POST request builder
// ---------------------------------------------------------------------------

/**
 * Builds the URL and POST body for the lang-ref check-in request.
 * Returns a Pair(url, postData). postData is empty when no flight identifier is available.
 */
fun buildLangRefRequest(checkInObject: CheckinObject): Pair<String, String> {
    // The configured query is carried into the POST body only when the URL has exactly one "?".
    val url = AppConfigHolder.getString("langRefxCheckinUrl").split("?")
    var postURL = ""
    if (url.isNotEmpty()) {
        postURL = url.first()
    }
    val query = if (url.size == 2) {
        "&" + url[1]
    } else ""
    // "identifier=" is kept last so the flight id can be appended straight after it. Spaces in the
    // name go as %20: the web view sends every "+" of the body as a literal plus.
    var postData = "lastName=${URLEncoder.encode(checkInObject.lastName.toString(), "UTF-8").replace("+", "%20")}&embedded=true&${SessionStore.embeddedKey()}=${SessionStore.embeddedValue()}$query&deviceAppInfo=${buildDeviceInfoJson()}&identifier="
    val id = when (checkInObject.type) {
        SessionStore.typeOutbound() -> checkInObject.flightNumber.toString()
        SessionStore.typeReturn() -> checkInObject.returnFlight.toString()
        SessionStore.typeRoundTrip() -> checkInObject.roundTripFlight.toString()
        else -> ""
    }
    // For round trip, the program parameter follows the identifier.
    postData = when (checkInObject.type) {
        SessionStore.typeRoundTrip() -> postData + id + "&program=${checkInObject.program}"
        else -> postData + id
    }
    // An unrecognised type gives an empty id, and the body is then returned as "".
    return Pair(postURL, if (id.isNotEmpty()) postData else "")
}

// ---------------------------------------------------------------------------
// Static checkin URL builder
// ---------------------------------------------------------------------------

/**
 * Builds the checkin URL from config and checkin object parameters.
 * Appends the native app communication callback parameter.
 */
fun buildCheckinUrl(checkInObject: CheckinObject, type: String): String {
    val langCode = toISOCode(AppEnvironment.languageCode())
    var url = AppConfigHolder.getString("checkinWebUrl").replace("LANG", langCode)
    val checkinReqParam = AppConfigHolder.getString("checkinReqParam")
    val queryString = CheckinParamBuilder.buildQueryString(checkinReqParam, checkInObject, type)
    // Only the part before the first "|" is kept when at least two non-empty trailing parts exist,
    // so "a|b" becomes "a".
    if (url.contains("|")) {
        val urlData = url.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (urlData.size >= 2) {
            url = urlData[0]
        }
    }
    if (queryString.isNotEmpty()) {
        // The query is joined with "?" or "&" depending on whether the URL already has a query
        // part.
        url = when {
            !url.contains("?") -> "$url?$queryString"
            url.endsWith("?") -> url + queryString
            else -> "$url&$queryString"
        }
    }
    return url + (if (url.contains("?")) "&" else "?") + "methodMbopApp=nativeAppCommunication.sendMBPData"
}
