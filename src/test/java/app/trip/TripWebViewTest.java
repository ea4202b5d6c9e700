package app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import app.callbacks.prefs.AppPreferences;
import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdp.R;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The web view of a trip page: its link rules, back, the bridge calls a page makes, and the calendar sync. */
@RunWith(RobolectricTestRunner.class)
public class TripWebViewTest {

    @Test
    public void linksLeaveTheWebViewByTheirRulesAndBackClosesThePage() throws Exception {
        Activity page = MyTripsTest.openTripPage(MyTripsTest.openMyTrips(TripJobsTest.start()), "trp123", "Doe");
        WebView web = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@dalrotia.example"));
        assertEquals("help@dalrotia.example", started().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+420222333444"));
        assertEquals("tel:+420222333444", started().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, AppHarness.server().baseUrl() + "/docs/conditions.pdf"));
        assertEquals("application/pdf", started().getType());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.facebook.com/dalrotia"));
        assertEquals("https://www.facebook.com/dalrotia", started().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, AppHarness.server().baseUrl() + "/plnext/DALRDX/Override.action"));

        page.onBackPressed();
        AppHarness.idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPagesBridgeCallsReachTheApp() throws Exception {
        Activity main = MyTripsTest.openMyTrips(TripJobsTest.start());
        Activity page = MyTripsTest.openTripPage(main, "trp123", "Doe");
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("NativeBridge");

        JSONObject device = new JSONObject((String) bridge.getClass().getMethod("getDeviceAppInfo").invoke(bridge));
        assertEquals("Dalrotia", device.getString("appName"));
        assertEquals("DX", device.getString("embeddedWeb"));
        bridge.getClass().getMethod("sendRefXLoyaltyTokenData", String.class).invoke(bridge, "{\"accessToken\":\"a-1\",\"refreshToken\":\"r-1\"}");
        assertEquals("a-1", AppPreferences.getPreferences().getString("1A-LOY-ACCESS-TOKEN", ""));
        bridge.getClass().getMethod("openHyperlink", String.class).invoke(bridge, "{\"url\":\"https://www.dalrotia.example/help\"}");
        assertEquals("https://www.dalrotia.example/help", started().getDataString());

        bridge.getClass().getMethod("navigateToHome").invoke(bridge);
        AppHarness.follow(page);
        assertTrue(AppPreferences.getPreferences().getBoolean("NAVIGATED_FROM_WEBVIEW", false));
        assertTrue(AppHarness.texts(main).contains("Home"));
    }

    @Test
    public void tripDataOfAPageIsWrittenToTheCalendarOneEventAFlight() throws Exception {
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        // DR123 of the outbound is in the calendar already: only the return flight is added.
        calendar.events.add(new Object[] {"DR123 - Prague (PRG) to London (LHR)", 1930122300000L, 1930130400000L});
        Activity main = TripJobsTest.start();
        AppHarness.settings("enableCalendarSync", "TRUE");
        Activity page = MyTripsTest.openTripPage(MyTripsTest.openMyTrips(main), "trp123", "Doe");
        MyTripsTest.bridge(page, "sendTripData");

        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Calendar access", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        String[] calendarPermissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        assertEquals(List.of(calendarPermissions), List.of(shadowOf(page).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(calendarPermissions);
        page.onRequestPermissionsResult(3, calendarPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The account picker: the traveller picks the account of the calendar.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("authAccount", "john.doe@example.com"));

        AppHarness.await(() -> calendar.events.size() == 2);
        assertEquals("DR457 - London (LHR)  to  Prague (PRG) ", calendar.events.get(1)[0]);
        assertEquals(1930734000000L, calendar.events.get(1)[1]);
        assertEquals("john.doe@example.com", AppPreferences.getPreferences().getString("EMAIL_ID", ""));
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Stand-in for the phone's calendar provider: one calendar of the account john.doe@example.com
     * (id 7), its events (title, start, end) and their instances in a time range.
     */
    public static final class Calendar extends ContentProvider {
        final List<Object[]> events = new CopyOnWriteArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            MatrixCursor rows = new MatrixCursor(projection);
            if (path.get(0).equals("calendars") && "john.doe@example.com".equals(args[0])) {
                rows.addRow(new Object[] {7, args[0]});
            } else if (path.get(0).equals("instances")) {
                long begin = Long.parseLong(path.get(2));
                long end = Long.parseLong(path.get(3));
                for (Object[] event : events) {
                    if ((Long) event[1] < end && (Long) event[2] > begin) rows.addRow(new Object[] {event[0]});
                }
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (values.getAsInteger(CalendarContract.Events.CALENDAR_ID) != 7) return null;
            events.add(new Object[] {values.getAsString(CalendarContract.Events.TITLE),
                    values.getAsLong(CalendarContract.Events.DTSTART), values.getAsLong(CalendarContract.Events.DTEND)});
            return Uri.withAppendedPath(uri, String.valueOf(events.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
