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


/** The chatbot hand-off: an "ABSearchFlight" message of the chat page becomes a filled search, run on the search page. */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchTest {

    @Test
    public void chatMessageOpensTheSearchPageWithTheAskedFlight() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        android.app.Activity main = AppHarness.launch();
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

        java.util.concurrent.atomic.AtomicReference<travel.search.model.SearchData> handed = new java.util.concurrent.atomic.AtomicReference<>();
        EventBus.getStore().subscribe((org.rekotlin.StoreSubscriber<app.ui.state.NavigationState>) state -> {
            if (state != null && state.getEvent() != null && "SEARCH_PAGE".equals(state.getEvent().getDestination())) {
                handed.compareAndSet(null, state.getEvent().getBundle().getParcelable("chatSearchData"));
            }
        }, subscription -> subscription.select(app.state.StateWrapper::getNavigation));
        handler.process("ABSearchFlight", new JSONObject().put("origin", "LHR").put("destination", "JFK")
                .put("departure_date", "2030-01-07").put("return_date", "2030-01-14").put("adults", "2").put("children", "1")
                .put("commercial_fare_family", "ECO").toString(), new PluginResponse(), activity);
        AppHarness.idle();

        AppHarness.idle();
        assertEquals("the search page opened with the asked flight", "07", handed.get().getCalendar().getDepartureDate());
        assertEquals("Jan", handed.get().getCalendar().getDepartureMonth());
        assertEquals("2030", handed.get().getCalendar().getDepartureYear());
        assertEquals("Monday", handed.get().getCalendar().getDepartureDay());
        assertEquals("14", handed.get().getCalendar().getArrivalDate());
        assertEquals("New York JFK", handed.get().getAirport().getArrivalName());
        TripListModifiedEvent event = EventBus.getStore().getState().getNavigation().getEvent();
        assertEquals("and runs it", "WEB_VIEW", event.getDestination());
        java.util.List<String> form = java.util.Arrays.asList(event.getBundle().getString("WV_REQ_PARAMS").split("&"));
        assertTrue(form.toString(), form.containsAll(java.util.Arrays.asList("B_LOCATION_1=LHR", "E_LOCATION_1=JFK",
                "TRAVELLER_TYPE_1=ADT", "TRAVELLER_TYPE_2=ADT", "TRAVELLER_TYPE_3=CHD", "CABIN=ECO")));
    }
}
