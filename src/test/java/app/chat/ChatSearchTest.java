/*
 * Launches the app through the harness, opens the chat from the More menu, taps a route and
 * follows to the page it opens. It then reads the store's current navigation event to check the
 * web search's form parameters and the opened page's texts. Finally it goes back and checks that
 * the search page shows the requested airports.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.events.EventBus;
import app.ui.action.TripListModifiedEvent;
import com.dalrotia.mdesmdp.AppHarness;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The chatbot hand-off: the chat page's "ABSearchFlight" message becomes a filled search, run on the search page. */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchTest {

    @Test
    public void chatMessageOpensTheSearchPageWithTheAskedFlight() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        Activity chat = AppHarness.fromMore(main, "Chat");
        assertTrue(AppHarness.texts(chat).toString(), AppHarness.tap(chat, "London Heathrow - New York JFK"));
        Activity page = AppHarness.follow(chat);

        // The chat asks for the route's next flight (tomorrow) and the way back a week later.
        DateTimeFormatter day = DateTimeFormatter.BASIC_ISO_DATE;
        TripListModifiedEvent event = EventBus.getStore().getState().getNavigation().getEvent();
        assertEquals("the search runs", "WEB_VIEW", event.getDestination());
        // The request is split into key=value pairs, and containsAll ignores their order and any
        // further pairs.
        List<String> form = Arrays.asList(event.getBundle().getString("WV_REQ_PARAMS").split("&"));
        // Dates are yyyyMMdd with 0000 appended. The departure is one day after today and the
        // return eight days after today, so the return falls a week after the departure.
        assertTrue(form.toString(), form.containsAll(Arrays.asList("TRIP_TYPE=R", "B_LOCATION_1=LHR", "E_LOCATION_1=JFK",
                "B_DATE_1=" + LocalDate.now().plusDays(1).format(day) + "0000", "B_DATE_2=" + LocalDate.now().plusDays(8).format(day) + "0000",
                "TRAVELLER_TYPE_1=ADT", "CABIN=ECO")));
        assertTrue(AppHarness.texts(page).toString(), AppHarness.texts(page).containsAll(Arrays.asList("London Heathrow - New York JFK",
                "DR101 LHR 09:00 - JFK 12:05", "DR101 Economy")));

        // Going back from the opened page should lead to the search page form.
        AppHarness.back(page);
        main = AppHarness.follow(page);
        assertTrue("the search page with the asked route", AppHarness.texts(main).containsAll(Arrays.asList("LHR", "London Heathrow", "JFK", "New York JFK")));
    }
}
