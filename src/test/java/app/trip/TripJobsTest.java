/*
 * Signs a frequent flyer in through MyTripsTest.memberTrips, then reads back what the trip jobs
 * left behind. That is the trip list in DB_TRIPLIST under the GB and CZ app data, plus the
 * push-tracking profile and its tracked bookings. start() is the launch without sign-in that other
 * test classes build on.
 */
package app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.booking.convert.TripParser;
import app.callbacks.DatabaseReader;
import app.checkin.trip.TripObject;
import app.config.AppConfigHolder;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import app.callbacks.prefs.AppPreferences;
import java.util.Collections;
import standin.TripsHandlers;
import com.dalrotia.mdesmdp.AppHarness;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trip jobs as the started app runs them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {

    @Test
    public void frequentFlyerTripsAreFetchedAndStored() throws Exception {
        MyTripsTest.memberTrips("GB");
        List<TripObject> trips = TripParser.parseTrips(AppHarness.stored("DB_TRIPLIST"));
        // Three entries in all, with each stored trip counted separately.
        assertEquals(3, trips.size());
        assertTrue(trips.stream().anyMatch(t -> "TRP123".equals(t.getBookingRef()) && "LHR".equals(t.getArrAirportIATA())));
        assertTrue(trips.stream().anyMatch(t -> "PST987".equals(t.getBookingRef()) && t.getPastTrip()));
    }

    @Test
    public void frequentFlyerOrdersComeThroughTheAirlineApi() throws Exception {
        // The Czech app data has the REFX trip type: the member's trips are the airline API's orders.
        MyTripsTest.memberTrips("CZ");
        List<TripObject> trips = TripParser.parseTrips(AppHarness.stored("DB_TRIPLIST"));
        // Filtering on the departure airport picks the PRG entry of TRP123, and get() fails the
        // test if there is none.
        TripObject outbound = trips.stream().filter(t -> "TRP123".equals(t.getBookingRef()) && "PRG".equals(t.getDepAirportIATA())).findFirst().get();
        assertEquals("London (LHR)", outbound.getELoc());
        assertEquals("123DR", outbound.getFlights().get(0));
        assertEquals("1231234567890", outbound.getETicketNumber());
        assertEquals(3, trips.size());
    }

    @Test
    public void storedTripsAreRegisteredForTracking() throws Exception {
        MyTripsTest.memberTrips("GB");
        // The profile ID is written asynchronously, so the test waits for it before reading it.
        AppHarness.await(() -> !AppPreferences.getPreferences().getString("CEM_PUSH_NOTIFICATION_PROFILE_ID", "").isEmpty());
        String profile = AppPreferences.getPreferences().getString("CEM_PUSH_NOTIFICATION_PROFILE_ID", "");
        AppHarness.await(() -> TripsHandlers.tracked(profile).contains("TRP123"));
        // The tracked set must be exactly TRP123, so the stored past booking PST987 is not
        // registered.
        assertEquals(Collections.singleton("TRP123"), TripsHandlers.tracked(profile));
        assertTrue(AppHarness.stored("BOOKING_REFERENCE_DATA").contains("TRP123"));
    }

    static Activity start() throws Exception {
        // The server address and the returning-user data are set before launch, so the launched
        // app starts with them.
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        return AppHarness.launch();
    }
}
