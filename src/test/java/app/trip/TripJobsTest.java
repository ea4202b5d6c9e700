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
import app.notification.registration.CemRegistrar;
import app.trip.data.FFTripRetriever;
import app.trips.UpcomingTrips;
import java.util.Collections;
import standin.TripsHandlers;
import app.trip.data.TripRetrieveStatus;
import com.dalrotia.mdesmdp.AppHarness;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trip jobs as the started app runs them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {

    @Test
    public void frequentFlyerTripsAreFetchedAndStored() throws Exception {
        Activity activity = start();
        AtomicReference<TripRetrieveStatus> result = new AtomicReference<>();
        new FFTripRetriever(new WeakReference<>(activity), (ok, status) -> {
            result.set(status);
            return Unit.INSTANCE;
        }).requestFfTrip("LOGIN_REQ", "DR", "DR100200", "Doe", "John", false);
        AppHarness.await(() -> result.get() != null);
        assertEquals(TripRetrieveStatus.SUCCESS, result.get());

        List<TripObject> trips = TripParser.parseTrips(AppHarness.stored("DB_TRIPLIST"));
        assertEquals(3, trips.size());
        assertTrue(trips.stream().anyMatch(t -> "TRP123".equals(t.getBookingRef()) && "LHR".equals(t.getArrAirportIATA())));
        assertTrue(trips.stream().anyMatch(t -> "PST987".equals(t.getBookingRef()) && t.getPastTrip()));
    }

    @Test
    public void frequentFlyerOrdersComeThroughTheAirlineApi() throws Exception {
        Activity activity = start();
        String api = AppHarness.server().baseUrl() + "/dapi";
        AppHarness.settings("getTripType", "REFX", "DAPI_BASE_URL", api, "DAPI_AUTHENTICATION_URL", api + "/auth/token",
                "DAPI_KEY", "trips-key", "DAPI_SECRET", "trips-secret");
        AtomicReference<TripRetrieveStatus> result = new AtomicReference<>();
        new FFTripRetriever(new WeakReference<>(activity), (ok, status) -> {
            result.set(status);
            return Unit.INSTANCE;
        }).requestFfTrip("LOGIN_REQ", "DR", "DR100200", "Doe", "John", false);
        AppHarness.await(() -> result.get() != null);
        assertEquals(TripRetrieveStatus.SUCCESS, result.get());

        List<TripObject> trips = TripParser.parseTrips(AppHarness.stored("DB_TRIPLIST"));
        TripObject outbound = trips.stream().filter(t -> "TRP123".equals(t.getBookingRef()) && "PRG".equals(t.getDepAirportIATA())).findFirst().get();
        assertEquals("London (LHR)", outbound.getELoc());
        assertEquals("123DR", outbound.getFlights().get(0));
        assertEquals("1231234567890", outbound.getETicketNumber());
        assertEquals(3, trips.size());
    }

    @Test
    public void storedTripsAreRegisteredForTrackingAndTheNextTripIsKept() throws Exception {
        Activity activity = start();
        AtomicReference<TripRetrieveStatus> result = new AtomicReference<>();
        new FFTripRetriever(new WeakReference<>(activity), (ok, status) -> {
            result.set(status);
            return Unit.INSTANCE;
        }).requestFfTrip("LOGIN_REQ", "DR", "DR100200", "Doe", "John", false);
        AppHarness.await(() -> result.get() != null);
        String tripList = AppHarness.stored("DB_TRIPLIST");

        CemRegistrar.instance.registerTrips(tripList, activity.getPackageName());
        AppHarness.await(() -> !AppPreferences.getPreferences().getString("CEM_PUSH_NOTIFICATION_PROFILE_ID", "").isEmpty());
        String profile = AppPreferences.getPreferences().getString("CEM_PUSH_NOTIFICATION_PROFILE_ID", "");
        assertEquals(Collections.singleton("TRP123"), TripsHandlers.tracked(profile));
        assertTrue(AppHarness.stored("BOOKING_REFERENCE_DATA").contains("TRP123"));

        UpcomingTrips.updateUpcomingTrips(activity, tripList);
        assertEquals("true", AppPreferences.getPreferences().getString("futureTrip", ""));
        assertEquals("PRG", AppPreferences.getPreferences().getString("upcomingTripOrigin", ""));
    }

    static Activity start() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        return AppHarness.launch();
    }
}
