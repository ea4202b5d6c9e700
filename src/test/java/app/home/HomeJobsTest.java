/*
 * Drives the app through AppHarness and reads each shown page as the simple class name of the
 * fragment in R.id.container. The first test launches a returning user and follows a home card's
 * button to the search page. The second reuses MyTripsTest.memberTrips("CZ") and
 * SearchJobsTest.bookingPage to get a signed-in member with a recent search, then uses home to
 * come back and read the dynamic sections. The third answers the location prompt, sets a position
 * and waits for the matching background image request to reach StandInServer.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import app.events.EventBus;
import app.search.SearchJobsTest;
import app.trip.MyTripsTest;
import app.ui.action.TripListModifiedEvent;
import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdesmdp.activities.MainActivity;
import com.dalrotia.mdp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The home tab: its classic cards (GB), and the dynamic sections where the config names them (CZ). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void classicHomeShowsTheConfiguredCardsWhoseButtonOpensItsPage() throws Exception {
        // Server and user are set up before launch, because the next assertion expects the home
        // fragment right after launch.
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        assertEquals("HomeFragment", page(activity));
        // The shown texts are the failure message, so a failing check lists what was on screen.
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).containsAll(
                List.of("Book a flight", "Fares to London, Paris, New York and Prague", "Book now")));

        assertTrue(AppHarness.tap(activity, "Book now"));
        AppHarness.follow(activity);
        // The page is read only after AppHarness.follow has run on the tap.
        assertEquals("the card's button opens its page through the navigator", "SearchPageFragment", page(activity));
    }

    @Test
    public void dynamicHomeShowsTheNextTripTheRecentSearchesAndTheServicesCards() throws Exception {
        // The Czech app data has the dynamic home page; the frequent flyer signs in and searches.
        Activity activity = MyTripsTest.memberTrips("CZ");
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.tap(activity, "Book"));
        assertTrue(AppHarness.tap(activity, "Odkud"));
        assertTrue(AppHarness.tap(activity, "LHR  London Heathrow, United Kingdom"));
        assertTrue(AppHarness.tap(activity, "Kam"));
        assertTrue(AppHarness.tap(activity, "JFK  New York JFK, United States"));
        assertTrue(AppHarness.tap(activity, "Hledat lety"));
        // Only reaching the booking page matters here; the returned intent is unused.
        SearchJobsTest.bookingPage();

        // Going back to home after the search lets it show the search just made.
        home(activity);
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("Vaše příští cesta", "TRP123", "Nedávná hledání", "LHR", "JFK",
                "Nabídky pro vás", "Weekend in Prague", "Lounges")));
        // A single assertion over an OR fails if any one of the three excluded cards is shown.
        assertFalse("another platform's, another market's and an ended card are left out",
                texts.contains("Widgets on your phone") || texts.contains("Spring sale to Paris") || texts.contains("Winter sale"));
        assertTrue(AppHarness.tap(activity, "TRP123"));
        android.content.Intent trip = SearchJobsTest.bookingPage();
        // The trip page is the URL and its parameters joined with '?', so the booking reference
        // may sit in either part.
        String page = trip.getStringExtra("WV_REQ_URL") + "?" + trip.getStringExtra("WV_REQ_PARAMS");
        assertTrue("the trip card opens the trip's page: " + page, page.contains("TRP123"));

        home(activity);
        assertTrue(AppHarness.tap(activity, "Weekend in Prague"));
        // A deal card is checked through the navigation event in the EventBus store's state, not
        // through an intent.
        TripListModifiedEvent event = EventBus.getStore().getState().getNavigation().getEvent();
        assertEquals("a deal card opens the search page", "SEARCH_PAGE", event.getDestination());
    }

    @Test
    public void locationAllowedAtTheHomePagesPromptShowsTheBackgroundOfTheCountryThePhoneIsIn() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the home page asks for the location", ask != null && ask.isShowing());
        // Accepting the app's own prompt is what leads to the system permission request checked
        // next.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(AppHarness.tap(main, "Allow"));
        // These coordinates lie in France, which is why the awaited request is for home-FR.png.
        AppHarness.at(48.8606, 2.3376);
        StandInServer server = AppHarness.server();
        AppHarness.await(() -> server.received().stream().anyMatch(request -> request.path.equals("/images/home-FR.png")));
        assertTrue(AppHarness.tap(main, "My trips"));
        AppHarness.follow(main);
        // An empty listener list on the shadow LocationManager shows that the home page
        // unregistered on leaving.
        assertTrue("leaving the home page ends its location updates", shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }

    /** Leaves the home tab and comes back to it. */
    private static void home(Activity activity) throws Exception {
        assertTrue(AppHarness.tap(activity, "My trips"));
        AppHarness.follow(activity);
        assertTrue(AppHarness.tap(activity, "Home"));
        AppHarness.follow(activity);
    }

    private static String page(Activity activity) {
        Fragment page = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
        // A missing fragment gives "", so a page assertion fails with a message instead of a
        // NullPointerException.
        return page == null ? "" : page.getClass().getSimpleName();
    }
}
