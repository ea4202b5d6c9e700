/*
 * Drives the running app through the Boarding passes tab under Robolectric. A returning user adds
 * two bookings through the site's trip page, and the test waits for each page's passes to reach
 * storage. It then checks the Upcoming and Past lists, the opened pass with its brightness
 * override, and the pass activity started directly from stored data. Start-up and navigation come
 * from the TripJobsTest and MyTripsTest helpers.
 */
package app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.boardingpass.ui.PastBoardingPassFragment;
import app.boardingpass.ui.UpcomingBoardingPassFragment;
import app.core.shared.model.BoardingPass;
import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage.BoardingPassActivity;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Boarding passes tab: the passes the site's trip pages handed over, listed and shown on their card. */
@RunWith(RobolectricTestRunner.class)
public class BoardingPassesTest {

    @Test
    public void passesOfTheTripPagesAreListedUnderUpcomingAndPastAndShownOnTheirCard() throws Exception {
        Activity main = MyTripsTest.openMyTrips(TripJobsTest.start());
        // The upcoming and the past booking are added one after the other, each through its own
        // trip page.
        for (String reference : new String[] {"trp123", "pst987"}) {
            Activity page = MyTripsTest.openTripPage(main, reference, "Doe");
            // The page hands its passes to the app asynchronously, and they are stored under the
            // reference in capitals, so "trp123" is looked for as "TRP123".
            AppHarness.await(() -> AppHarness.stored("DB_SSCI_BOARDINGPASS").contains(reference.toUpperCase()));
            page.finish();
            // follow returns the activity now in front, so main is reassigned before the next
            // reference is added.
            main = AppHarness.follow(main);
        }

        assertTrue(AppHarness.tap(main, "Boarding passes"));
        Activity shown = AppHarness.follow(main);
        AppHarness.await(() -> AppHarness.texts(shown).contains("Prague - London"));
        assertTrue(AppHarness.tap(shown, "Past"));
        // The lists must hold exactly these two routes in this order, one row per tab.
        AppHarness.await(() -> List.of("Prague - London", "Prague - Paris").equals(routes(shown)));
        assertTrue(AppHarness.tap(shown, "Upcoming"));

        // One passenger: the tap opens the pass at once, the screen at full brightness until it closes.
        assertTrue(AppHarness.tap(shown, "Prague - London"));
        AppHarness.follow(shown);
        AppHarness.await(() -> AppHarness.texts(shown).contains("12A"));
        assertTrue(AppHarness.texts(shown).toString(), AppHarness.texts(shown).containsAll(List.of("John Doe", "DR123", "B4")));
        // 1f is full brightness, and the delta of 0 makes the check exact.
        assertEquals(1f, shown.getWindow().getAttributes().screenBrightness, 0f);
        shown.onBackPressed();
        AppHarness.follow(shown);
        // Going back from the pass clears the override, so the window no longer forces a
        // brightness.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, shown.getWindow().getAttributes().screenBrightness, 0f);

        // The pass page as its own screen, from the passes in its extras.
        List<BoardingPass> stored = JsonUtils.getGson().fromJson(AppHarness.stored("DB_SSCI_BOARDINGPASS"),
                new TypeToken<ArrayList<BoardingPass>>() {}.getType());
        // The stored JSON is read back as BoardingPass objects. The pass whose first passenger has
        // PNR PST987 supplies its passenger list as the extra, and get() fails the test if no such
        // pass is stored.
        Activity details = AppHarness.start(new Intent(shown, BoardingPassActivity.class)
                .putParcelableArrayListExtra("boardingPassData", stored.stream().filter(p -> "PST987".equals(p.getPassengers().get(0).getPnr()))
                        .findFirst().get().getPassengers()));
        AppHarness.await(() -> AppHarness.texts(details).contains("3C"));
    }

    /** The routes listed under Upcoming, then under Past (one pass each). */
    private static List<String> routes(Activity main) {
        List<String> routes = new ArrayList<>();
        for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                // && binds tighter than ||, so a fragment is skipped when it is neither tab type
                // or has no view yet.
                if (!(tab instanceof UpcomingBoardingPassFragment) && !(tab instanceof PastBoardingPassFragment) || tab.getView() == null) continue;
                RecyclerView list = tab.getView().findViewById(com.dalrotia.mdp.androidLibs.ViewIds.recyclerView);
                // Only rows the RecyclerView has attached are counted, and each row's first child
                // must be the route's TextView.
                for (int i = 0; i < list.getChildCount(); i++) routes.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
            }
        }
        return routes;
    }
}
