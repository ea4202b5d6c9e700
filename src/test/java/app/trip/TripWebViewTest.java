/*
 * Drives a trip page's web view inside the running app: each test opens My trips, then the trip
 * page of booking trp123 for Doe, and works the view's client, its JavaScript bridge or the
 * calendar dialog the page raises. started() takes intents off the application's queue of started
 * activities one at a time. Each assertion that uses it therefore checks the intent of the call
 * just before it.
 */
package app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import app.callbacks.prefs.AppPreferences;
import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdp.R;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.PhoneCalendar;

/** The web view of a trip page: its link rules, back, the bridge calls a page makes, and the calendar sync. */
@RunWith(RobolectricTestRunner.class)
public class TripWebViewTest {

    @Test
    public void linksLeaveTheWebViewByTheirRulesAndBackClosesThePage() throws Exception {
        // The page opens as a user reaches it: the app starts, My trips opens, then the trip page,
        // whose activity owns the web view.
        Activity page = MyTripsTest.openTripPage(MyTripsTest.openMyTrips(TripJobsTest.start()), "trp123", "Doe");
        WebView web = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A return of true means the client handled the link itself and the web view does not load
        // it. A mailto link becomes an e-mail intent with the address as its first recipient.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@dalrotia.example"));
        assertEquals("help@dalrotia.example", started().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+420222333444"));
        assertEquals("tel:+420222333444", started().getDataString());
        // A PDF on the server's own address is still handed out of the view as an intent typed
        // application/pdf. The server's action page further down returns false and stays in the
        // web view.
        assertTrue(client.shouldOverrideUrlLoading(web, AppHarness.server().baseUrl() + "/docs/conditions.pdf"));
        assertEquals("application/pdf", started().getType());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.facebook.com/dalrotia"));
        assertEquals("https://www.facebook.com/dalrotia", started().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, AppHarness.server().baseUrl() + "/plnext/DALRDX/Override.action"));

        // Back finishes the page activity once the main looper has run.
        page.onBackPressed();
        AppHarness.idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPagesBridgeCallsReachTheApp() throws Exception {
        Activity main = MyTripsTest.openMyTrips(TripJobsTest.start());
        Activity page = MyTripsTest.openTripPage(main, "trp123", "Doe");
        // The bridge is the object registered under the name "NativeBridge". Its methods are found
        // and called by reflection, by name, as a page script calls them.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("NativeBridge");

        JSONObject device = new JSONObject((String) bridge.getClass().getMethod("getDeviceAppInfo").invoke(bridge));
        assertEquals("Dalrotia", device.getString("appName"));
        assertEquals("DX", device.getString("embeddedWeb"));
        // The token JSON is parsed and its accessToken stored in the preferences. The refresh
        // token is passed but not checked here.
        bridge.getClass().getMethod("sendRefXLoyaltyTokenData", String.class).invoke(bridge, "{\"accessToken\":\"a-1\",\"refreshToken\":\"r-1\"}");
        assertEquals("a-1", AppPreferences.getPreferences().getString("1A-LOY-ACCESS-TOKEN", ""));
        bridge.getClass().getMethod("openHyperlink", String.class).invoke(bridge, "{\"url\":\"https://www.dalrotia.example/help\"}");
        assertEquals("https://www.dalrotia.example/help", started().getDataString());

        // navigateToHome finishes the page. follow closes it and brings the host back, where the
        // Home tab shows and the preference flag records that the move came from the web view.
        bridge.getClass().getMethod("navigateToHome").invoke(bridge);
        AppHarness.follow(page);
        assertTrue(AppPreferences.getPreferences().getBoolean("NAVIGATED_FROM_WEBVIEW", false));
        assertTrue(AppHarness.texts(main).contains("Home"));
    }

    @Test
    public void tripDataOfAPageIsWrittenToTheCalendarOneEventAFlight() throws Exception {
        Activity main = TripJobsTest.start();
        PhoneCalendar calendar = AppHarness.calendar();
        // DR123 of the outbound is in the calendar already: only the return flight is added.
        calendar.events.add(new Object[] {"DR123 - Prague (PRG) to London (LHR)", 1930122300000L, 1930130400000L});
        Activity page = MyTripsTest.openTripPage(MyTripsTest.openMyTrips(main), "trp123", "Doe");

        // Opening the page first asks for calendar access in an app dialog, before any system
        // permission request exists.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Calendar access", shadowOf(ask).getTitle().toString());
        // The first Allow taps the app dialog's button. Only after that is the system request
        // pending, so the second Allow answers it and grants both calendar permissions.
        assertTrue(AppHarness.tap(page, "Allow"));
        String[] calendarPermissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        assertEquals(List.of(calendarPermissions), List.of(shadowOf(page).getLastRequestedPermission().requestedPermissions));
        assertTrue(AppHarness.tap(page, "Allow"));
        // The phone's account picker: the traveller picks the account of the calendar.
        AppHarness.follow(page);
        assertTrue(AppHarness.tap(page, "john.doe@example.com"));

        // Waiting for two events proves that only one was added beside the seeded one. The
        // expected title keeps its double spaces and trailing space exactly.
        AppHarness.await(() -> calendar.events.size() == 2);
        assertEquals("DR457 - London (LHR)  to  Prague (PRG) ", calendar.events.get(1)[0]);
        assertEquals(1930734000000L, calendar.events.get(1)[1]);
        // The name of the account picked in the system picker is stored as the e-mail preference.
        assertEquals("john.doe@example.com", AppPreferences.getPreferences().getString("EMAIL_ID", ""));
    }

    /**
     * Pops the next intent started through the application, or returns null when none is queued;
     * each call consumes one.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
