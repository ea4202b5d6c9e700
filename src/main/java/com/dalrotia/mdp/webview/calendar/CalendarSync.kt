package com.dalrotia.mdp.webview.calendar

import android.Manifest
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter
import com.dalrotia.mdp.webview.WebViewActivity
import app.callbacks.prefs.AppPreferences
import app.config.AppConfigHolder.LocalizedStrings
import app.browser.ImageLoader
import app.browser.asBoolean
import app.browser.formatValues
import app.browser.toDate
import org.jetbrains.anko.alert
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread
import timber.log.Timber

/**
 * Shared singleton state. tripData carries the pending trip JSON from showPermissionDialog to
 * loadTripData, and insertEvent clears it after each insert.
 */
object CalendarSync {
    private var dialog: AlertDialog? = null
    /**
     * Reading this before any assignment throws; loadTripData reads it inside a try that only
     * logs.
     */
    lateinit var tripData : String

    /**
     * The caller must already hold WRITE_CALENDAR, because the permission lint check is suppressed
     * here.
     */
    @SuppressLint("MissingPermission")
    private fun insertEvent(
        startTime: Long,
        endTime: Long,
        title: String,
        description: String,
        location: String,
        calId: Int,
        context: Context
    ) {
        val cr = context.contentResolver
        val values = ContentValues()
        values.put(CalendarContract.Events.DTSTART, startTime)
        values.put(CalendarContract.Events.DTEND, endTime)
        values.put(CalendarContract.Events.TITLE, title)
        values.put(CalendarContract.Events.DESCRIPTION, description)
        values.put(CalendarContract.Events.EVENT_LOCATION, location)
        values.put(CalendarContract.Events.CALENDAR_ID, calId)
        // Start and end are epoch millis; the device zone id is stored only as the event's zone.
        val tz = Calendar.getInstance().timeZone
        values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.id)
        val uri = cr.insert(CalendarContract.Events.CONTENT_URI, values)
        val event_id = uri?.lastPathSegment?.toLongOrNull()
        Timber.tag("event_id").d(event_id.toString())
        // After any insert, a later loadTripData without a new assignment parses an empty string
        // and ends in the logged exception.
        tripData = ""
    }

    private fun addFlightEvents(obj: JSONObject, calId: Int, context: Context){
        // Only the first top-level key is read. Its value must be an array of trip objects, each
        // with a "watchData" array, or getJSONArray throws.
        val tripsArray = obj.names()
        if(tripsArray != null && tripsArray.length() > 0){
            val tripListArray = obj.getJSONArray(tripsArray.getString(0))
            for(i in 0 until tripListArray.length()){
                val tripList = tripListArray[i] as JSONObject
                val watchInfo = tripList.getJSONArray("watchData")
                if(watchInfo != null && watchInfo.length() > 0){
                    for(j in 0 until watchInfo.length()){
                        val calendarData = watchInfo.getJSONObject(j)
                        val flightNumber = calendarData.optString("airlineCode").plus(calendarData.optString("flightNumber"))
                        val departureDate: Long
                        val arrivalDate: Long
                        val departureTime: String
                        val arrivalTime: String
                        // When all four epoch fields are present, the GMT values give the event
                        // span, and the local values are formatted in UTC to get wall-clock HH:mm.
                        // For example, 3600000 formats as "01:00".
                        if(calendarData.has("arrivalDateTime") && calendarData.has("departureDateTime") && calendarData.has(
                                "arrivalDateTimeGMT"
                            ) && calendarData.has("departureDateTimeGMT")
                        ){
                            departureDate = calendarData.optLong("departureDateTimeGMT")
                            arrivalDate = calendarData.optLong("arrivalDateTimeGMT")
                            val formatDepartureDate = calendarData.optLong("departureDateTime")
                            val formatArrivalDate = calendarData.optLong("arrivalDateTime")
                            val simpleDateFormatTar = DateFormatter("HH:mm", Locale.ENGLISH)
                            simpleDateFormatTar.setTimeZoneId("UTC")
                            departureTime = simpleDateFormatTar.formatDate(Date(formatDepartureDate))
                            arrivalTime = simpleDateFormatTar.formatDate(Date(formatArrivalDate))
                        }else{
                            // Otherwise dates are strings in the pattern below. An absent or
                            // unparsable one becomes 0L, which eventExists treats as no match.
                            val formatDepartureDate = calendarData.optString("depGMTDateTime")
                            val simpleDateFormatRec =  "EEE MMM dd HH:mm:ss z yyyy"
                            departureDate = formatDepartureDate.toDate(simpleDateFormatRec, Locale.ENGLISH)?.time ?: 0L
                            departureTime = calendarData.optString("depTime")
                            val formatArrivalDate = calendarData.optString("arrGMTDateTime")
                            arrivalDate = formatArrivalDate.toDate(simpleDateFormatRec, Locale.ENGLISH)?.time ?: 0L
                            arrivalTime = calendarData.optString("arrivalTime")
                        }
                        if (calId == -1){
                            return
                        }
                        val formatting = LocalizedStrings.getText("tx_merci_ts_search_To")
                        val to = listOf(formatting)
                        // {0} takes the localized "to" text, and the %n$s slots are filled below
                        // with the flight number and the two "City (CODE)" labels.
                        val title = "%1\$s - %2\$s  {0}  %3\$s "
                                .formatValues(to)
                        val departureLocation = calendarData.optString("departureCityName")
                        val arrivalLocation = calendarData.optString("arrivalCityName")
                        val departureAirportCode = calendarData.optString("departureAirportCode")
                        val departureLocationTitle = String.format("%s (%s)", departureLocation, departureAirportCode.toUpperCase())
                        val arrivalAirportCode = calendarData.optString("arrivalAirportCode")
                        val arrivalLocationTitle = String.format("%s (%s)", arrivalLocation, arrivalAirportCode.toUpperCase())

                        val eventTitle = String.format(title, flightNumber, departureLocationTitle, arrivalLocationTitle)
                        // The match is on the first word of existing titles, which here is
                        // flightNumber. A flight already in the calendar is skipped; the others
                        // are still added.
                        if(eventExists(context, departureDate, arrivalDate, flightNumber)){
                            continue
                        }

                        val departureTimeDetail = String.format("%1\$s (%2\$s time)", departureTime, departureLocation)
                        val arrivalTimeDetail = String.format("%1\$s (%2\$s time)", arrivalTime, arrivalLocation)

                        val descriptionText = LocalizedStrings.getText("tx_merciapps_calendar_description")
                        val departureAirport = calendarData.optString("departureAirportName")
                        val arrivalAirport = calendarData.optString("arrivalAirportName")
                        val description = descriptionText.formatValues(listOf(departureAirport, departureTimeDetail, arrivalAirport, arrivalTimeDetail))

                        // Trips flagged onHold get neither an event nor a toast.
                        val hold = tripList.optString("onHold")
                        if (!hold.asBoolean()){
                            insertEvent(departureDate, arrivalDate, eventTitle, description.toString(), departureLocation, calId, context)
                            // This runs on the worker thread started in loadTripData, so the toast
                            // is posted to the UI thread.
                            context.runOnUiThread{
                                val msgToast = LocalizedStrings.getText("tx_merciapps_calendar_your_trip_added")
                                es.dmoral.toasty.Toasty.error(context, msgToast, 1, false).show()
                            }
                        }
                    }
                }
            }
        }
    }

    fun syncCalendar(activity: WebViewActivity) {
        // A blank stored email means no calendar has been matched yet, so the account picker opens
        // with request code 2.
        val emailId = AppPreferences.appSharedPreferences.getString("EMAIL_ID", "")!!
        if (emailId.isEmpty()) {
            chooseAccount(activity)
        }else{
            val emailId = AppPreferences.appSharedPreferences.getString("EMAIL_ID", "")!!
            loadTripData(activity, "tripData", emailId)
        }
    }

    fun showPermissionDialog(data: String, context: Context, activity: WebViewActivity) {
        val alertTitle = LocalizedStrings.getText("tx_merciapps_calendar_access_title")
        val appName = LocalizedStrings.getText("tx_merciapps_company")
        val appTitle = listOf(appName)
        val title = alertTitle.formatValues(appTitle)
        val message = LocalizedStrings.getText("tx_merciapps_calendar_permission_description")

        // The dialog is kept so the button handlers can dismiss it. It is not cancelable, so one
        // of the two buttons must be chosen.
        dialog = context.alert(message, title) {
            positiveButton(LocalizedStrings.getText("tx_merciapps_allow")) {
                dialog?.dismiss()
                // The data is stored before the permission request (code 3), so it is still in
                // tripData when the result comes back.
                tripData = data
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                    ), 3
                )
            }
            negativeButton(LocalizedStrings.getText("tx_merciapps_dont_allow")) {
                dialog?.dismiss()
                val editor = AppPreferences.appSharedPreferences.edit()
                editor.putBoolean("allow_access_calendar", false)
                editor.apply()
                val currentView = activity.currentFocus
                // The settings hint needs a focused view to anchor to; without one, nothing is
                // shown.
                if(currentView != null) {
                    ImageLoader.showSettingsMessage(
                        currentView,
                        context,
                        LocalizedStrings.getText("tx_merciapps_calendar_access_denied"),
                        LocalizedStrings.getText("tx_merciapps_settings"),
                    )
                }
            }
            isCancelable = false
        }.show() as AlertDialog
    }

    fun findCalendarId(emailId : String, context : Context): Int {
        val projection = arrayOf("_id", "account_name")

        // Matches calendars whose account name, and also name or display name, equal the email.
        // Only the first row is used, and its account column is checked again.
        val calendars = Uri.parse("content://com.android.calendar/calendars")
        var calendarId = -1
        val managedCursor = context.contentResolver.query(
            calendars, projection,
            "account_name=? and (name=? or calendar_displayName=?)", arrayOf(emailId, emailId, emailId), null
        )?.apply {
            if (moveToFirst() && this.getString(1) == emailId) {
                calendarId = getInt(0)
            }
            close()
        }
        // The email is saved only when a calendar matched, so syncCalendar keeps opening the
        // picker until one does.
        if (calendarId != -1){
            val editor = AppPreferences.appSharedPreferences.edit()
            editor.putString("EMAIL_ID", emailId)
            editor.apply()
        }
        return calendarId
    }

    fun chooseAccount(activity: WebViewActivity) {
        val chooseIntent = AccountManager.newChooseAccountIntent(
            null, null, arrayOf("com.google"), false,
            LocalizedStrings.getText("tx_merciapps_account_chooser"), null, null, null
        )
        ActivityCompat.startActivityForResult(activity, chooseIntent, 2, null)
    }

    fun loadTripData(activity: WebViewActivity, eventName: String, email: String) {
        when(eventName){
            "tripData" -> {
                // Parsing and provider work run off the caller's thread; any failure is only
                // logged.
                thread {
                    val tempData: JSONObject
                    try{
                        tempData = JSONObject(tripData)
                        // An empty email gives -1, and addFlightEvents then inserts nothing.
                        val calId = if (email != ""){
                            findCalendarId(email, activity)
                        }else{
                            -1
                        }
                        addFlightEvents(tempData, calId, activity)
                    }catch (e: Exception){
                        Timber.e(e.toString())
                    }
                }
            }
        }
    }

    // Checks whether an event in the given time range already has a title starting with the flight number.
    fun eventExists(context: Context, startDate: Long, endDate: Long, flightNumber: String) : Boolean {
        val EVENT_PROJECTION = arrayOf(CalendarContract.Events.TITLE)
        // Non-positive times, such as the 0L date fallback, skip the lookup and report no match.
        if (startDate > 0 && endDate > 0) {
            val cr = context.contentResolver
            // The Instances URI takes begin and end millis as path segments and returns
            // occurrences overlapping that range.
            val uriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon()
            ContentUris.appendId(uriBuilder, startDate)
            ContentUris.appendId(uriBuilder, endDate)
            val uri = uriBuilder.build()
            val cursor = cr.query(uri, EVENT_PROJECTION, null, null, null)
            if (cursor != null) {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val title = cursor.getString(0)
                        if(!TextUtils.isEmpty(title)){
                            // Titles are split on single spaces, and the first token is compared
                            // case-insensitively, so "ab123 - …" matches "AB123".
                            val titleParts = title.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (titleParts.isNotEmpty() && titleParts[0].equals(flightNumber, ignoreCase = true)){
                                cursor.close()
                                return true
                            }
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
        }
        return false
    }
}
