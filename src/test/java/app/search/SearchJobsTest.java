package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.events.EventBus;
import app.ui.action.TripListModifiedEvent;
import com.dalrotia.mdesmdp.AppHarness;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        assertTrue(AppHarness.texts(activity).containsAll(Arrays.asList("Book a flight", "Round trip", "Passengers 1", "Economy")));

        assertTrue(AppHarness.tap(activity, "Search flights"));
        assertEquals("a missing airport is refused with the page's message", "Please select a departure airport",
                ShadowToast.getTextOfLatestToast());

        assertTrue(AppHarness.tap(activity, "From"));
        assertTrue(AppHarness.tap(activity, "LHR  London Heathrow, United Kingdom"));
        assertTrue(AppHarness.tap(activity, "To"));
        assertTrue(AppHarness.tap(activity, "JFK  New York JFK, United States"));
        assertTrue(AppHarness.texts(activity).containsAll(Arrays.asList("LHR", "London Heathrow", "JFK", "New York JFK")));
        assertTrue(AppHarness.tap(activity, "Search flights"));

        TripListModifiedEvent event = EventBus.getStore().getState().getNavigation().getEvent();
        assertEquals("WEB_VIEW", event.getDestination());
        assertEquals(AppHarness.server().baseUrl() + "/plnext/DALRDX/Override.action?", event.getBundle().getString("WV_REQ_URL"));
        List<String> form = Arrays.asList(event.getBundle().getString("WV_REQ_PARAMS").split("&"));
        assertTrue(form.toString(), form.containsAll(Arrays.asList("TRIP_TYPE=R", "B_LOCATION_1=LHR", "E_LOCATION_1=JFK",
                "B_LOCATION_2=JFK", "TRAVELLER_TYPE_1=ADT", "CABIN=ECO", "EMBEDDED_TRANSACTION=FlexPricerAvailability")));
    }

    @Test
    public void recentSearchIsListedAndSearchedAgain() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.tap(activity, "Book"));
        assertTrue(AppHarness.tap(activity, "From"));
        assertTrue(AppHarness.tap(activity, "LHR  London Heathrow, United Kingdom"));
        assertTrue(AppHarness.tap(activity, "To"));
        assertTrue(AppHarness.tap(activity, "JFK  New York JFK, United States"));
        assertTrue(AppHarness.tap(activity, "Search flights"));

        assertTrue(AppHarness.tap(activity, "Recent"));
        AppHarness.await(() -> AppHarness.texts(activity).stream().filter("LHR"::equals).count() > 1);
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.stream().filter("JFK"::equals).count() > 1);

        assertTrue("the stored search, tapped in the dialog", AppHarness.tap(activity, "LHR"));
        TripListModifiedEvent event = EventBus.getStore().getState().getNavigation().getEvent();
        assertEquals("WEB_VIEW", event.getDestination());
        assertEquals("RecentSearchHistory", event.getBundle().getString("WV_SOURCE"));
        assertTrue(event.getBundle().getString("WV_REQ_PARAMS").contains("E_LOCATION_1=JFK"));
    }
}
