/*
 * Checks single components directly rather than through screens: reference length rules, the
 * retrieve request builder, the primary button a trip card gets, and the boarding-pass cabin and
 * tier line. The config held by AppConfigHolder is shared state, so each test that depends on it
 * parses its own site parameters first. @Config runs under a plain android.app.Application. The
 * card test builds its own themed context and RecyclerView instead of starting an activity.
 */
package app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.boardingpass.BoardingPassFormatter;
import app.checkin.trip.TripObject;
import app.callbacks.prefs.PreferencesProvider;
import app.config.AppConfigHolder;
import app.model.config.RecLocConfig;
import app.trip.addtrip.validation.RefValidator;
import app.trip.ui.TripListAdapter;
import app.trip.url.TripUrlBuilder;
import app.trip.views.TripActionListener;
import app.trip.views.TripButtonType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import kotlin.Pair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the trip jobs rest on: add-trip checks, retrieve request, card state order, pass formatting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripRulesTest {

    @Test
    public void addTripReferenceTakesOnlyTheConfiguredLengths() {
        // "6|13" allows lengths 6 and 13, so the maximum is 13, and a 5-character or empty
        // reference matches neither.
        RecLocConfig lengths = RefValidator.parseLengthConfig("6|13");
        assertEquals(13, lengths.getMaxLength());
        assertTrue(RefValidator.hasAllowedLength("ABC123", lengths.getAllowedLengths()));
        assertTrue(RefValidator.hasAllowedLength("1234567890123", lengths.getAllowedLengths()));
        assertFalse(RefValidator.hasAllowedLength("ABC12", lengths.getAllowedLengths()));
        assertFalse(RefValidator.hasAllowedLength("", lengths.getAllowedLengths()));
        // A single value is both the only allowed length and the maximum.
        assertEquals(6, RefValidator.parseLengthConfig("6").getMaxLength());
    }

    @Test
    public void retrieveRequestSendsTheReferenceUnderItsSearchTypeAndTheSiteParameters() throws Exception {
        // The host and protocol from siteParams form the URL prefix asserted below.
        AppConfigHolder.Companion.parseAppData("{\"siteParams\":{\"host\":\"127.0.0.1:1\",\"protocol\":\"http\"}}", null);
        JSONObject getTrip = new JSONObject("{\"site\":\"SITE2\",\"siteParameters\":{\"SO_SITE_X\":\"Y\"}}");
        // With the PNR search type, the reference goes under REC_LOC in capitals ("abc123" becomes
        // "ABC123"). The last name is capitalised with its apostrophe turned into a space
        // ("O'Neil" becomes "O NEIL"), and the getTrip JSON adds SITE and each of its
        // siteParameters.
        Pair<String, HashMap<String, String>> byRef = TripUrlBuilder.INSTANCE.buildRetrieveRequest("abc123", "O'Neil", "PNR",
                RuntimeEnvironment.getApplication(), getTrip);
        assertEquals("http://127.0.0.1:1/plnext/DALRDX/Override.action?", byRef.getFirst());
        HashMap<String, String> params = byRef.getSecond();
        assertEquals("ABC123", params.get("REC_LOC"));
        assertFalse(params.containsKey("E_TICKET_NUMBER"));
        assertEquals("O NEIL", params.get("DIRECT_RETRIEVE_LASTNAME"));
        assertEquals("RetrievePNR", params.get("EMBEDDED_TRANSACTION"));
        assertEquals("SITE2", params.get("SITE"));
        assertEquals("Y", params.get("SO_SITE_X"));
        // The ETKT search type puts the number under E_TICKET_NUMBER instead of REC_LOC, here with
        // no getTrip JSON.
        HashMap<String, String> byTicket = TripUrlBuilder.INSTANCE.buildRetrieveRequest("1234567890123", "Doe", "ETKT",
                RuntimeEnvironment.getApplication(), null).getSecond();
        assertEquals("1234567890123", byTicket.get("E_TICKET_NUMBER"));
        assertFalse(byTicket.containsKey("REC_LOC"));
    }

    @Test
    public void tripCardShowsDisruptionThenPayNowThenAddServicesThenCheckIn() {
        // The config is parsed before the adapter is built, since it is global state that the
        // other tests change.
        AppConfigHolder.Companion.parseAppData("{\"siteParams\":{\"tripRefreshFlow\":\"DC\",\"checkinType\":\"SSCI\"}}", null);
        // Each trip carries the flags of one or two states, and the expected button shows which
        // state wins. Pass available plus on hold gives Disruption, on hold plus services gives
        // Pay now, services plus open check-in gives Add services, open check-in alone gives
        // Check-in, and no flag gives Details.
        TripObject disrupted = trip("AAA111");
        disrupted.setIsBoardingPassAvailable(true);
        disrupted.setOnHold(true);
        TripObject onHold = trip("BBB222");
        onHold.setOnHold(true);
        onHold.setAddServiceEnabled(true);
        // The booking date is set one day ahead of now.
        onHold.setBookingDate(System.currentTimeMillis() + 86_400_000L);
        TripObject services = trip("CCC333");
        services.setAddServiceEnabled(true);
        services.setCheckInOpen(true);
        TripObject checkIn = trip("DDD444");
        checkIn.setCheckInOpen(true);
        TripObject plain = trip("EEE555");
        List<TripObject> trips = new ArrayList<>(Arrays.asList(disrupted, onHold, services, checkIn, plain));
        // The app theme lets the card layouts resolve their theme attributes, and preferences are
        // initialised before the adapter is created.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.dalrotia.mdp.R.style.AppTheme);
        PreferencesProvider.INSTANCE.init(context);
        TripListAdapter adapter = new TripListAdapter(trips, context, new NoActions(), "UPCOMING_TRIPS");
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // An exact 1080 by 50000 measure and layout makes the list bind all five cards.
        // findViewHolderForAdapterPosition returns null for positions not laid out, and the
        // getCard call below would then fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < trips.size(); i++) {
            TripListAdapter.TripCardHolder holder = (TripListAdapter.TripCardHolder) list.findViewHolderForAdapterPosition(i);
            // The primary button's tag is the singleton of its TripButtonType, so assertSame
            // compares identity.
            tags.add(holder.getCard().getTripPrimaryBtn().getTag());
        }
        assertSame(TripButtonType.DisruptionActionTag.INSTANCE, tags.get(0));
        assertSame(TripButtonType.PayNowActionTag.INSTANCE, tags.get(1));
        assertSame(TripButtonType.AddServicesActionTag.INSTANCE, tags.get(2));
        assertSame(TripButtonType.CheckinBpActionTag.INSTANCE, tags.get(3));
        assertSame(TripButtonType.DetailsActionTag.INSTANCE, tags.get(4));
    }

    @Test
    public void boardingPassCabinLineFollowsTheConfiguredTemplates() {
        AppConfigHolder.Companion.parseAppData("{\"siteParams\":{\"showCabinClassMBP\":\"B\",\"displayFFTierMBP\":\"G\"}}", null);
        // With templates B and G, cabin and tier are joined as "Economy | *Gold", and with no tier
        // only the cabin remains.
        assertEquals("Economy | *Gold", BoardingPassFormatter.buildCabinTierInfo("Economy", null, null, null, "Gold", null, null, null, null));
        assertEquals("Economy", BoardingPassFormatter.buildCabinTierInfo("Economy", null, null, null, null, null, null, null, null));
        AppConfigHolder.Companion.parseAppData("{\"siteParams\":{\"showCabinClassMBP\":\"swap:B\",\"displayFFTierMBP\":\"G\"}}", null);
        // swap:B puts the tier first, giving "*Gold  | Economy" with two spaces before the bar.
        assertEquals("*Gold  | Economy", BoardingPassFormatter.buildCabinTierInfo("Economy", null, null, null, "Gold", null, null, null, null));
    }

    /**
     * Only identity, route and date fields are set, and every state flag keeps its default.
     */
    private static TripObject trip(String ref) {
        TripObject trip = new TripObject();
        trip.setBookingRef(ref);
        trip.setLastName("DOE");
        trip.setDepCity("London");
        trip.setArrCity("Paris");
        trip.setDepAirportIATA("LHR");
        trip.setArrAirportIATA("CDG");
        trip.setTravelDates("01 Mar 2030");
        return trip;
    }

    /**
     * The adapter needs a listener, and these callbacks do nothing because the test only reads
     * button tags.
     */
    private static final class NoActions implements TripActionListener {
        public void onTripCardClick(TripObject tripObject, int position) {}
        public void onTripButtonTap(TripObject tripObject, TripButtonType type) {}
        public void onTripButtonTapAt(TripObject tripObject, TripButtonType type, int index) {}
        public void onTripActionButtonTap(TripObject tripObject, TripButtonType type, int index) {}
        public void onTripDetailsClick(TripObject tripObject) {}
        public void onShareTrip(TripObject tripObject) {}
    }
}
