package app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.booking.convert.TripParser;
import app.checkin.trip.TripObject;
import app.client.mobile.media.images.ImageNameResolver;
import app.trip.ui.TripFragment;
import app.trip.ui.TripListAdapter;
import app.trip.ui.UpcomingTripFragment;
import c.a.b.c0.addtrip.view.AddTripView;
import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdp.webview.WebViewActivity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My trips from its tab: the stored trips under Upcoming and Past, and a trip added through the site's trip page. */
@RunWith(RobolectricTestRunner.class)
public class MyTripsTest {

    @Test
    public void storedTripsShowUnderUpcomingAndPast() throws Exception {
        Activity activity = openMyTrips(memberTrips("GB"));

        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.containsAll(List.of("My trips", "Upcoming", "Past", "Booking: TRP123", "Booking: PST987")));
        assertEquals(List.of("TRP123", "TRP123"), upcomingRefs(activity));
    }

    @Test
    public void addedTripComesFromTheSitesTripPageAndIsListed() throws Exception {
        Activity activity = openMyTrips(TripJobsTest.start());
        Activity page = openTripPage(activity, "trp123", "Doe");
        AppHarness.await(() -> AppHarness.stored("DB_TRIPLIST").contains("TRP123"));

        // back from the page: My trips shows the stored trip again
        page.onBackPressed();
        assertTrue(AppHarness.follow(page) == activity);
        assertTrue(AppHarness.texts(activity).contains("Booking: TRP123"));
        List<TripObject> stored = TripParser.parseTrips(AppHarness.stored("DB_TRIPLIST"));
        assertEquals(2, stored.size());
    }

    @Test
    public void destinationImagesOfTheCardsComeFromTheSitesImageService() throws Exception {
        Activity activity = openMyTrips(memberTrips("GB"));
        // Two seconds after the list shows, the cards whose destination has no image ask for one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The phone's job scheduler runs the work (card position to destination) in the service.
        String lhr = AppHarness.server().baseUrl() + "/images/lhr.png";
        AppHarness.await(() -> lhr.equals(ImageNameResolver.INSTANCE.getDrawableForAirport(activity, "LHR", true)));
        assertEquals("drawableDoesNotExist", ImageNameResolver.INSTANCE.getDrawableForAirport(activity, "PRG", true));
    }

    @Test
    public void addTripDialogRefusesAWrongReferenceOrLastNameWithItsMessage() throws Exception {
        Activity activity = openMyTrips(TripJobsTest.start());
        assertTrue(AppHarness.tap(activity, "pageHeaderIcon3"));
        AddTripView dialog = (AddTripView) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("ADD_TRIP_REQ_TAG");
        String[][] refused = {{"ABC12", "Doe", "Enter the 6-character booking reference."}, {"ABC123", "", "Enter the last name."},
                {"ABC123", "D", "At least 2 characters"}, {"ABC123", "Do3", "Letters only"}, {"ABC123", "D".repeat(41), "At most 40 characters"}};
        for (String[] entry : refused) {
            dialog.getAddTripRefInput().getTextInputEditText().setText(entry[0]);
            dialog.getAddTripLastNameInput().getTextInputEditText().setText(entry[1]);
            assertTrue(AppHarness.tap(activity, "Done"));
            CharSequence refError = dialog.getAddTripRefInput().getTextInputEditText().getError();
            CharSequence nameError = dialog.getAddTripLastNameInput().getTextInputEditText().getError();
            assertEquals(entry[2], String.valueOf(entry[0].length() == 6 ? nameError : refError));
            assertTrue(AppHarness.follow(activity) == activity);
        }
    }

    /** Adds a trip in the "+" dialog: the site's trip page opens in the web view (and hands its data to the app). */
    public static Activity openTripPage(Activity activity, String reference, String lastName) throws Exception {
        assertTrue(AppHarness.tap(activity, "pageHeaderIcon3"));
        assertTrue(AppHarness.type(activity, "tabFirstInput", reference));
        assertTrue(AppHarness.type(activity, "tabSecondInput", lastName));
        assertTrue(AppHarness.tap(activity, "Done"));
        // The trip is retrieved before its page opens: the app may rest a while before it asks for it.
        Activity[] page = {activity};
        AppHarness.await(() -> {
            try {
                if (!(page[0] instanceof WebViewActivity)) page[0] = AppHarness.follow(activity);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return page[0] instanceof WebViewActivity;
        });
        return page[0];
    }

    /**
     * The started app (the app data of [language]) with the frequent flyer signed in on the login
     * page: the app fetched their trips from the stand-in server and stored them.
     */
    public static Activity memberTrips(String language) throws Exception {
        AppHarness.returningUser(language);
        AppHarness.pointAtServer();
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.tap(activity, "pageHeaderIcon"));
        assertTrue(AppHarness.type(activity, "email", "100200500"));
        assertTrue(AppHarness.type(activity, "password", "Doe2026x"));
        assertTrue(AppHarness.tap(activity, "login"));
        AppHarness.await(() -> AppHarness.stored("DB_TRIPLIST").contains("TRP123"));
        return AppHarness.follow(activity);
    }

    public static Activity openMyTrips(Activity activity) throws Exception {
        activity = AppHarness.follow(activity);
        assertTrue(AppHarness.tap(activity, "My trips"));
        return AppHarness.follow(activity);
    }

    private static List<String> upcomingRefs(Activity activity) {
        for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (!(page instanceof TripFragment)) continue;
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                if (tab instanceof UpcomingTripFragment) {
                    TripListAdapter list = (TripListAdapter) ((UpcomingTripFragment) tab).getRecyclerView().getAdapter();
                    return list.getTripObjects().stream().map(TripObject::getBookingRef).collect(Collectors.toList());
                }
            }
        }
        return List.of();
    }
}
