/*
 * Shows a local check-in reminder notification when an alarm fires for a booking. When the remote
 * config is not loaded yet, it first loads the theme files and config, either from stored data
 * when the stored app version matches or through a fresh app-data fetch, and then builds the
 * notification. onHandleWork blocks on the loadDone latch until the asynchronous load callback
 * counts it down, so the job does not end before the notification is posted. The notification is
 * shown only when the config flag notifyCheckin is true, the user preference is on, and the intent
 * carries both a destination and a booking reference.
 */
package com.dalrotia.mdesmdp.services.localnotifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import java.util.concurrent.CountDownLatch
import com.dalrotia.mdesmdp.activities.LaunchActivity
import com.dalrotia.mdesmdp.services.fcm.PushNotificationHandler
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.icomvision.czechairlines.R
import app.config.AppConfigHolder
import app.callbacks.DatabaseReader
import app.callbacks.prefs.PreferencesProvider
import app.font.StyleConfig
import app.browser.asBoolean
import app.browser.formatValues
import app.browser.toIntOrZero
import app.checkin.AppEnvironment
import app.checkin.params.AirportDataLoader
import lib.app.core.kit.setup.download.AppDataFetcher
import app.logging.AppLog

class RemindersReceiverService : JobIntentService() {

    companion object

    // Released once the asynchronous config load has finished, so the work is not ended early.
    @Volatile
    private var loadDone = CountDownLatch(0)

    private fun showCheckinNotification(mIntent: Intent) {
        val configResponse = AppConfigHolder.remoteConfig
        AppLog.log(configResponse.getValue("notifyCheckin").asBoolean().toString())
        // The notifyCheckin config flag turns all check-in reminders on or off, whatever the user
        // preference says.
        if(!configResponse.getValue("notifyCheckin").asBoolean()){
            return
        }

        // An unset preference counts as enabled, so reminders are shown until the user turns them
        // off.
        val notificationSetting = PreferencesProvider.appPreferences.sharedPreferences
                .getBoolean("pref_local_notification", true)

        val destination = mIntent.getStringExtra("intent_key_destination")
        val bookingRef = mIntent.getStringExtra("intent_key_booking_ref")

        if(notificationSetting && !destination.isNullOrEmpty() && !bookingRef.isNullOrEmpty()){
            AppLog.log("Notification : Alarm received for ${destination} and ${bookingRef}")
            // On API 26 and later, a notification posted to a channel that does not exist is not
            // shown, so the channel must exist before notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createDefaultChannel(applicationContext)
            }

            val notificationIntent = Intent(applicationContext, LaunchActivity::class.java)
            // A tap on the notification opens LaunchActivity with "MYTRIPS" in the destination
            // extra instead of the flight's destination.
            notificationIntent.putExtra("intent_key_destination", "MYTRIPS")
            val mAppName = applicationContext.getString(R.string.app_name)
            val mTitle = configResponse.getLocalizedValue("tx_merciapps_localnotification_checkin_open_title")
            val mText = configResponse.getLocalizedValue("tx_merciapps_local_notification_checkin_open").formatValues(listOf(destination,mAppName))
            // The request code comes from the booking reference, so each booking gets its own
            // PendingIntent, and FLAG_ONE_SHOT lets it fire only once.
            var pushPendingIntent = PendingIntent.getActivity(applicationContext, bookingRef.hashCode(), notificationIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

            val mPrimaryColor = StyleConfig.getColor("primaryColor") ?: "#000000"
            // The channel id has to match the one created in createDefaultChannel. The small icon
            // comes from PushNotificationHandler.getNotificationIcon, which uses the app's mipmap
            // icon instead on some device brands.
            val localNotif = NotificationCompat.Builder(applicationContext, "channel_default_id")
                    .setContentTitle(mTitle)
                    .setSmallIcon(PushNotificationHandler(applicationContext).getNotificationIcon(
                            R.drawable.img_app_icon_notification))
                    .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.img_notification_check_in))
                    .setColor(Color.parseColor(mPrimaryColor))
                    .setContentText(mText)
                    .setTicker(mText)
                    .setAutoCancel(true)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(mText))
                    .setContentIntent(pushPendingIntent)
                    .build()

            val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The notification id combines both hashes. A new alarm for the same booking and
            // destination replaces the shown notification, and other pairs get separate entries.
            notificationManager.notify(bookingRef.hashCode() + destination.hashCode(), localNotif)
        }
    }

    /**
     * Creating a channel whose id already exists does not add a duplicate, so this can run every
     * time a reminder fires.
     */
    private fun createDefaultChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel("channel_default_id", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Both load paths count down loadDone in a finally block, so onHandleWork is released even
     * when loading fails, reports false, or throws.
     */
    private fun loadConfigAndNotify(mIntent: Intent) {
        val prefs: PreferencesProvider = PreferencesProvider.appPreferences
        val isDBPresent = prefs.sharedPreferences.getBoolean("DB_DATA_IS_PRESENT", false)
        val storeAppVersion: Int = prefs.sharedPreferences.getInt("storedAppVersion", -1)
        // Stored data is reused only when the database flag is set and the stored version equals
        // the current app version. The default of -1 makes a missing version always fall through
        // to the fetch path.
        if(isDBPresent && AppEnvironment.getAppVersion().toIntOrZero() == storeAppVersion){
            fetchSiteParams {
                try {
                    if (it) {
                        showCheckinNotification(mIntent)
                    }
                } finally {
                    loadDone.countDown()
                }
            }
        }else {
            AppDataFetcher.fetch(applicationContext, AppEnvironment.getCustomerCode()){
                try {
                    if(it){
                        val fileName = "${AppEnvironment.getCustomerCode()}_appdata.json"
                        val jsonData = JsonUtils.readJsonAsset(applicationContext, "www/custom/json/$fileName")
                        if(AirportDataLoader.hasDgpServerUrl(applicationContext)){
                            val appEnvironment = AppEnvironment.getCustomerCode()
                            // If the bundled asset cannot be read, jsonData!! throws. The finally
                            // block still releases the latch, but no notification is shown.
                            AirportDataLoader.loadAirportData(jsonData!!, applicationContext, appEnvironment, null)
                        }else{
                            AppConfigHolder.remoteConfig.saveSiteParams(jsonData!!)
                        }
                        showCheckinNotification(mIntent)
                    }
                } finally {
                    loadDone.countDown()
                }
            }
        }
    }

    /**
     * The four reads are nested so they run one after another: siteParams, labels, errorList and
     * then baseParams. A null result is skipped, and the handler gets true once the last read
     * returns, even if every read was null.
     */
    private fun fetchSiteParams(handler: (result: Boolean) -> Unit) {
        DatabaseReader.instance.readResource("siteParams") { data ->
            data?.let {                    // only persist if not null
                AppConfigHolder.remoteConfig.storeSiteParams(data)
            }
            DatabaseReader.instance.readResource("labels") {
                it?.let { AppConfigHolder.remoteConfig.saveLabels(it) }
                DatabaseReader.instance.readResource("errorList") {
                    it?.let { AppConfigHolder.remoteConfig.saveErrorList(it) }
                    DatabaseReader.instance.readResource("baseParams") {
                        it?.let { AppConfigHolder.remoteConfig.saveBaseParams(it) }
                        handler(true)
                    }
                }
            }
        }
    }

    /**
     * StyleConfig is loaded only when both assets are present. Otherwise getColor may return
     * nothing, and the notification colour falls back to "#000000".
     */
    private fun loadThemeFiles() {
        val mColors = JsonUtils.readJsonAsset(applicationContext, "colors.json")
        val mFonts = JsonUtils.readJsonAsset(applicationContext, "fonts.json")
        if (mColors != null && mFonts != null) {
            StyleConfig.load(mColors,mFonts)
        }
    }

    /**
     * A fresh latch with a count of 1 is set before the load starts, so the callback counts down
     * this same latch. If the callback never runs, await blocks this worker thread with no
     * timeout.
     */
    override fun onHandleWork(mIntent: Intent) {
        if(!AppConfigHolder.remoteConfig.isLoaded()) {
            loadDone = CountDownLatch(1)
            loadThemeFiles()
            loadConfigAndNotify(mIntent)
            loadDone.await()
        }else {
            showCheckinNotification(mIntent)
        }
    }
}
