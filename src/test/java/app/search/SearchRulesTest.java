/*
 * Exercises the rules behind the search form directly, without the UI: SearchHelper's date
 * clamping, passenger restrictions by cabin and payment, and multi-city leg order, plus
 * AutoCompleteAdapter's airport filter and the request built by buildAvailabilityRequest. setUp
 * runs before each test and wires preferences, both databases and the database reader to the
 * application. It then loads site parameters that pair INF with F, point the host at a local port
 * over http, and show the cabin choice. Times are a fixed BASE plus whole DAY multiples, so
 * expected values are exact sums.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.BookingLauncher;
import app.callbacks.DatabaseReader;
import com.airline.app.common.data.DatabaseProvider;
import com.dalrotia.mdp.androidCommon.mdpstorage.database.AppDatabase;
import com.dalrotia.mdp.androidCommon.mdpstorage.database.GlobalListDatabase;
import app.callbacks.prefs.PreferencesProvider;
import app.checkin.AppEnvironment;
import app.config.AppConfigHolder;
import app.search.helpers.AirportListStore;
import app.search.helpers.SearchHelper;
import availability.query.AvailabilityParamsKt;
import com.dalrotia.mdp.uikit.autocomplete.adapter.AutoCompleteAdapter;
import com.dalrotia.mdp.uikit.autocomplete.model.AutoCompleteModel;
import core.app.base.feature.model.list.ListObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import travel.search.model.CabinClass;
import travel.search.model.CalendarData;
import travel.search.model.ConcessionPax;
import travel.search.model.MilesAndCashOption;
import travel.search.model.MultiCityItem;
import travel.search.model.PaymentType;
import travel.search.model.SearchData;
import travel.search.model.SearchTabs;
import travel.search.model.TabViewObject;
import travel.search.result.SearchResult;

/** The rules the search form rests on: dates, passengers by cabin and payment, airport search, the booking request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRulesTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;
    /**
     * A fixed instant keeps these date checks independent of the clock.
     */
    private static final long BASE = 1_900_000_000_000L;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesProvider.init(app);
        DatabaseProvider.setAppDatabase(AppDatabase.Companion.getInstance(app));
        DatabaseProvider.setGlobalListDatabase(GlobalListDatabase.Companion.getInstance(app));
        DatabaseReader.Companion.register(app);
        // paxTypeRestriction INF|F is what later makes First restricted once an infant is counted.
        AppConfigHolder.Companion.parseAppData("{\"siteParams\":{\"paxTypeRestriction\":\"INF|F\",\"host\":\"127.0.0.1:9\","
                + "\"protocol\":\"http\",\"showCabinClass\":\"TRUE\"}}", null);
    }

    @Test
    public void returnDateFollowsDepartureAndStaysInsideTheWindow() {
        CalendarData calendar = new CalendarData();
        calendar.setMaxActiveTime(BASE + 30 * DAY);
        // Departure day 10, return day 5, range 7: the return is before the departure, so it
        // becomes 10 + 7 = day 17.
        SearchHelper.processCalendarUpdate(calendar, BASE + 10 * DAY, BASE + 5 * DAY, 7);
        assertEquals("an earlier return moves to departure plus the range", BASE + 17 * DAY, calendar.getArrivalTime());
        // A return at day 40 is past the window's end at day 30, so it is clamped to one
        // millisecond before that end.
        SearchHelper.processCalendarUpdate(calendar, BASE + 10 * DAY, BASE + 40 * DAY, 7);
        assertEquals("a return past the window ends just before it", BASE + 30 * DAY - 1, calendar.getArrivalTime());

        SearchData saved = new SearchData();
        // These two use the real clock, 500 and 507 days ahead, far past any booking window.
        saved.getCalendar().setDepartureTime(System.currentTimeMillis() + 500 * DAY);
        saved.getCalendar().setArrivalTime(System.currentTimeMillis() + 507 * DAY);
        CalendarData rebuilt = SearchHelper.handleTimeBackwards(saved, 2, 7);
        // handleTimeBackwards keeps the 7-day range passed as its last argument.
        assertEquals("dates past the window come back with the return range between them",
                7 * DAY, rebuilt.getArrivalTime() - rebuilt.getDepartureTime());
        assertTrue(rebuilt.getArrivalTime() <= rebuilt.getMaxActiveTime());
    }

    @Test
    public void passengersFollowTheCabinAndPaymentRestrictions() {
        ConcessionPax adults = pax("ADT", 2);
        ConcessionPax infants = pax("INF", 1);
        ArrayList<ConcessionPax> paxList = new ArrayList<>(Arrays.asList(adults, infants));
        CabinClass first = new CabinClass("F", "First");
        CabinClass economy = new CabinClass("Y", "Economy");

        // First is marked restricted because INF has a count of 1 and the site parameter bars it
        // from F; Economy has no such pairing.
        SearchHelper.applyCabinRestrictions(paxList, new ArrayList<>(Arrays.asList(first, economy)));
        assertTrue("a cabin closed to a counted passenger type is disabled", first.isRestricted());
        assertFalse(economy.isRestricted());

        // Choosing First disables infants and resets their count from 1 to 0, while adults stay
        // enabled; choosing Economy enables infants again.
        SearchHelper.restrictPaxByCabinClass(paxList, first);
        assertTrue(infants.getDisabled());
        assertEquals("a disabled type loses its passengers", 0, infants.getCount());
        assertFalse(adults.getDisabled());
        SearchHelper.restrictPaxByCabinClass(paxList, economy);
        assertFalse("another cabin lifts the restriction", infants.getDisabled());

        ArrayList<String> awardRestricted = new ArrayList<>(Arrays.asList("INF"));
        // With miles, the types in the award list, here INF, are disabled; switching back to cash
        // and card enables them again. R is passed as the trip type.
        SearchHelper.restrictPaxByMilesAndCash(new MilesAndCashOption(PaymentType.MILES, "Miles"), awardRestricted, paxList, "R");
        assertTrue("paying with miles closes the restricted types", infants.getDisabled());
        SearchHelper.restrictPaxByMilesAndCash(new MilesAndCashOption(PaymentType.CASH_AND_CARD, "Cash"), awardRestricted, paxList, "R");
        assertFalse(infants.getDisabled());
    }

    @Test
    public void airportSearchPutsCodesFirstThenNamesThenOtherMatchesEachOnce() {
        ArrayList<ListObject> rows = new ArrayList<>();
        rows.add(header("Recent"));
        rows.add(airport("JFK", "New York JFK", true));
        rows.add(header("All airports"));
        rows.add(airport("BCN", "Barcelona", false));
        rows.add(airport("LHR", "London Heathrow", false));
        rows.add(airport("JFK", "New York JFK", false));
        rows.add(airport("LOS", "Lagos", false));
        // The adapter is given the rows list itself, and the result is read back from that same
        // list once filtering ends.
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(RuntimeEnvironment.getApplication(), rows, 2, new AutoCompleteModel());

        // For lo, LOS comes first because its code starts with lo, then LHR because London starts
        // with lo, then Barcelona, which has lo only inside its name; the header rows are dropped.
        assertEquals(Arrays.asList("LOS", "LHR", "BCN"), codes(search(adapter, rows, "lo")));
        // JFK is in both the recent and the full list, but the result holds it once, as the recent
        // row.
        List<ListObject> jfk = search(adapter, rows, "jfk");
        assertEquals(Arrays.asList("JFK"), codes(jfk));
        assertTrue("the recent entry is the one kept", jfk.get(0).isRecent());
    }

    @Test
    public void availabilityRequestCarriesRouteDatesPassengersCabinAndCodes() {
        // Business with code J becomes the only cabin class, which the request then sends as
        // CABIN.
        AirportListStore.INSTANCE.setCabinClasses(new ArrayList<>(Arrays.asList(new CabinClass("J", "Business"))));
        AppEnvironment.setCountry("GB");
        SearchData data = new SearchData();
        ArrayList<TabViewObject> tabs = new ArrayList<>(Arrays.asList(new TabViewObject("R", "Return"), new TabViewObject("O", "One way")));
        data.setTripTab(new SearchTabs(tabs));
        data.getAirport().setDepartureCode("LHR");
        data.getAirport().setArrivalCode("JFK");
        CalendarData calendar = data.getCalendar();
        calendar.setDepartureTime(BASE);
        calendar.setArrivalTime(BASE + 7 * DAY);
        // The departure's zone is UTC, the same zone used below to compute the expected dates.
        calendar.setDepartureInfo(new Pair<>(BASE, "UTC"));
        data.getPaxData().setPaxList(new ArrayList<>(Arrays.asList(pax("ADT", 2), pax("CHD", 1), pax("INF", 1))));
        data.setPromoCode("SPRING");

        AtomicReference<SearchResult> result = new AtomicReference<>();
        // The result is read straight after this call with no wait, so the test relies on the
        // callback having run by then.
        AvailabilityParamsKt.buildAvailabilityRequest(RuntimeEnvironment.getApplication(), "Book", "DX",
                BookingLauncher.toAvailabilitySearch(RuntimeEnvironment.getApplication(), data), new JSONObject(), false, false,
                searchResult -> {
                    result.set(searchResult);
                    return Unit.INSTANCE;
                });

        assertEquals("http://127.0.0.1:9/plnext/DALRDX/Override.action?", result.get().getUrl());
        Map<String, String> query = new HashMap<>();
        // Splitting with limit 2 keeps any '=' inside a value, and a name without one maps to an
        // empty string; a repeated name keeps its last value.
        for (String pair : result.get().getQuery().split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        assertEquals("R", query.get("TRIP_TYPE"));
        assertEquals("LHR", query.get("B_LOCATION_1"));
        assertEquals("JFK", query.get("E_LOCATION_1"));
        // The return leg starts at the outbound arrival.
        assertEquals("JFK", query.get("B_LOCATION_2"));
        assertEquals(SearchHelperDates.day(BASE, "UTC") + "0000", query.get("B_DATE_1"));
        assertEquals(SearchHelperDates.day(BASE + 7 * DAY, "UTC") + "0000", query.get("B_DATE_2"));
        assertEquals("ADT", query.get("TRAVELLER_TYPE_1"));
        // The two adults and the child are numbered travellers 1 to 3; the infant gets no number
        // of its own but shows up as HAS_INFANT_1.
        assertEquals("ADT", query.get("TRAVELLER_TYPE_2"));
        assertEquals("CHD", query.get("TRAVELLER_TYPE_3"));
        assertEquals("TRUE", query.get("HAS_INFANT_1"));
        assertEquals("J", query.get("CABIN"));
        assertEquals("SPRING", query.get("PROMOCODE"));
        assertEquals("FlexPricerAvailability", query.get("EMBEDDED_TRANSACTION"));
        assertEquals("DALR", query.get("SITE"));
    }

    @Test
    public void multiCityLegsStayInDateOrderAndANewLegStartsWhereTheLastEnds() {
        ArrayList<MultiCityItem> legs = new ArrayList<>();
        MultiCityItem first = new MultiCityItem();
        first.setDepartureCode("LHR");
        first.setArrivalCode("JFK");
        first.setArrivalCity("New York");
        first.setSelectedDate(new java.util.Date(BASE + 10 * DAY));
        legs.add(first);
        // The appended leg copies the last leg's arrival code as its departure and takes the same
        // date.
        SearchHelper.addMultiCityItem(legs);
        assertEquals("the added leg leaves from the last leg's arrival", "JFK", legs.get(1).getDepartureCode());
        assertEquals("on its day", first.getDate(), legs.get(1).getDate());

        // Moving leg 1 to day 5, before the first leg's day 10, moves it to index 0, which is what
        // the call returns; the departures then read JFK, LHR.
        assertEquals("a leg dated before another moves ahead of it", 0, SearchHelper.updateMultiCityDate(legs, 1, BASE + 5 * DAY));
        assertEquals(Arrays.asList("JFK", "LHR"), Arrays.asList(legs.get(0).getDepartureCode(), legs.get(1).getDepartureCode()));
    }

    /**
     * The type string also fills the other three text fields; only type and count matter to these
     * tests.
     */
    private static ConcessionPax pax(String type, int count) {
        return new ConcessionPax(type, type, count, type);
    }

    private static ListObject header(String name) {
        ListObject row = new ListObject();
        row.setName(name);
        row.setHeader(true);
        return row;
    }

    private static ListObject airport(String code, String name, boolean recent) {
        ListObject row = new ListObject();
        row.setCode(code);
        row.setName(name);
        row.setRecent(recent);
        return row;
    }

    /**
     * Idles the main looper until the filter's completion listener fires or 5 seconds pass; on
     * timeout it returns whatever the list holds. The copy decouples the result from later changes
     * to rows.
     */
    private static List<ListObject> search(AutoCompleteAdapter adapter, ArrayList<ListObject> rows, String text) {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        adapter.getFilter().filter(text, count -> done.set(true));
        long end = System.currentTimeMillis() + 5_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return new ArrayList<>(rows);
    }

    private static List<String> codes(List<ListObject> rows) {
        List<String> codes = new ArrayList<>();
        for (ListObject row : rows) codes.add(row.getCode());
        return codes;
    }

    /** The booking engine's day of an instant in a zone. */
    private static final class SearchHelperDates {
        /**
         * No locale is given, so the default one applies; the zone is set explicitly so the day
         * matches the one the request computes for UTC.
         */
        static String day(long time, String zone) {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
            format.setTimeZone(TimeZone.getTimeZone(zone));
            return format.format(new java.util.Date(time));
        }
    }
}
