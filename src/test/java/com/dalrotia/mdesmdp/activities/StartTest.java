/*
 * Drives the app from the launcher under Robolectric and checks where each start and navigation
 * step lands. Each test sets up the harness first (pointAtServer, returningUser, settings) and
 * only then calls AppHarness.launch, so the start reads that state. After each tap, swipe, event
 * or button, AppHarness.follow is called before the next check, and its result is used as the
 * activity to check next. Pages are told apart by the simple class name of the fragment in the
 * main container, through the page helper; the first-run test is the only one not pointed at the
 * server.
 */
package com.dalrotia.mdesmdp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.fragment.app.Fragment;

import app.callbacks.prefs.AppPreferences;
import app.config.AppConfigHolder;
import app.events.EventBus;
import app.ui.action.TripListModifiedEvent;

import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdp.R;

import standin.StandInServer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start and its navigation, as a user reaches them from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Returns the simple class name of the fragment now in R.id.container, or an empty string when
     * that container holds none; the cast means it accepts only a MainActivity.
     */
    private static String page(Activity activity) {
        Fragment page = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
        return page == null ? "" : page.getClass().getSimpleName();
    }

    @Test
    public void firstRunChoosesCountryAndLanguageAcceptsCookiesAndOpensHome() throws Exception {
        // No returningUser call here, so the launch shows the first-run page with its preselected
        // country and language.
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.texts(activity).containsAll(List.of("Welcome", "United Kingdom", "English", "Confirm")));
        assertTrue("the splash stored the app data for the next start", AppPreferences.getPreferences().getBoolean("DB_DATA_IS_PRESENT", false));

        // Confirm keeps the preselected choices; the cookie page must then stand between it and
        // the main activity.
        assertTrue(AppHarness.tap(activity, "Confirm"));
        activity = AppHarness.follow(activity);
        assertTrue("the cookie gate holds the start", AppHarness.texts(activity).contains("Your cookie choices"));
        assertFalse(AppHarness.isMain(activity));

        assertTrue(AppHarness.tap(activity, "Accept"));
        activity = AppHarness.follow(activity);
        assertTrue(AppHarness.isMain(activity));
        assertEquals("HomeFragment", page(activity));
        assertTrue(AppPreferences.getPreferences().getBoolean("isSelectionScreenShown", false));
        assertEquals("GB", AppPreferences.getPreferences().getString("COUNTRY_SITE", ""));
        // 29L × 86,400,000 = 2,505,600,000 ms: the stored expiry must lie more than 29 days past
        // now, so any review period longer than that passes.
        assertTrue("consent holds for the review days", AppPreferences.getPreferences().getLong("COOKIE_PREFERENCE_INTERVAL", 0) > System.currentTimeMillis() + 29L * 86_400_000L);
    }

    @Test
    public void returningUserSkipsTheFirstRunPageAndTheAssetAndOpensHome() throws Exception {
        // Both calls come before launch, so the start finds the stored resources and the returning
        // user's state and goes straight to the main page.
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.isMain(activity));
        assertEquals("HomeFragment", page(activity));
        assertTrue(AppHarness.texts(activity).containsAll(List.of("[Home]", "[Book]", "[My trips]", "[Boarding passes]", "[More]")));
        // The host value equals the server's host only if the config was read from the stored
        // resources that pointPointAtServer set up, not from the bundled asset.
        assertEquals("the stored resources, not the asset", AppHarness.server().host(), AppConfigHolder.getValue("host"));
    }

    @Test
    public void resourcesOfANewerVersionComeFromTheSite() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        AppHarness.launch();
        // await repeats its check until it holds, so the resource requests may still arrive after
        // launch returns.
        StandInServer site = AppHarness.server();
        // no version stored yet: each resource of the site's version is fetched, not the global list alone
        AppHarness.await(() -> site.received().stream().map(request -> request.param("resType"))
                .collect(Collectors.toSet()).containsAll(List.of("parameters", "labels", "globalList")));
    }

    @Test
    public void cookieGateOpensAgainOnceTheConsentExpired() throws Exception {
        AppHarness.returningUser();
        // An expiry one millisecond in the past makes the stored consent count as expired at
        // launch, so the cookie page opens instead of the main page.
        AppPreferences.getPreferences().edit().putLong("COOKIE_PREFERENCE_INTERVAL", System.currentTimeMillis() - 1).commit();
        Activity activity = AppHarness.launch();
        assertFalse(AppHarness.isMain(activity));
        assertTrue(AppHarness.texts(activity).contains("Your cookie choices"));
    }

    @Test
    public void cookieChoicesOfAPlainPreferenceWithNoReviewDaysAreSaved() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        // The site settings change after launch but before Settings opens, so the cookie row reads
        // a plain preference with an empty review-days value.
        AppHarness.settings("enableCookiePreference2", "TRUE", "enableCookiePreferenceReview", "");
        AppHarness.fromMore(main, "Settings");
        assertTrue(AppHarness.tap(main, "Cookies"));
        AppHarness.follow(main);
        assertTrue(AppHarness.texts(main).contains("Analytics cookies"));
        assertTrue(AppHarness.tap(main, "Accept"));
        AppHarness.follow(main);
        // A non-empty save date shows the choice was stored even though no review interval could
        // be worked out.
        assertFalse("the consent date is saved", AppPreferences.getPreferences().getString("COOKIE_SAVE_DATE", "").isEmpty());
    }

    @Test
    public void eachPageTypeOpensItsPageAndBackLeavesIt() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        MainActivity main = (MainActivity) AppHarness.launch();
        // Pairs of page type and expected fragment name; HOME comes last so the loop leaves the
        // home page on screen for the steps after it.
        String[][] pages = {
                {"BOOKFLIGHT", "SearchPageFragment"}, {"RETRIEVE", "TripFragment"}, {"BOARDINGPASS", "BoardingPassFragment"},
                {"MORE", "MorePageFragment"}, {"SETTING", "SettingsFragment"}, {"LOGIN", "LoginFragment"},
                {"TIMETABLE", "TimeTableFragment"},
                {"HOME", "HomeFragment"}};
        for (String[] type : pages) {
            // Each type goes to the navigator as a custom button, with ADD_TO_BACKSTACK set to
            // true in a mutable HashMap copy of the flags.
            main.getNavigator().handleCustomButton(new app.mobile.modules.shared.components.buttons.CustomButton(type[0], null, type[0], null, null, 6),
                    new java.util.HashMap<>(java.util.Map.of("ADD_TO_BACKSTACK", true)), null, "");
            AppHarness.follow(main);
            assertEquals(type[0], type[1], page(main));
        }
        AppHarness.fromMore(main, "Flight status");
        assertEquals("FlightStatusFragment", page(main));
        // Flight status was reached from More, so back must return to MorePageFragment and not to
        // the page before More.
        main.onBackPressed();
        AppHarness.follow(main);
        assertEquals("back leaves a page reached from More", "MorePageFragment", page(main));
        assertTrue(AppHarness.tap(main, "Flight status"));
        AppHarness.follow(main);
        assertEquals("a page left by back opens again", "FlightStatusFragment", page(main));
        // Going to another tab and then to Home checks that a tab left while a page was over it
        // still opens again.
        assertTrue(AppHarness.tap(main, "My trips"));
        AppHarness.follow(main);
        assertTrue(AppHarness.tap(main, "Home"));
        AppHarness.follow(main);
        assertEquals("a tab reached over a page opens again", "HomeFragment", page(main));

        // The phone has a dialer.
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        // Registers an activity for ACTION_DIAL on this number, so the dial intent resolves on the
        // test phone.
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:+420123")), dialer);
        // The button's JSON carries only the bare number; the started intent must turn it into a
        // tel: URI for ACTION_DIAL.
        main.getNavigator().handleCustomButton(new app.mobile.modules.shared.components.buttons.CustomButton("BOOKBYPHONE", null, "Call us", "{\"url\":\"+420123\"}", null, 6),
                new java.util.HashMap<>(), null, "");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+420123", dial.getDataString());
    }

    @Test
    public void tabsOpenTheirPagesAndNavigationRequestsReachThePageHost() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.tap(activity, "Book"));
        AppHarness.follow(activity);
        assertEquals("SearchPageFragment", page(activity));
        assertTrue(AppHarness.texts(activity).contains("Search flights"));

        // The event holds a weak reference to the running main activity, and the request it
        // carries must replace the Book page with the cookie banner.
        EventBus.getStore().dispatch(new TripListModifiedEvent("SETTINGS", "COOKIE_PREFERENCE", new WeakReference<>((MainActivity) activity), null));
        AppHarness.follow(activity);
        assertEquals("CookieBannerFragment", page(activity));
    }

    @Test
    public void shortcutsOfferBookingAndTripsAndOpenTheirPage() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        List<String> ids = new ArrayList<>();
        ShortcutInfoCompat book = null;
        // Collects every dynamic shortcut id for the assertion message and keeps the BOOKFLIGHT
        // shortcut, whose intent opens the app below.
        for (ShortcutInfoCompat shortcut : ShortcutManagerCompat.getDynamicShortcuts(activity)) {
            ids.add(shortcut.getId());
            if (shortcut.getId().equals("BOOKFLIGHT")) book = shortcut;
        }
        assertTrue(ids.toString(), ids.containsAll(List.of("BOOKFLIGHT", "RETRIEVE")));

        // The first activity is finished before the shortcut's intent is started, so the opened
        // activity comes from that intent alone.
        activity.finish();
        Activity opened = AppHarness.follow(AppHarness.start(book.getIntent()));
        assertTrue(AppHarness.isMain(opened));
        assertEquals("SearchPageFragment", page(opened));
    }

    /** Fills the fields of the page on screen and taps [button]; returns the texts of the stand-in's page that the web view shows. */
    private static List<String> webPageFor(Activity main, String button, String[][] fields) throws Exception {
        // Each field is looked up by its id or label; the field's name is the assertion message,
        // so a missing field is named on failure.
        for (String[] field : fields) assertTrue(field[0], AppHarness.type(main, field[0], field[1]));
        assertTrue(AppHarness.tap(main, button));
        Activity web = AppHarness.follow(main);
        assertEquals("WebViewActivity", web.getClass().getSimpleName());
        return AppHarness.texts(web);
    }

    @Test
    public void checkinFindsTheBookingByReferenceAndLastName() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        // the home page's third card
        assertTrue(AppHarness.swipe(main, "Book a flight"));
        assertTrue(AppHarness.swipe(main, "Timetable"));
        // The third home card's Check in opens the check-in form whose fields webPageFor fills in.
        assertTrue(AppHarness.tap(main, "Check in"));
        AppHarness.follow(main);
        // The last name and the booking reference must together find the booking, whose passenger
        // and route then show in the web view.
        List<String> page = webPageFor(main, "checkinStart", new String[][] {{"checkinLastName", "Novak"}, {"checkinReference", "abc123"}});
        assertTrue(page.toString(), page.contains("Jana Novak") && page.contains("DR123 PRG - LHR"));
    }

    @Test
    public void flightStatusShowsTheScheduledFlightOnThatDay() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        AppHarness.fromMore(main, "Flight status");
        // The flight number is typed without its prefix; the page must still show the flight with
        // the prefix, its times and its status.
        List<String> page = webPageFor(main, "flightStatusSearch", new String[][] {{"flightNumber", "123"}, {"flightDate", "2026-12-24"}});
        assertTrue(page.toString(), page.containsAll(List.of("DR123", "PRG 10:05 - LHR 11:20", "Cancelled")));
    }

    @Test
    public void navigationRequestsWaitForThePageHost() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        // The event is sent before any activity exists and carries no activity reference; it must
        // be held and carried out once the main activity is up.
        EventBus.getStore().dispatch(new TripListModifiedEvent("SETTINGS", "COOKIE_PREFERENCE", null, null));
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.isMain(activity));
        assertEquals("CookieBannerFragment", page(activity));
    }
}
