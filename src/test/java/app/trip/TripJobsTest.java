package app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.booking.convert.TripParser;
import app.callbacks.DatabaseReader;
import app.checkin.trip.TripObject;
import app.trip.data.FFTripRetriever;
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

        List<TripObject> trips = TripParser.parseTrips(stored("DB_TRIPLIST"));
        assertEquals(3, trips.size());
        assertTrue(trips.stream().anyMatch(t -> "TRP123".equals(t.getBookingRef()) && "LHR".equals(t.getArrAirportIATA())));
        assertTrue(trips.stream().anyMatch(t -> "PST987".equals(t.getBookingRef()) && t.getPastTrip()));
    }

    static Activity start() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        return AppHarness.launch();
    }

    static String stored(String key) {
        AtomicReference<String> value = new AtomicReference<>();
        AppHarness.await(() -> {
            DatabaseReader.Companion.read(key, v -> {
                value.set(v == null ? "" : v);
                return Unit.INSTANCE;
            });
            AppHarness.idle();
            return value.get() != null;
        });
        return value.get();
    }
}
