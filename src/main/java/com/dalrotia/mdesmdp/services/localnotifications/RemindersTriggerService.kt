/*
 * Schedules exact check-in reminder alarms for the trips passed in a bundle, and cancels alarms
 * from earlier runs that are no longer needed. onHandleWork reads the alarm codes stored under
 * "REMINDERS_KEY" into scheduledIds. Each newly scheduled code is added to pendingIds and removed
 * from scheduledIds. pendingIds is then stored as the new set, and whatever is left in
 * scheduledIds is cancelled. Each alarm sends a broadcast to RemindersAlarmReceiver carrying the
 * destination and the booking reference.
 */
package com.dalrotia.mdesmdp.services.localnotifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.JobIntentService
import com.dalrotia.mdesmdp.navigation.CheckInReminders
import app.booking.convert.TripParser
import app.config.AppConfigHolder
import app.callbacks.prefs.PreferencesProvider
import app.checkin.trip.TripObject
import app.logging.AppLog
import java.util.Date

class RemindersTriggerService : JobIntentService() {

    private var pendingIds: MutableSet<String> = mutableSetOf()
    private var scheduledIds: MutableSet<String>? = null
    private var appContext: Context? = null

    companion object {
        // Call to enqueue work for this job service.
        fun enqueueWork(context: Context, mBundle: Bundle) {
            val mIntent = Intent(context, RemindersTriggerService::class.java)
            mIntent.putExtra("dataBundle",mBundle)
            // JobIntentService needs the same job id for every enqueue to a given service class,
            // so all work shares baseRequestCode 333.
            JobIntentService.enqueueWork(context, RemindersTriggerService::class.java, baseRequestCode, mIntent)
        }

        private var baseRequestCode = 333
    }

    /**
     * Any alarm with the same request code is cancelled first, so rescheduling replaces it rather
     * than duplicating it. A globalAlarm of zero or less only cancels. Any positive value is a
     * wall-clock time in milliseconds for RTC_WAKEUP.
     */
    private fun scheduleAlarm(notificationAlarmCode: Int, globalAlarm: Long, destination: String, bookingRef: String) {
        val mAlarmManager = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val localAlarmIntent = Intent("android.media.action.DISPLAY_NOTIFICATION")
        localAlarmIntent.setClass(this, RemindersAlarmReceiver::class.java)
        localAlarmIntent.addCategory(Intent.CATEGORY_DEFAULT)
        localAlarmIntent.putExtra("intent_key_destination", destination)
        localAlarmIntent.putExtra("intent_key_booking_ref", bookingRef)

        val operation = PendingIntent.getBroadcast(this, notificationAlarmCode, localAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        mAlarmManager.cancel(operation)
        if (globalAlarm > 0) {
            AppLog.log("Notification: Firing alarm for $notificationAlarmCode and $destination and $bookingRef")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, globalAlarm, operation)
            } else {
                mAlarmManager.set(AlarmManager.RTC_WAKEUP, globalAlarm, operation)
            }
        }
    }

    private fun scheduleCheckinAlarms(trip: TripObject) {
        //only checkin reminders are implemented by now
        val currentTime = Date()

        var checkinWindow = AppConfigHolder.remoteConfig.getValue("checkinWindow")
        // A missing check-in window, or a window of "0", turns reminders off for this trip. Its
        // old codes stay in scheduledIds and are cancelled later.
        if (checkinWindow.isEmpty() || "0" == checkinWindow) {
            return
        }

        //create alarm timestamps
        val flightListJson = trip.allTripJson
        if(trip.onHold || flightListJson == null || trip.bookingRef == null){
            return
        }
        val alarmTimestamps = CheckInReminders.buildReminderTimes(flightListJson, currentTime, checkinWindow)

        //cancel old ones and schedule the new ones
        var listIterator = 0
        for (alarm in alarmTimestamps) {
            // The code is the hash of the booking reference plus the index, for example "ABC123 -
            // 0" and then "ABC123 - 1". The same reminder position gets the same code on every
            // run, which lets the old alarm be replaced and keeps it from being cancelled.
            val notificationAlarmCode = (trip.bookingRef!!+" - ${listIterator}").hashCode()
            pendingIds.add(notificationAlarmCode.toString())
            scheduledIds?.remove(notificationAlarmCode.toString())
            scheduleAlarm(notificationAlarmCode, alarm.first, alarm.second, trip.bookingRef!!)
            listIterator++
        }
    }

    /**
     * PendingIntent matching ignores extras, so an intent with the same action, component and
     * category, plus the stored request code, finds the alarm set in scheduleAlarm. Stored codes
     * are strings, so they are parsed back to Int.
     */
    private fun cancelAlarms(oldIds :Set<String>?) {
        oldIds?.forEach {
            val mAlarmManager = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val localAlarmIntent = Intent("android.media.action.DISPLAY_NOTIFICATION")
            localAlarmIntent.setClass(this, RemindersAlarmReceiver::class.java)
            localAlarmIntent.addCategory(Intent.CATEGORY_DEFAULT)

            val operation = PendingIntent.getBroadcast(this, it.toInt(), localAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            mAlarmManager.cancel(operation)
        }
    }

    override fun onHandleWork(mIntent: Intent) {
        appContext = applicationContext
        // Fields live on the service instance, so pendingIds is reset for each work item.
        pendingIds = mutableSetOf()
        val bundle = mIntent.getBundleExtra("dataBundle")
        val updatedTripList = bundle?.getString("UPDATED_TRIP_LIST") ?: ""
        scheduledIds = PreferencesProvider.appPreferences.sharedPreferences.getStringSet(
                "REMINDERS_KEY", setOf())?.toMutableSet()
        val checkInType = AppConfigHolder.remoteConfig.getValue("checkinType")
        // For any check-in type other than SSCI, no alarms are scheduled. An empty set is stored,
        // and every previously scheduled alarm is cancelled.
        if(checkInType.isNotEmpty() && "SSCI" == checkInType) {
            val trips = TripParser.instance.parseTrips(updatedTripList)
            for (trip in trips) {
                AppLog.log("Notification : " + "Calling Checkin Status For ${trip.eLoc}")
                scheduleCheckinAlarms(trip)
            }
        }
        // The new code set is saved before the cancellation, so the next run compares against the
        // alarms that are actually active.
        PreferencesProvider.appPreferences.sharedPreferences.edit()
                .putStringSet("REMINDERS_KEY", pendingIds).apply()

        cancelAlarms(scheduledIds)
    }
}
