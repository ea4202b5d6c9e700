/*
 * Starts the app through the harness and drives the work that hangs off its start: the app-launch
 * call and upgrade prompt, the resource refresh, push messages, check-in reminder alarms, the
 * Settings switches and the rating prompt after a booking. Effects are checked through the
 * requests the server received, stored preferences and Robolectric's shadow records of
 * notifications, alarms, dialogs and started activities. The @Before step resets per-process state
 * so each test starts like a new process. The helpers build on one another: openSettings and
 * searchForm launch a returning user, book goes from the search form to a confirmation page, and
 * leave returns to the form so book can run again.
 */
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
import com.google.firebase.messaging.RemoteMessage;
import core.app.base.features.model.push.PushNotification;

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

    /**
     * Without these resets, a launch flag or a job enqueuer left over from an earlier test in the
     * same JVM would stop the launch call or the job work of this test.
     */
    @Before
    public void freshProcess() {
        // The app-launch call goes out once per process, and JobIntentService keeps its job
        // scheduler per process; each test is a new start of the app.
        AppLaunchManager.Companion.setLaunchCompleted(false);
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }

    /**
     * Counts the received requests whose UI_EMBEDDED_TRANSACTION parameter is MAppLaunch; the
     * constant comes first in equals, so requests without that parameter are simply not counted.
     */
    private static long appLaunches() throws Exception {
        return AppHarness.server().received().stream()
                .filter(r -> "MAppLaunch".equals(r.param("UI_EMBEDDED_TRANSACTION"))).count();
    }

    @Test
    public void anOlderAppIsOfferedTheUpgradeOncePerWindowAndUpgradeOpensTheStore() throws Exception {
        // Version code 150 is set before launch, so the launch call reports an app older than the
        // one the server offers.
        AppEnvironment.setAppVersionCode("150");
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        // The prompt appears only after the launch call's answer, so the check waits for its first
        // text before reading the second.
        AppHarness.await(() -> AppHarness.texts(main).contains("A new version of the app is out."));
        assertTrue(AppHarness.texts(main).contains("Update now for the latest features."));
        // turned, the phone shows the upgrade again
        Activity turned = AppHarness.turn();
        assertTrue(AppHarness.texts(turned).contains("A new version of the app is out."));

        assertTrue(AppHarness.tap(turned, "Update"));
        // getNextStartedActivity takes the intent off the application's list, so each store check
        // reads the intent from its own tap.
        Intent store = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrotia.mdp", store.getDataString());

        // The count is taken before the reset, so the wait below ends only when a second launch
        // call has gone out for the new activity.
        long before = appLaunches();
        AppLaunchManager.Companion.setLaunchCompleted(false);
        // A second main activity is built and set up directly, standing in for a new start within
        // the same window of time.
        Activity again = AppHarness.follow(org.robolectric.Robolectric.buildActivity(main.getClass()).setup().get());
        AppHarness.await(() -> {
            try {
                return appLaunches() > before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        AppHarness.follow(again);
        // The second launch call has been answered, yet the optional upgrade must not show again
        // within its window.
        assertFalse("the optional upgrade waits for its window", AppHarness.texts(again).contains("A new version of the app is out."));
    }

    @Test
    public void theStartRefreshesTheAirportListWhenTheSiteHasANewerOne() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        AppHarness.launch();
        // The refresh is WorkManager work on its own threads: wait for the version it stores, as
        // long as a loaded machine takes.
        long end = System.currentTimeMillis() + 120_000;
        // Polls every 50 ms for up to 120,000 ms (two minutes); the assertion after the loop then
        // reports the last stored value if the time ran out.
        while (!"PARAMETER=1|GLOBAL=1|LABEL=1".equals(AppHarness.stored("DB_DYNAMIC_RESOURCE_VERSION")) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("PARAMETER=1|GLOBAL=1|LABEL=1", AppHarness.stored("DB_DYNAMIC_RESOURCE_VERSION"));
        String airports = AppHarness.stored("airportList");
        // The stored list must hold the Prague entry in exactly this JSON form, without spaces.
        assertTrue(airports, airports.contains("{\"name\":\"Prague\",\"code\":\"PRG\"}"));
    }

    /** Taps the Settings row showing [row], then [choice] in the list it opens. */
    private static void choose(Activity main, String row, String choice) throws Exception {
        assertTrue(AppHarness.tap(main, row));
        AppHarness.follow(main);
        // The screen texts are the assertion message, so a missing choice shows which options the
        // list offered.
        assertTrue(AppHarness.texts(main).toString(), AppHarness.tap(main, choice));
    }

    @Test
    public void aDeliveredPushIsShownAndItsTapOpensThePageHostWithIt() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        AppHarness.launch();
        // setupService creates the service; onNewToken must store the token under FCM_TOKEN before
        // any message arrives.
        MessagingService messaging = Robolectric.setupService(MessagingService.class);
        messaging.onNewToken("device-token-1");
        assertEquals("device-token-1", AppPreferences.getPreferences().getString("FCM_TOKEN", null));

        // The data carries the title, the body, the cta-type that picks the page opened on tap,
        // and a card URL with its expiry.
        messaging.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("title", "Gate change")
                .addData("body", "DR123 now leaves from gate B4.").addData("cta-type", "RETRIEVE")
                .addData("CARD_URL", "https://cards.example/gate").addData("CARD_EXPIRY", "4102444800000").build());
        // Runs the work posted by the message handler, so the notification exists before it is
        // read.
        AppHarness.idle();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Gate change", shadowOf(shown).getContentTitle());
        assertEquals("DR123 now leaves from gate B4.", shadowOf(shown).getContentText());
        // The notification's tap intent must open MainActivity with a PushNotification extra whose
        // type is the message's cta-type.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("RETRIEVE", ((PushNotification) tap.getSerializableExtra("PushNotification")).getType());
        // The card URL from the message is kept in the preferences apart from the notification.
        assertEquals("https://cards.example/gate", AppPreferences.getPreferences().getString("PUSH_NOTIFICATION_CUSTOM_CARD_URL", ""));
    }

    @Test
    public void anUpdatedTripListSetsTheCheckInAlarmAndTheAlarmShowsTheNoticeInAColdProcess() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        AppHarness.launch();
        Application app = RuntimeEnvironment.getApplication();
        // 30 × 3,600,000 = 108,000,000 ms ahead; the alarm is expected 24 hours (86,400,000 ms)
        // before that, that is 21,600,000 ms, six hours, from now.
        long departure = System.currentTimeMillis() + 30 * 3_600_000L;
        String flights = new JSONArray().put(new JSONObject().put("beginDateTimeGMT", departure).put("eloc", "LHR")).toString();
        Bundle trips = new Bundle();
        // allTripJson holds the flight array as a JSON string nested inside the trip object, not
        // as an array.
        trips.putString("UPDATED_TRIP_LIST", new JSONArray().put(new JSONObject().put("bookingRef", "REM123")
                .put("eLoc", "LHR").put("allTripJson", flights)).toString());
        // A TRIPS event with DISPATCH_TO_WATCH hands the updated trip list over in its bundle; the
        // alarm is set in answer to it.
        EventBus.getStore().dispatch(new TripListModifiedEvent("TRIPS", "DISPATCH_TO_WATCH", null, trips));
        // peekNextScheduledAlarm leaves the alarm in place for the wait, and getNextScheduledAlarm
        // then takes it off the list to read it.
        AppHarness.await(() -> shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(departure - 24 * 3_600_000L, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The alarm wakes a process that has not loaded its config yet.
        AppConfigHolder.Companion.setSiteParams("{}");
        AppConfigHolder.Companion.setLabels("{}");
        // The receiver is called directly with the intent the alarm would have fired, after the
        // config was emptied above.
        new RemindersAlarmReceiver().onReceive(app, fired);
        AppHarness.await(() -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Check-in open", shadowOf(notice).getContentTitle());
        // The expected text ends with the app_name string resource, read from the application so
        // it matches the build.
        assertEquals("Check-in for your flight to LHR is open in " + app.getString(com.dalrotia.mdp.R.string.app_name) + ".",
                shadowOf(notice).getContentText());
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        // The tap goes through LaunchActivity rather than MainActivity, and names MYTRIPS as its
        // destination.
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("MYTRIPS", tap.getStringExtra("intent_key_destination"));
    }

    /** Settings from the More page. */
    private static Activity openSettings() throws Exception {
        // Launches a returning user pointed at the server and opens Settings from the More page;
        // returns what fromMore returns.
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        return AppHarness.fromMore(main, "Settings");
    }

    /**
     * Calls getClass on the container's fragment directly, so it expects a fragment to be there.
     */
    private static String page(Activity main) {
        return ((MainActivity) main).getSupportFragmentManager().findFragmentById(com.dalrotia.mdp.R.id.container).getClass().getSimpleName();
    }

    @Test
    public void theMorePageOpensItsSocialLinkAndItsSettingsSaveTheReminderSwitch() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        // Calendar sync is turned off before More opens, so the Settings page built later shows no
        // calendar switch.
        AppHarness.settings("enableCalendarSync", "FALSE");
        assertTrue(AppHarness.tap(main, "More"));
        AppHarness.follow(main);
        assertTrue(AppHarness.tap(main, "Dalrotia on the web"));
        // The social row starts a view intent for its link rather than opening a page inside the
        // app.
        Intent link = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://social.dalrotia.example/", link.getDataString());

        assertTrue(AppHarness.tap(main, "Settings"));
        AppHarness.follow(main);
        assertTrue(AppHarness.texts(main).contains("Check-in reminders"));
        assertTrue(AppHarness.texts(main).containsAll(java.util.Arrays.asList("COUNTRY AND LANGUAGE", "English", "United Kingdom")));
        assertFalse("no calendar switch where the site has no calendar sync", AppHarness.texts(main).contains("Add trips to calendar"));
        // Reading with a default of true and then expecting false after the tap shows the tap
        // wrote the value, not that it was missing.
        assertTrue(AppPreferences.getPreferences().getBoolean("pref_local_notification", true));
        assertTrue(AppHarness.tap(main, "medium_switch_comp"));
        assertFalse(AppPreferences.getPreferences().getBoolean("pref_local_notification", true));
    }

    @Test
    public void settingsChangeTheCountryAndTheOperationalPushSwitchRegistersTheStoredTrips() throws Exception {
        Activity main = openSettings();
        // The choice label has two spaces between the code and the name, as the country list shows
        // it.
        choose(main, "United Kingdom", "CZ  Czech Republic");
        assertEquals("CZ", AppPreferences.getPreferences().getString("COUNTRY_SITE", ""));
        // The new country must reach both the stored preference and AppEnvironment.
        assertEquals("CZ", AppEnvironment.getCountrySite());
        assertTrue(AppHarness.texts(main).contains("Czech Republic"));

        // A trip stored by an earlier start, and the device's push token.
        long day = 86_400_000L;
        long now = System.currentTimeMillis();
        // A trip booked one day ago and departing in ten days, saved under its booking reference
        // as an earlier start would have left it.
        DatabaseReader.Companion.save("DB_TRIPLIST", new JSONObject().put("SET123", new JSONArray().put(new JSONObject()
                .put("bookingRef", "SET123").put("bookingDate", now - day)
                .put("segments", new JSONArray().put(new JSONObject().put("departureDateTimeGMT", now + 10 * day))))).toString(), null);
        AppPreferences.getPreferences().edit().putString("FCM_TOKEN", "device-token-2").commit();
        // The first tap switches operational pushes off, so the second tap turns them on and
        // registers the stored trip.
        assertTrue(AppHarness.tap(main, "switch_as_2_comp"));
        assertFalse(AppPreferences.getPreferences().getBoolean("pref_operational_notification", true));
        assertTrue(AppHarness.tap(main, "switch_as_2_comp"));
        // The registration reaches the server off the test thread, so await waits until it records
        // the trip with the stored token.
        AppHarness.await(() -> standin.ServicesHandlers.registration("DALR", "SET123") != null);
        assertEquals("device-token-2", standin.ServicesHandlers.registration("DALR", "SET123").getString("token"));
        assertTrue(AppPreferences.getPreferences().getBoolean("pref_operational_notification", false));
        // A third tap switches off again, and the server's registration for the trip must go away.
        assertTrue(AppHarness.tap(main, "switch_as_2_comp"));
        AppHarness.await(() -> standin.ServicesHandlers.registration("DALR", "SET123") == null);
    }

    @Test
    public void settingsChangeTheLanguageAndTheConfigOfThatLanguageIsLoaded() throws Exception {
        Activity main = openSettings();
        choose(main, "English", "CZ  Čeština");
        // Lets the language change finish its posted work before the stored language and the
        // screen are read.
        AppHarness.idle();
        assertEquals("CZ", AppPreferences.getPreferences().getString("LANGUAGE", ""));
        assertEquals("CZ", AppEnvironment.getCurrentLanguage());
        assertTrue(AppHarness.texts(main).toString(), AppHarness.texts(main).contains("Jazyk byl změněn"));

        main.onBackPressed();
        AppHarness.follow(main);
        // Back to More shows its title in Czech, which holds only if the labels of the new
        // language were loaded.
        assertTrue("the More page's title in Czech", AppHarness.texts(main).contains("Další"));
    }

    @Test
    public void theCalendarSwitchOfSettingsAsksForTheCalendarAndSavesTheAnswer() throws Exception {
        Activity main = openSettings();
        assertTrue(AppHarness.texts(main).contains("Add trips to calendar"));
        // Switching calendar sync on first asks in a dialog; declining stores false and leaves the
        // switch unchecked.
        assertTrue(AppHarness.tap(main, "medium_switch_switch_comp"));
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Calendar access", shadowOf(ask).getTitle().toString());
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        assertFalse(AppPreferences.getPreferences().getBoolean("allow_access_calendar", true));
        assertFalse(((android.widget.CompoundButton) main.findViewById(main.getResources().getIdentifier("medium_switch_switch_comp", "id", main.getPackageName()))).isChecked());

        assertTrue(AppHarness.tap(main, "medium_switch_switch_comp"));
        // Accepting the dialog must lead to a runtime request for both READ_CALENDAR and
        // WRITE_CALENDAR, in that order.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        String[] calendar = {android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR};
        assertEquals(java.util.List.of(calendar), java.util.List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // Allow on the permission prompt stores true; only then is the answer saved as granted.
        assertTrue(AppHarness.tap(main, "Allow"));
        assertTrue(AppPreferences.getPreferences().getBoolean("allow_access_calendar", false));
        // Switching off stores false at once, with no dialog in between.
        assertTrue(AppHarness.tap(main, "medium_switch_switch_comp"));
        assertFalse("switched off without asking", AppPreferences.getPreferences().getBoolean("allow_access_calendar", true));
    }

    @Test
    public void theCookieRowOfSettingsSavesTheChoicesAndTheNextReviewAndReturns() throws Exception {
        Activity main = openSettings();
        assertTrue(AppHarness.tap(main, "Cookies"));
        AppHarness.follow(main);
        // The Cookies row opens the cookie banner inside the main activity; Accept must bring
        // Settings back.
        assertEquals("CookieBannerFragment", page(main));
        assertTrue(AppHarness.texts(main).contains("Your cookie choices"));
        assertTrue(AppHarness.tap(main, "Accept"));
        AppHarness.follow(main);
        assertEquals("SettingsFragment", page(main));
        assertTrue(AppPreferences.getPreferences().getBoolean("COOKIE_ONE_TOGGLE_STATE", false));
        // As at the first start, the stored expiry must lie more than 29 days (2,505,600,000 ms)
        // past now.
        assertTrue(AppPreferences.getPreferences().getLong("COOKIE_PREFERENCE_INTERVAL", 0) > System.currentTimeMillis() + 29L * 86_400_000L);
    }

    /** The Book tab's form with a one-way flight from London Heathrow to New York JFK. */
    private static Activity searchForm() throws Exception {
        // Each tap picks the trip type and then, for From and To, the airport row as the list
        // labels it with two spaces after the code.
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        assertTrue(AppHarness.tap(main, "Book"));
        assertTrue(AppHarness.tap(main, "One way"));
        assertTrue(AppHarness.tap(main, "From"));
        assertTrue(AppHarness.tap(main, "LHR  London Heathrow, United Kingdom"));
        assertTrue(AppHarness.tap(main, "To"));
        assertTrue(AppHarness.tap(main, "JFK  New York JFK, United States"));
        return main;
    }

    /**
     * Books from the search form: its search opens the site's availability page, whose first
     * flight's economy fare is booked; returns the page that shows the booking's confirmation.
     */
    private static Activity book(Activity main) throws Exception {
        // The screen texts are the message, so a missing search button shows what was on screen.
        assertTrue(AppHarness.texts(main).toString(), AppHarness.tap(main, "Search flights"));
        Activity page = AppHarness.follow(main);
        // The rating prompt belongs to the confirmation page only, so the availability page must
        // not show it.
        assertFalse("the availability page asks for no rating", AppHarness.texts(page).contains("Do you like our app?"));
        assertTrue(AppHarness.texts(page).toString(), AppHarness.tap(page, "DR101 Economy"));
        // Returns the activity that follow gives after the fare tap, which is the confirmation
        // page.
        return AppHarness.follow(page);
    }

    /** The user leaves the confirmation page for the search form below it, declining its calendar prompt (asked until declined) first. */
    private static Activity leave(Activity page) throws Exception {
        // The calendar prompt is declined first only when it is showing, so the back press leaves
        // the page and does not just close the prompt.
        if (AppHarness.texts(page).contains("Calendar access")) assertTrue(AppHarness.tap(page, "Don't allow"));
        AppHarness.back(page);
        return AppHarness.follow(page);
    }

    @Test
    public void aConfirmationPageAsksForARatingAndRatingOpensTheStore() throws Exception {
        Activity page = book(searchForm());
        assertTrue(AppHarness.texts(page).toString(), AppHarness.texts(page).containsAll(java.util.Arrays.asList("Booking confirmed",
                "Do you like our app?", "Rate us", "Not really", "Later")));

        // Rate us opens the store and marks the app as rated, so the prompt is not offered again.
        assertTrue(AppHarness.tap(page, "Rate us"));
        Intent store = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrotia.mdp", store.getDataString());
        assertTrue(AppPreferences.getPreferences().getBoolean("APPLICATION_ALREADY_RATED", false));
    }

    @Test
    public void aNegativeRatingClosesThePromptForGoodAndLaterAsksAgain() throws Exception {
        Activity page = book(searchForm());
        // Later only hides the prompt; a second booking, after leave returns to the form, shows it
        // again.
        assertTrue(AppHarness.tap(page, "Later"));
        assertFalse(AppHarness.texts(page).contains("Do you like our app?"));
        page = book(leave(page));
        assertTrue("later asks again", AppHarness.texts(page).contains("Do you like our app?"));

        // Not really starts no activity, yet marks the app as rated, so the third booking's
        // confirmation shows no prompt.
        assertTrue(AppHarness.tap(page, "Not really"));
        assertEquals(null, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(AppPreferences.getPreferences().getBoolean("APPLICATION_ALREADY_RATED", false));
        page = book(leave(page));
        assertTrue(AppHarness.texts(page).contains("Booking confirmed"));
        assertFalse(AppHarness.texts(page).contains("Do you like our app?"));
    }
}
