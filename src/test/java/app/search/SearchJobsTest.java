/*
 * Drives the Book tab's search form as a user would, with AppHarness launching the app against the
 * test server, tapping views by text or id, typing, and waiting for conditions. Every test calls
 * pointAtServer and returningUser before launching the app. Every test but the upgrade one ends on
 * the booking page: bookingPage waits for the next started activity, checks that it is
 * WebViewActivity and returns its intent, whose WV_REQ_URL, WV_REQ_PARAMS and WV_SOURCE extras
 * carry the request. WV_REQ_PARAMS is split on '&' so assertions check single name=value pairs in
 * any order. The private helpers reach into the open dialog's view tree for calendar cells, the
 * airport search box and the multi-city list.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.DatabaseReader;
import app.callbacks.prefs.AppPreferences;
import app.checkin.AppEnvironment;
import app.config.AppConfigHolder;
import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uikit.searchbox.SearchBox;
import com.dalrotia.mdp.webview.WebViewActivity;
import com.squareup.timessquare.CalendarCellView;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The Book tab's flight search, as a user fills it. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Test
    public void searchFormOpensTheBookingPageWithTheChosenFlight() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.tap(activity, "Book"));
        // These default labels are also the tap targets that other tests use to open the passenger
        // and cabin pickers.
        AppHarness.await(() -> AppHarness.texts(activity).containsAll(Arrays.asList("Book a flight", "Round trip", "Passengers 1", "Economy")));

        // With no airport chosen, the search shows a toast instead of a page; its text is read
        // through Robolectric's ShadowToast.
        assertTrue(AppHarness.tap(activity, "Search flights"));
        assertEquals("a missing airport is refused with the page's message", "Please select a departure airport",
                ShadowToast.getTextOfLatestToast());

        chooseLondonToNewYork(activity);
        // Once chosen, each airport shows its code and its name as separate texts.
        assertTrue(AppHarness.texts(activity).containsAll(Arrays.asList("LHR", "London Heathrow", "JFK", "New York JFK")));
        assertTrue(AppHarness.tap(activity, "Search flights"));

        // bookingPage consumes the started intent, so a later call waits for a new one.
        Intent page = bookingPage();
        // The query does not travel in the URL, which ends at '?': the form goes separately in
        // WV_REQ_PARAMS.
        assertEquals(AppHarness.server().baseUrl() + "/plnext/DALRDX/Override.action?", page.getStringExtra("WV_REQ_URL"));
        List<String> form = Arrays.asList(page.getStringExtra("WV_REQ_PARAMS").split("&"));
        // For a round trip the second leg starts at the first leg's arrival, so B_LOCATION_2 is
        // JFK; one adult is sent as ADT and economy as ECO.
        assertTrue(form.toString(), form.containsAll(Arrays.asList("TRIP_TYPE=R", "B_LOCATION_1=LHR", "E_LOCATION_1=JFK",
                "B_LOCATION_2=JFK", "TRAVELLER_TYPE_1=ADT", "CABIN=ECO", "EMBEDDED_TRANSACTION=FlexPricerAvailability")));
    }

    @Test
    public void recentSearchIsListedAndSearchedAgain() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.tap(activity, "Book"));
        chooseLondonToNewYork(activity);
        assertTrue(AppHarness.tap(activity, "Search flights"));
        // The first search is what gets stored as recent; taking its intent here leaves only the
        // replayed search for the next bookingPage call.
        bookingPage();

        assertTrue(AppHarness.tap(activity, "Recent"));
        // LHR already shows once on the form, so a count above one means the recent list has
        // rendered its stored entry.
        AppHarness.await(() -> AppHarness.texts(activity).stream().filter("LHR"::equals).count() > 1);
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.stream().filter("JFK"::equals).count() > 1);

        assertTrue("the stored search, tapped in the dialog", AppHarness.tap(activity, "LHR"));
        Intent page = bookingPage();
        // A search replayed from the recent list is marked with its own source.
        assertEquals("RecentSearchHistory", page.getStringExtra("WV_SOURCE"));
        assertTrue(page.getStringExtra("WV_REQ_PARAMS").contains("E_LOCATION_1=JFK"));
    }

    @Test
    public void anUpgradedAppStartsWithoutTheRecentSearchesOfTheOldVersion() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        // What the older version left: its recent searches, and its version number.
        AtomicBoolean saved = new AtomicBoolean();
        // Stores one recent search in its JSON form; the write is asynchronous, so the callback
        // sets saved and the test waits for it before launching.
        DatabaseReader.Companion.save("recent_search_data_key", "[{\"airport\":{\"departureCode\":\"LHR\",\"arrivalCode\":\"JFK\"}}]", id -> {
            saved.set(true);
            return Unit.INSTANCE;
        });
        AppHarness.await(saved::get);
        // parseInt throws unless getAppVersion returns a plain integer string.
        int version = Integer.parseInt(AppEnvironment.getAppVersion());
        // commit writes synchronously, so the launch below already sees the older version number.
        AppPreferences.getPreferences().edit().putInt("storedAppVersion", version - 1).commit();

        AppHarness.launch();
        // An empty string back for the key shows that the launch dropped the old recent searches.
        assertEquals("", AppHarness.stored("recent_search_data_key"));
    }

    @Test
    public void datesChosenInTheCalendarGoIntoTheSearch() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.tap(activity, "Book"));
        chooseLondonToNewYork(activity);
        assertTrue(AppHarness.tap(activity, "searchDateSelector"));
        // These are the third and tenth selectable days of the month shown; the second tap sets
        // the return.
        Date out = tapOpenDay(activity, 2);
        Date back = tapOpenDay(activity, 9);
        // The calendar hands the days over half a second after the tap.
        AppHarness.follow(activity);
        assertTrue(AppHarness.tap(activity, "cal_done"));

        assertTrue(AppHarness.tap(activity, "Search flights"));
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        List<String> form = Arrays.asList(bookingPage().getStringExtra("WV_REQ_PARAMS").split("&"));
        // Each date is sent as yyyyMMdd followed by 0000; the formatter uses the default zone, as
        // does the Date read from the cell.
        assertTrue(form.toString(), form.containsAll(Arrays.asList("B_DATE_1=" + day.format(out) + "0000", "B_DATE_2=" + day.format(back) + "0000")));
    }

    @Test
    public void swappedAirportsPassengersCabinPaymentAndMilesComeBackToTheFormAndItsSearch() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        // Paying with miles is offered to a signed-in member.
        assertTrue(AppHarness.tap(activity, "pageHeaderIcon"));
        assertTrue(AppHarness.type(activity, "email", "alex.morgan@example.com"));
        assertTrue(AppHarness.type(activity, "password", "Secret123"));
        assertTrue(AppHarness.tap(activity, "Log in"));
        // Once the login has finished, follow returns the activity now in front, which replaces
        // the local reference.
        AppHarness.await(AppEnvironment::isLoggedIn);
        activity = AppHarness.follow(activity);
        assertTrue(AppHarness.tap(activity, "Book"));
        chooseLondonToNewYork(activity);
        // The swap is checked in the request: B_LOCATION_1 becomes JFK and E_LOCATION_1 becomes
        // LHR.
        assertTrue("from and to swapped", AppHarness.tap(activity, "airportSwitch"));
        AppHarness.follow(activity);

        // In each pair of taps, the first opens a picker by the label it currently shows and the
        // second picks an option: one more passenger, Business, Mastercard, Miles.
        assertTrue(AppHarness.tap(activity, "Passengers 1"));
        assertTrue(AppHarness.tap(activity, "plusButtonView"));
        assertTrue(AppHarness.tap(activity, "Done"));
        assertTrue(AppHarness.tap(activity, "Economy"));
        assertTrue(AppHarness.tap(activity, "Business"));
        assertTrue(AppHarness.tap(activity, "Visa"));
        assertTrue(AppHarness.tap(activity, "Mastercard"));
        assertTrue(AppHarness.tap(activity, "Cash"));
        assertTrue(AppHarness.tap(activity, "Miles"));
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Passengers 2", "Business", "Mastercard", "Miles")));

        // Business goes out as BUS, Mastercard as CA and miles as the award converter mode; the
        // second adult becomes TRAVELLER_TYPE_2.
        assertTrue(AppHarness.tap(activity, "Search flights"));
        List<String> form = Arrays.asList(bookingPage().getStringExtra("WV_REQ_PARAMS").split("&"));
        assertTrue(form.toString(), form.containsAll(Arrays.asList("B_LOCATION_1=JFK", "E_LOCATION_1=LHR", "TRAVELLER_TYPE_1=ADT",
                "TRAVELLER_TYPE_2=ADT", "CABIN=BUS", "CARD_TYPE=CA", "SO_SITE_AWARD_CONVERTER_MODE=MILES")));
    }

    @Test
    public void multiCityLegsAreAddedChangedAndDeletedDownToTwo() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.tap(activity, "Book"));
        chooseLondonToNewYork(activity);
        assertTrue(AppHarness.tap(activity, "Multi-city"));
        // Switching to multi-city starts with two legs.
        assertEquals("two legs, the first one the route chosen", 2, legs(activity).getChildCount());

        assertTrue(AppHarness.tap(activity, "Add a flight"));
        assertEquals(3, legs(activity).getChildCount());
        // Child 1 is the second leg, the one whose arrival is set; Prague is found through the
        // picker's search box.
        legs(activity).getChildAt(1).findViewById(R.id.arrivalContainer).performClick();
        pickAirport(activity, "PRG", "PRG  Prague Vaclav Havel, Czech Republic");

        // Deleting the added third leg leaves the two-leg minimum.
        legs(activity).getChildAt(2).findViewById(R.id.multiCityDelete).performClick();
        RecyclerView legs = legs(activity);
        assertEquals(2, legs.getChildCount());
        assertEquals("two legs are the least: no delete left", View.GONE, legs.getChildAt(0).findViewById(R.id.multiCityDelete).getVisibility());

        assertTrue(AppHarness.tap(activity, "Search flights"));
        List<String> form = Arrays.asList(bookingPage().getStringExtra("WV_REQ_PARAMS").split("&"));
        // The second leg starts where the first ended, so it runs JFK to PRG.
        assertTrue(form.toString(), form.containsAll(Arrays.asList("B_LOCATION_1=LHR", "E_LOCATION_1=JFK", "B_LOCATION_2=JFK", "E_LOCATION_2=PRG")));
    }

    /**
     * Runs pending main-thread work, then measures and lays out the list 1080px wide with
     * unbounded height. This makes the RecyclerView create a child view for each leg, so
     * getChildCount and getChildAt see every leg.
     */
    private static RecyclerView legs(Activity activity) {
        AppHarness.idle();
        // The list is the first child of the searchMultiCityView container.
        RecyclerView legs = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.searchMultiCityView)).getChildAt(0);
        legs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        legs.layout(0, 0, 1080, legs.getMeasuredHeight());
        return legs;
    }

    @Test
    public void theAirportPickersLocationIconListsTheAirportsNearestToThePhone() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        // Granting the permission on the shadow application lets the app read the location without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.tap(activity, "Book"));
        assertTrue(AppHarness.tap(activity, "From"));
        // The picker opened as the search page offers the phone's location (its icon in the search box).
        assertTrue(AppHarness.tap(activity, "Current location"));
        // Sets the device position; nearby results appear only after it, so the wait below polls
        // for their heading.
        AppHarness.at(48.8606, 2.3376);
        AppHarness.await(() -> AppHarness.texts(activity).contains("Nearby airports"));
        // The row right after the Nearby airports heading is the nearest airport. Its text goes on
        // past the code and name, so only the start is compared.
        String nearest = AppHarness.texts(activity).get(AppHarness.texts(activity).indexOf("Nearby airports") + 1);
        assertTrue(nearest, nearest.startsWith("CDG  Paris Charles de Gaulle  "));
        // Tapping that row fills the From field with the airport's code and name.
        assertTrue(AppHarness.tap(activity, nearest));
        assertTrue(AppHarness.texts(activity).containsAll(Arrays.asList("CDG", "Paris Charles de Gaulle")));
    }

    @Test
    public void timetableFromTheMorePageOpensTheTimetableOfTheRouteAndDay() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        // The timetable is reached from the More page, not the Book tab, but it refuses a missing
        // airport the same way.
        AppHarness.fromMore(activity, "Timetable");
        assertTrue(AppHarness.tap(activity, "Search flights"));
        assertEquals("Please select a departure airport", ShadowToast.getTextOfLatestToast());

        assertTrue(AppHarness.tap(activity, "From"));
        assertTrue(AppHarness.tap(activity, "LHR  London Heathrow, United Kingdom"));
        assertTrue(AppHarness.tap(activity, "To"));
        pickAirport(activity, "CDG", "CDG  Paris Charles de Gaulle, France");
        // One way needs only a departure day, so a single calendar tap is enough.
        assertTrue(AppHarness.tap(activity, "One way"));
        assertTrue(AppHarness.tap(activity, "timeTableDates"));
        Date day = tapOpenDay(activity, 0);
        // The calendar hands the day over half a second after the tap.
        AppHarness.follow(activity);
        assertTrue(AppHarness.tap(activity, "cal_done"));
        assertTrue(AppHarness.tap(activity, "Search flights"));

        Intent page = bookingPage();
        // The timetable's page is marked TIMETABLE and asks for ScheduleSearch rather than
        // FlexPricerAvailability.
        assertEquals("TIMETABLE", page.getStringExtra("WV_SOURCE"));
        List<String> form = Arrays.asList(page.getStringExtra("WV_REQ_PARAMS").split("&"));
        assertTrue(form.toString(), form.containsAll(Arrays.asList("EMBEDDED_TRANSACTION=ScheduleSearch", "B_LOCATION_1=LHR",
                "E_LOCATION_1=CDG", "TRIP_TYPE=O", "B_DATE_1=" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(day) + "0000")));
    }

    /** Taps the calendar's [n]th day (from 0) that can be chosen, by its number as a user does; returns its date. */
    private static Date tapOpenDay(Activity activity, int n) throws Exception {
        // Cells are collected in view-tree order, which is the order n counts in.
        List<CalendarCellView> days = new java.util.ArrayList<>();
        openDays(dialog(activity), days);
        CalendarCellView cell = days.get(n);
        assertTrue(AppHarness.tap(activity, cell.getDayOfMonthTextView().getText().toString()));
        // The cell's tag carries the day; getDate is found by reflection on the tag's runtime
        // class, and setAccessible allows the call even if that class is not public.
        java.lang.reflect.Method date = cell.getTag().getClass().getMethod("getDate");
        date.setAccessible(true);
        return (Date) date.invoke(cell.getTag());
    }

    /** Types [code] into the open airport picker's search box and taps the [row] it finds. */
    private static void pickAirport(Activity activity, String code, String row) {
        // Pending work runs first, so the picker dialog exists before its search box is looked up.
        AppHarness.idle();
        ((SearchBox) dialog(activity).findViewById(R.id.search_box)).getSearchText().setText(code);
        // The filter answers asynchronously, so the test waits until the wanted row shows.
        AppHarness.await(() -> AppHarness.texts(activity).contains(row));
        assertTrue(AppHarness.tap(activity, row));
    }

    /** The open dialog's views. */
    private static View dialog(Activity activity) {
        // Returns the decor view of the first DialogFragment that holds a live Dialog; fragments
        // without one are skipped, and if none is found an AssertionError is thrown.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog open");
    }

    /**
     * Depth-first walk that collects cells that are both selectable and in the current month;
     * cells are never descended into, and other leaf views are ignored.
     */
    private static void openDays(View view, List<CalendarCellView> days) {
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isSelectable() && ((CalendarCellView) view).isCurrentMonth()) {
            days.add((CalendarCellView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) openDays(((ViewGroup) view).getChildAt(i), days);
        }
    }

    /** The booking web view the app opened; it is taken off the started pages (the user comes back from it). */
    public static Intent bookingPage() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeking waits without consuming; getNextStartedActivity then removes the intent, so each
        // call returns a different started page.
        AppHarness.await(() -> app.peekNextStartedActivity() != null);
        Intent page = app.getNextStartedActivity();
        // The test fails unless the started page is the web view.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    /** Picks London Heathrow to New York JFK on the search form. */
    private static void chooseLondonToNewYork(Activity activity) {
        // Picker rows read code, two spaces, name, a comma and the country, and are tapped by that
        // exact text.
        assertTrue(AppHarness.tap(activity, "From"));
        assertTrue(AppHarness.tap(activity, "LHR  London Heathrow, United Kingdom"));
        assertTrue(AppHarness.tap(activity, "To"));
        assertTrue(AppHarness.tap(activity, "JFK  New York JFK, United States"));
    }
}
