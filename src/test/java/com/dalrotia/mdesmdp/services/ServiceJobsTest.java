package com.dalrotia.mdesmdp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import app.callbacks.prefs.AppPreferences;
import app.config.AppConfigHolder;
import app.events.EventBus;
import app.ui.action.TripListModifiedEvent;
import com.dalrotia.mdesmdp.activities.LaunchActivity;
import com.dalrotia.mdesmdp.activities.MainActivity;
import com.dalrotia.mdesmdp.services.fcm.MessagingService;
import com.dalrotia.mdesmdp.services.localnotifications.RemindersAlarmReceiver;
import com.dalrotia.mdesmdp.services.localnotifications.RemindersReceiverService;
import com.dalrotia.mdesmdp.services.localnotifications.RemindersTriggerService;
import com.google.firebase.messaging.RemoteMessage;
import core.app.base.features.model.push.PushNotification;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import app.callbacks.DatabaseReader;
import app.checkin.AppEnvironment;
import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdesmdp.services.applaunch.AppLaunchManager;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The services that hang off the start, each started as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    @Before
    public void freshProcess() {
        // The app-launch call goes out once per process, and JobIntentService keeps its job
        // scheduler per process; each test is a new start of the app.
        AppLaunchManager.Companion.setLaunchCompleted(false);
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }

    private static long appLaunches() throws Exception {
        return AppHarness.server().received().stream()
                .filter(r -> "MAppLaunch".equals(r.param("UI_EMBEDDED_TRANSACTION"))).count();
    }

    @Test
    public void anOlderAppIsOfferedTheUpgradeOncePerWindowAndUpgradeOpensTheStore() throws Exception {
        AppEnvironment.setAppVersionCode("150");
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        AppHarness.await(() -> AppHarness.texts(main).contains("A new version of the app is out."));
        assertTrue(AppHarness.texts(main).contains("Update now for the latest features."));

        assertTrue(AppHarness.tap(main, "Update"));
        Intent store = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrotia.mdp", store.getDataString());

        long before = appLaunches();
        AppLaunchManager.Companion.setLaunchCompleted(false);
        Activity again = AppHarness.follow(org.robolectric.Robolectric.buildActivity(main.getClass()).setup().get());
        AppHarness.await(() -> {
            try {
                return appLaunches() > before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        AppHarness.follow(again);
        assertFalse("the optional upgrade waits for its window", AppHarness.texts(again).contains("A new version of the app is out."));
    }

    @Test
    public void theStartRefreshesTheAirportListWhenTheSiteHasANewerOne() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        AppHarness.launch();
        AtomicReference<String> version = new AtomicReference<>("");
        AtomicReference<String> airports = new AtomicReference<>();
        AppHarness.await(() -> {
            if ("PARAMETER=1|GLOBAL=1|LABEL=1".equals(version.get())) return true;
            if (version.get() != null) {
                version.set(null);
                DatabaseReader.Companion.read("DB_DYNAMIC_RESOURCE_VERSION", value -> {
                    version.set(String.valueOf(value));
                    return Unit.INSTANCE;
                });
            }
            AppHarness.idle();
            return false;
        });
        DatabaseReader.Companion.read("airportList", value -> {
            airports.set(value);
            return Unit.INSTANCE;
        });
        AppHarness.await(() -> airports.get() != null);
        assertTrue(airports.get(), airports.get().contains("{\"name\":\"Prague\",\"code\":\"PRG\"}"));
    }

    /** What the system's job scheduler does with work the app enqueued: runs it in the service. */
    private static void runJob(Class<? extends JobIntentService> type, Intent work) throws Exception {
        JobIntentService service = Robolectric.setupService(type);
        Method onHandleWork = type.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, work);
    }

    private static boolean jobPendingFor(Class<?> service) {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        return scheduler.getAllPendingJobs().stream().anyMatch(job -> job.getService().getClassName().equals(service.getName()));
    }

    @Test
    public void aDeliveredPushIsShownAndItsTapOpensThePageHostWithIt() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        AppHarness.launch();
        MessagingService messaging = Robolectric.setupService(MessagingService.class);
        messaging.onNewToken("device-token-1");
        assertEquals("device-token-1", AppPreferences.getPreferences().getString("FCM_TOKEN", null));

        messaging.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("title", "Gate change")
                .addData("body", "DR123 now leaves from gate B4.").addData("cta-type", "RETRIEVE").build());
        AppHarness.idle();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Gate change", shadowOf(shown).getContentTitle());
        assertEquals("DR123 now leaves from gate B4.", shadowOf(shown).getContentText());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("RETRIEVE", ((PushNotification) tap.getSerializableExtra("PushNotification")).getType());
    }

    @Test
    public void anUpdatedTripListSetsTheCheckInAlarmAndTheAlarmShowsTheNoticeInAColdProcess() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        AppHarness.launch();
        Application app = RuntimeEnvironment.getApplication();
        long departure = System.currentTimeMillis() + 30 * 3_600_000L;
        String flights = new JSONArray().put(new JSONObject().put("beginDateTimeGMT", departure).put("eloc", "LHR")).toString();
        Bundle trips = new Bundle();
        trips.putString("UPDATED_TRIP_LIST", new JSONArray().put(new JSONObject().put("bookingRef", "REM123")
                .put("eLoc", "LHR").put("allTripJson", flights)).toString());
        EventBus.getStore().dispatch(new TripListModifiedEvent("TRIPS", "DISPATCH_TO_WATCH", null, trips));
        assertTrue(jobPendingFor(RemindersTriggerService.class));
        runJob(RemindersTriggerService.class, new Intent(app, RemindersTriggerService.class).putExtra("dataBundle", trips));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(departure - 24 * 3_600_000L, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new RemindersAlarmReceiver().onReceive(app, fired);
        assertTrue(jobPendingFor(RemindersReceiverService.class));

        // The alarm wakes a process that has not loaded its config yet.
        AppConfigHolder.Companion.setSiteParams("{}");
        AppConfigHolder.Companion.setLabels("{}");
        runJob(RemindersReceiverService.class, fired);
        AppHarness.await(() -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Check-in open", shadowOf(notice).getContentTitle());
        assertEquals("Check-in for your flight to LHR is open in " + app.getString(com.dalrotia.mdp.R.string.app_name) + ".",
                shadowOf(notice).getContentText());
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("MYTRIPS", tap.getStringExtra("intent_key_destination"));
    }

    @Test
    public void theMorePageListsTheConfiguredButtonsAndItsSettingsSaveTheReminderSwitch() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        assertTrue(AppHarness.tap(main, "More"));
        AppHarness.follow(main);

        assertTrue(AppHarness.tap(main, "Settings"));
        AppHarness.follow(main);
        assertTrue(AppHarness.texts(main).contains("Check-in reminders"));
        assertTrue(AppHarness.texts(main).containsAll(java.util.Arrays.asList("COUNTRY AND LANGUAGE", "English", "United Kingdom")));
        assertTrue(AppPreferences.getPreferences().getBoolean("pref_local_notification", true));
        assertTrue(AppHarness.tap(main, "medium_switch_comp"));
        assertFalse(AppPreferences.getPreferences().getBoolean("pref_local_notification", true));
    }
}
