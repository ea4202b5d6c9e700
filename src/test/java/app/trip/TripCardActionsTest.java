package app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.booking.convert.TripParser;
import app.callbacks.prefs.AppPreferences;
import app.trip.ui.TripFragment;
import app.trip.ui.TripListAdapter;
import app.trip.ui.UpcomingTripFragment;
import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.androidLibs.binding.InstaStoryBinding;
import com.dalrotia.mdp.triplistpage.tripcard.ui.MyTripsCard;
import com.dalrotia.mdp.triplistpage.tripcard.ui.TripCardFragment;
import com.dalrotia.mdp.webview.WebViewActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import standin.TripsHandlers;

/**
 * The trip card's buttons and menu on My trips: each opens its page of the site (stand-in server)
 * or does its work on the stored trips.
 */
@RunWith(RobolectricTestRunner.class)
public class TripCardActionsTest {

    @Test
    public void payNowDetailsAddServicesCheckInAndFlightStatusOpenTheSitesPages() throws Exception {
        Activity main = MyTripsTest.openMyTrips(MyTripsTest.memberTrips("GB"));
        Activity added = MyTripsTest.openTripPage(main, "hld456", "Doe");
        AppHarness.await(() -> AppHarness.stored("DB_TRIPLIST").contains("HLD456"));
        added.finish();
        assertTrue(AppHarness.tap(AppHarness.follow(main), "Home"));
        main = MyTripsTest.openMyTrips(main);

        // By date: TRP123 out (services, check-in open), TRP123 back (services, check-in soon), HLD456 (on hold).
        assertTrue(page(main, card(main, 2).getTripPrimaryBtn()).contains("<h1>Pay HLD456</h1><p>180.00 EUR</p>"));
        assertTrue(page(main, card(main, 2).getTripSecondaryBtn()).contains("<h1>Trip HLD456</h1>"));
        assertTrue(page(main, card(main, 0).getTripPrimaryBtn()).contains("<li>DR123: Extra bag, Seat selection</li>"));
        assertTrue(page(main, card(main, 1).getTripSecondaryBtn()).contains("<h1>Check-in TRP123</h1>"));
        menu(main, 0, "Flight status");
        assertTrue(shown(main).contains("PRG 10:05 - LHR 11:20</p><p>On time"));
    }

    @Test
    public void boardingPassRefreshShareAndDeleteWorkOnTheStoredTrip() throws Exception {
        // The member's trips, once stored, are registered for push tracking.
        Activity main = MyTripsTest.openMyTrips(MyTripsTest.memberTrips("GB"));
        AppHarness.await(() -> !AppPreferences.getPreferences().getString("CEM_PUSH_NOTIFICATION_PROFILE_ID", "").isEmpty());
        String profile = AppPreferences.getPreferences().getString("CEM_PUSH_NOTIFICATION_PROFILE_ID", "");
        AppHarness.await(() -> TripsHandlers.tracked(profile).contains("TRP123"));

        // The trip page of a checked-in booking hands its boarding passes over; the card's button shows them.
        menu(main, 0, "Details");
        Activity page = AppHarness.follow(main);
        AppHarness.await(() -> AppHarness.stored("DB_SSCI_BOARDINGPASS").contains("12A"));
        page.finish();
        card(main, 0).getTripSecondaryBtn().performClick();
        Activity passes = AppHarness.follow(main);
        AppHarness.await(() -> AppHarness.texts(passes).contains("12A"));
        main.onBackPressed();
        main = MyTripsTest.openMyTrips(main);

        // The stored copy of the booking is older (another e-ticket): Refresh stores the server's, and the
        // card shows it, no longer refreshing.
        TripParser.saveTrips(AppHarness.stored("DB_TRIPLIST").replace("1231234567890", "1230000000000"));
        menu(main, 0, "Refresh");
        Activity list = main;
        AppHarness.await(() -> AppHarness.stored("DB_TRIPLIST").contains("1231234567890"));
        AppHarness.await(() -> card(list, 0).getTripFlightAnimationHolder().getVisibility() == View.GONE);

        // The card's Share opens the phone's share sheet with the trip.
        assertTrue(AppHarness.tap(main, "Share"));
        List<String> sheet = AppHarness.texts(AppHarness.follow(main));
        assertEquals("Prague (PRG) - London (LHR), 01 Mar 2031, TRP123\nLondon (LHR) - Prague (PRG), 08 Mar 2031, TRP123",
                sheet.get(sheet.indexOf("Share with") + 1));
        AppHarness.back(main);

        menu(main, 0, "Delete trip");
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.await(() -> !AppHarness.stored("DB_TRIPLIST").contains("TRP123"));
        AppHarness.await(() -> TripsHandlers.tracked(profile).isEmpty());
        assertFalse(AppHarness.stored("BOOKING_REFERENCE_DATA").contains("TRP123"));
    }

    @Test
    public void withTheStoryAppInstalledShareRendersTheStoryCardAndSharesItToTheApp() throws Exception {
        // A phone with the story app: installed, and taking its story intent for images.
        Activity main = MyTripsTest.memberTrips("GB");
        ShadowPackageManager phone = shadowOf(main.getPackageManager());
        PackageInfo storyApp = new PackageInfo();
        storyApp.packageName = "com.instagram.android";
        phone.installPackage(storyApp);
        ComponentName storyShare = new ComponentName(storyApp.packageName, storyApp.packageName + ".StoryShareActivity");
        phone.addActivityIfNotPresent(storyShare);
        IntentFilter filter = new IntentFilter("com.instagram.share.ADD_TO_STORY");
        filter.addDataType("image/*");
        phone.addIntentFilterForActivity(storyShare, filter);
        main = MyTripsTest.openMyTrips(main);

        // The card's share opens the share sheet; "Share as feed" renders the trip's story card.
        assertTrue(AppHarness.tap(main, "Share"));
        TripCardFragment dialog = null;
        for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page instanceof TripFragment) dialog = (TripCardFragment) page.getChildFragmentManager().findFragmentByTag("tag");
        }
        View sheet = dialog.getDialog().getWindow().getDecorView();
        assertEquals("Share as feed", ((TextView) sheet.findViewById(ViewIds.imageFirstLabel)).getText().toString());
        sheet.findViewById(ViewIds.imageFirstImage).performClick();
        Field story = TripCardFragment.class.getDeclaredField("instaBinding");
        story.setAccessible(true);
        InstaStoryBinding bound = (InstaStoryBinding) story.get(dialog);
        assertEquals("PRG Prague LHR London", bound.depCode.getText() + " " + bound.depCity.getText() + " " + bound.arrCode.getText() + " " + bound.arrCity.getText());

        // The story app gets the background and the card as images it can read.
        Activity list = main;
        AppHarness.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals("com.instagram.share.ADD_TO_STORY", shared.getAction());
        assertEquals(storyApp.packageName, shared.getPackage());
        for (Uri image : new Uri[] {shared.getData(), shared.getParcelableExtra("interactive_asset_uri")}) {
            assertEquals(main.getPackageName() + ".fileprovider", image.getAuthority());
            byte[] data = java.nio.file.Files.readAllBytes(new File(main.getCacheDir(), image.getPath()).toPath());
            assertNotNull(BitmapFactory.decodeByteArray(data, 0, data.length));
        }
    }

    @Test
    public void inTheDcFlowRefreshAndPullToRefreshTakeTheBookingFromTheAirlineApi() throws Exception {
        // The Czech app data has the DC refresh flow.
        Activity main = MyTripsTest.openMyTrips(MyTripsTest.memberTrips("CZ"));
        TripParser.saveTrips(AppHarness.stored("DB_TRIPLIST").replace("1231234567890", "1230000000000"));
        menu(main, 0, "Obnovit");
        AppHarness.await(() -> AppHarness.stored("DB_TRIPLIST").contains("1231234567890"));

        TripParser.saveTrips(AppHarness.stored("DB_TRIPLIST").replace("1231234567890", "1230000000000"));
        View pull = card(main, 0);
        while (!(pull instanceof SwipeRefreshLayout)) pull = (View) pull.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        AppHarness.await(() -> AppHarness.stored("DB_TRIPLIST").contains("1231234567890"));
    }

    /** Taps [button]; returns the stand-in's page the web view is sent to (the web view is closed). */
    private static String page(Activity main, View button) throws Exception {
        button.performClick();
        return shown(main);
    }

    /** The stand-in's page the web view opened over [main] shows (the web view is closed). */
    private static String shown(Activity main) throws Exception {
        Activity web = AppHarness.follow(main);
        assertTrue(web instanceof WebViewActivity);
        String html = AppHarness.page(web.findViewById(com.dalrotia.mdp.R.id.webView));
        web.finish();
        return html;
    }

    /** The card of the upcoming trip at [position]. */
    private static MyTripsCard card(Activity main, int position) {
        for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (!(page instanceof TripFragment)) continue;
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                if (!(tab instanceof UpcomingTripFragment)) continue;
                RecyclerView list = ((UpcomingTripFragment) tab).getRecyclerView();
                list.scrollToPosition(position);
                AppHarness.idle();
                return ((TripListAdapter.TripCardHolder) list.findViewHolderForAdapterPosition(position)).getCard();
            }
        }
        throw new AssertionError("My trips is not shown");
    }

    /** Opens the card's menu and taps its entry [title] on screen. */
    private static void menu(Activity main, int position, String title) {
        card(main, position).getTripOverFlowBtn().performClick();
        assertTrue(AppHarness.texts(main).contains(title));
        assertTrue(AppHarness.tap(main, title));
    }
}
