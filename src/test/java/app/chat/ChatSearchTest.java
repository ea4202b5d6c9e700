package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.chat.search.ChatSearchHandler;
import app.search.helpers.AirportNames;
import kotlin.Unit;
import app.events.EventBus;
import app.shared.modules.chat.ChatbotPlugins;
import app.ui.action.TripListModifiedEvent;
import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdp.webview.WebViewActivity;
import com.dalrotia.mdp.webview.calendar.PluginResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import travel.search.model.SearchData;

/** The chatbot hand-off: an "ABSearchFlight" message of the chat page becomes a filled search, run on the search page. */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchTest {

    @Test
    public void chatMessageOpensTheSearchPageWithTheAskedFlight() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        AppHarness.launch();
        // The airport and cabin lists, as LaunchActivity loads them at start (it joins the build with FlowNavigator).
        java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean();
        AirportNames.INSTANCE.load(RuntimeEnvironment.getApplication(), () -> {
            loaded.set(true);
            return Unit.INSTANCE;
        });
        AppHarness.await(loaded::get);
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("WV_REQ_URL", AppHarness.server().baseUrl() + "/chatbot").putExtra("WV_TYPE", "CHATBOT")
                .putParcelableArrayListExtra("WV_LIST_OF_PLUGINS", ChatbotPlugins.getPlugins());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, chat).setup().get();
        ChatSearchHandler handler = (ChatSearchHandler) ChatbotPlugins.getPlugins().get(0);

        handler.process("ABSearchFlight", new JSONObject().put("origin", "LHR").put("destination", "JFK")
                .put("departure_date", "2030-01-07").put("return_date", "2030-01-14").put("adults", "2").put("children", "1")
                .put("commercial_fare_family", "ECO").toString(), new PluginResponse(), activity);
        AppHarness.idle();

        TripListModifiedEvent event = EventBus.getStore().getState().getNavigation().getEvent();
        assertEquals("SEARCH_PAGE", event.getDestination());
        SearchData search = event.getBundle().getParcelable("chatSearchData");
        assertEquals("R", search.getTripTab().getSelectedTab().getTripType());
        assertEquals("LHR", search.getAirport().getDepartureCode());
        assertEquals("New York JFK", search.getAirport().getArrivalName());
        assertEquals("07", search.getCalendar().getDepartureDate());
        assertEquals("Jan", search.getCalendar().getDepartureMonth());
        assertEquals("2030", search.getCalendar().getDepartureYear());
        assertEquals("Monday", search.getCalendar().getDepartureDay());
        assertEquals("14", search.getCalendar().getArrivalDate());
        assertEquals(3, search.getPaxData().getPaxCount());
        assertEquals("ECO", search.getCabinInfo().getSelected().getCode());
        assertTrue("the search runs as it opens", search.getAutoSearch());
    }
}
