package app.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.booking.convert.TripParser;
import app.callbacks.DatabaseReader;
import app.callbacks.prefs.AppPreferences;
import app.checkin.AppEnvironment;
import app.loyalty.fragments.QrCodeDialogFragment;

import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdp.androidLibs.R;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The loyalty jobs as a member does them, from the home page's profile icon, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyJobsTest {

    /** The session flag outlives the test's app; later tests start signed out. */
    @After
    public void signOut() {
        AppEnvironment.setLoggedIn(false);
    }

    private Activity start() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        // Each test starts signed out, as the earlier tests of the run may have left a session.
        AppEnvironment.setLoggedIn(false);
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.isMain(activity));
        return activity;
    }

    /** Picks [date] in the date picker the last tap opened. */
    private static void pick(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
    }

    /** The body of the last request to the stand-in's [service] since its [from]th request. */
    private static JSONObject sent(int from, String service) throws Exception {
        JSONObject body = null;
        List<StandInServer.Request> received = AppHarness.server().received();
        for (StandInServer.Request request : received.subList(from, received.size())) {
            if (request.path.endsWith(service)) body = new JSONObject(request.body);
        }
        assertNotNull(service, body);
        return body;
    }

    /** The latest date the open date picker offers. */
    private static LocalDate maxDate() {
        long latest = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate();
        return Instant.ofEpochMilli(latest).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Taps the selector showing [placeholder], then [choice] in the list it opens. */
    private static void choose(Activity activity, String placeholder, String choice) {
        assertTrue(placeholder, AppHarness.tap(activity, placeholder));
        AppHarness.await(() -> AppHarness.texts(activity).contains(choice));
        assertTrue(choice, AppHarness.tap(activity, choice));
    }

    private static void signIn(Activity activity, String id, String password) {
        assertTrue(AppHarness.type(activity, "email", id));
        assertTrue(AppHarness.type(activity, "password", password));
        AppHarness.tap(activity, "Log in");
        AppHarness.await(() -> !AppHarness.texts(activity).contains("Logging in") && ShadowToast.shownToastCount() > 0 || AppEnvironment.isLoggedIn());
    }

    /** A wrong password shows the server's refusal; the right one signs in, and the profile shows the member. */
    @Test
    public void memberSignsInSeesTheProfileAndSignsOut() throws Exception {
        Activity activity = start();
        // After an earlier test the page host may open on no page: the member picks the Home tab.
        if (activity.findViewById(R.id.pageHeaderIcon) == null) {
            AppHarness.tap(activity, "More");
            AppHarness.tap(activity, "Home");
        }
        assertTrue(AppHarness.tap(activity, "pageHeaderIcon"));
        assertTrue(AppHarness.texts(activity).contains("Forgot password?"));

        signIn(activity, "100200300", "wrong");
        assertEquals("Incorrect member number or password.", ShadowToast.getTextOfLatestToast());
        // the password field shows a dot a character, not the password
        assertTrue(AppHarness.texts(activity).contains("\u2022".repeat(5)));
        assertFalse(AppEnvironment.isLoggedIn());

        signIn(activity, "alex.morgan@example.com", "Secret123");
        assertTrue(AppEnvironment.isLoggedIn());

        assertTrue(AppHarness.tap(activity, "pageHeaderIcon"));
        AppHarness.await(() -> AppHarness.texts(activity).contains("100200300"));
        List<String> profile = AppHarness.texts(activity);
        assertTrue(profile.toString(), profile.containsAll(List.of("Mr Alex Morgan", "alex.morgan@example.com", "45200", "Personal information")));
        AppHarness.await(() -> AppHarness.texts(activity).contains("1200 miles expire on 2027-03-31"));
        // The QR card in full screen: the member's code, drawn by ZXing.
        assertTrue(AppHarness.tap(activity, "qrCodeThumbnail"));
        QrCodeDialogFragment qr = (QrCodeDialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("QR_CODE");
        assertTrue(qr.getDialog().isShowing());
        assertNotNull(qr.qrCodeImageView.getDrawable());
        qr.dismiss();
        AppHarness.idle();

        assertTrue(AppHarness.tap(activity, "Log out"));
        assertFalse(AppEnvironment.isLoggedIn());
        assertTrue(AppHarness.texts(activity).contains("Forgot password?"));
    }

    /** A signed-in member on the profile page (home page's profile icon). */
    private Activity profile() throws Exception {
        Activity activity = start();
        if (activity.findViewById(R.id.pageHeaderIcon) == null) {
            AppHarness.tap(activity, "More");
            AppHarness.tap(activity, "Home");
        }
        AppHarness.tap(activity, "pageHeaderIcon");
        // A session left by an earlier test without its stored profile is ended first.
        if (AppHarness.texts(activity).contains("Log out")) AppHarness.tap(activity, "Log out");
        signIn(activity, "100200300", "Secret123");
        AppHarness.tap(activity, "pageHeaderIcon");
        AppHarness.await(() -> AppHarness.texts(activity).contains("100200300"));
        return activity;
    }

    /** The miles statement: balances, the latest month first, the whole year after load more. */
    @Test
    public void milesStatementShowsTheLatestMonthThenTheYear() throws Exception {
        Activity activity = profile();
        assertTrue(AppHarness.tap(activity, "Miles activities"));
        AppHarness.await(() -> AppHarness.texts(activity).stream().anyMatch(t -> t.contains("XA 101 LHR-PRG")));
        List<String> shown = AppHarness.texts(activity);
        assertTrue(shown.toString(), shown.containsAll(List.of("45200", "12800", "Gold", "Platinum")));
        assertFalse(shown.stream().anyMatch(t -> t.contains("XA 301 LHR-DEL")));
        assertTrue(AppHarness.tap(activity, "Load more"));
        assertTrue(AppHarness.texts(activity).stream().anyMatch(t -> t.contains("XA 301 LHR-DEL: 4200 / 2100")));
    }

    @Test
    public void vouchersListTheMembersVouchers() throws Exception {
        Activity activity = profile();
        assertTrue(AppHarness.tap(activity, "Vouchers"));
        AppHarness.await(() -> AppHarness.texts(activity).stream().anyMatch(t -> t.startsWith("Cabin upgrade")));
        assertTrue(AppHarness.texts(activity).contains("Lounge pass\nLNG-0412\n2027-01-31"));
    }

    /** The profile's pages, each opened from its tile and filled from the stored profile. */
    @Test
    public void profilePagesShowTheStoredProfile() throws Exception {
        Activity activity = profile();
        String[][] pages = {
                {"Personal information", "Alex", "Morgan", "British"},
                {"Passport details", "123456789", "United Kingdom"},
                {"Contact details", "alex.morgan@example.com", "7700900123"},
                {"Preferences", "Window", "Vegetarian", "Single"},
                {"Travel companions"}};
        for (String[] page : pages) {
            assertTrue(page[0], AppHarness.tap(activity, page[0]));
            List<String> shown = AppHarness.texts(activity);
            assertFalse(page[0], shown.contains("100200300"));
            assertTrue(shown.toString(), shown.containsAll(List.of(page).subList(1, page.length)));
            activity.onBackPressed();
            AppHarness.idle();
        }
    }

    /**
     * Forgot password from the login page: an unknown member is refused, a member's e-mail gets the
     * reset link; the link opens the app on the new-password page, and the new password signs in.
     */
    @Test
    public void passwordIsResetFromTheMailedLink() throws Exception {
        Activity activity = loginPage();
        assertTrue(AppHarness.tap(activity, "Forgot password?"));
        assertTrue(AppHarness.type(activity, "emailInput", "nobody@example.com"));
        AppHarness.tap(activity, "Send e-mail");
        AppHarness.await(() -> "No member with this e-mail or number.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHarness.type(activity, "emailInput", "dana.novak@example.com"));
        AppHarness.tap(activity, "Send e-mail");
        AppHarness.await(() -> AppHarness.texts(activity).contains("We have sent you an e-mail with a link to set a new password."));

        // The member taps the mailed link in the phone's mail app.
        Activity linked = AppHarness.mail("dana.novak@example.com");
        AppHarness.await(() -> AppHarness.texts(linked).contains("Repeat new password"));
        assertTrue(AppHarness.type(linked, "New password", "Novak2026x"));
        assertTrue(AppHarness.type(linked, "Repeat new password", "Novak2026"));
        assertTrue(AppHarness.tap(linked, "large_header_form_action_button"));
        assertEquals("The passwords do not match.", String.valueOf(AppHarness.field(linked, "Repeat new password").getError()));
        assertTrue(AppHarness.type(linked, "Repeat new password", "Novak2026x"));
        assertTrue(AppHarness.tap(linked, "large_header_form_action_button"));
        AppHarness.await(() -> AppHarness.texts(linked).contains("Your password has been changed."));
        assertTrue(AppHarness.tap(linked, "Log in"));
        signIn(linked, "dana.novak@example.com", "Novak2026x");
        assertTrue(AppEnvironment.isLoggedIn());
    }

    /** The login page, from the home page's profile icon. */
    private Activity loginPage() throws Exception {
        Activity activity = start();
        if (activity.findViewById(R.id.pageHeaderIcon) == null) {
            AppHarness.tap(activity, "More");
            AppHarness.tap(activity, "Home");
        }
        AppHarness.tap(activity, "pageHeaderIcon");
        return activity;
    }

    /** Enrolment from the login page: each page's checks, Next and Back, country -> state -> city, then the new member is signed in. */
    @Test
    public void newMemberEnrolsAndIsSignedIn() throws Exception {
        Activity activity = loginPage();
        assertTrue(AppHarness.tap(activity, "Join the programme"));
        AppHarness.await(() -> AppHarness.texts(activity).contains("Personal details"));
        AppHarness.tap(activity, "Next");
        assertEquals("Fill in all required fields.", String.valueOf(AppHarness.field(activity, "First name").getError()));
        choose(activity, "Select title", "Ms");
        assertTrue(AppHarness.type(activity, "First name", "Rosa"));
        assertTrue(AppHarness.type(activity, "Last name", "Lind"));
        choose(activity, "Select nationality", "US  American");
        assertTrue(AppHarness.tap(activity, "Select date of birth"));
        assertEquals("the latest birth date", LocalDate.now().minusYears(2).minusDays(1), maxDate());
        pick(LocalDate.of(1990, 5, 14));
        AppHarness.tap(activity, "Next");
        AppHarness.await(() -> AppHarness.texts(activity).contains("Your contact details"));

        assertTrue(AppHarness.type(activity, "E-mail", "rosa.lind@"));
        choose(activity, "Select phone country", "1  United States");
        assertTrue(AppHarness.type(activity, "Area code", "415"));
        assertTrue(AppHarness.type(activity, "Mobile number", "5550123"));
        assertTrue(AppHarness.type(activity, "Address line1", "1 Market Street"));
        choose(activity, "Select country", "US  United States");
        choose(activity, "Select state", "CA  California");
        choose(activity, "Select city", "SFO  San Francisco");
        assertTrue(AppHarness.type(activity, "Postcode", "94105"));
        AppHarness.tap(activity, "Next");
        assertEquals("Fill in all required fields.", String.valueOf(AppHarness.field(activity, "E-mail").getError()));

        AppHarness.tap(activity, "Back");
        assertTrue(AppHarness.texts(activity).containsAll(List.of("Ms", "14/05/1990", "American")));
        AppHarness.tap(activity, "Next");
        assertTrue(AppHarness.texts(activity).containsAll(List.of("California", "San Francisco")));
        assertTrue(AppHarness.type(activity, "E-mail", "rosa.lind@example.com"));
        AppHarness.tap(activity, "Next");
        assertTrue(AppHarness.type(activity, "Set new password", "Lind2026x"));
        assertTrue(AppHarness.type(activity, "Repeat new password", "Lind2026x"));
        AppHarness.tap(activity, "Join");
        AppHarness.await(AppEnvironment::isLoggedIn);
        JSONObject form = sent(0, "enrollMember");
        assertEquals("the suffix left unchosen", "", form.getString("suffix"));
        assertEquals("US", form.getJSONArray("address").getJSONObject(0).getString("country"));
        // The stand-in keeps the title's code the form sent.
        AppHarness.await(() -> AppHarness.texts(activity).contains("MS Rosa Lind"));
        assertTrue(AppHarness.texts(activity).contains("100200600"));
        // A new member's vouchers page shows its empty state (the tile is tapped once the profile page has settled).
        AppHarness.await(() -> AppHarness.texts(activity).contains("You have no vouchers.") || AppHarness.tap(activity, "Vouchers") && false);
    }

    /** The claim form (profile tile): a claim for a flight the stand-in records. */
    @Test
    public void claimForMissingMilesIsSent() throws Exception {
        Activity activity = claimForm();
        assertTrue(AppHarness.type(activity, "First name", "Alex"));
        assertTrue(AppHarness.type(activity, "Last name", "Morgan"));
        choose(activity, "Select the airline", "Dalrotia");
        assertTrue(AppHarness.type(activity, "Cabin class", "Y"));
        assertTrue(AppHarness.type(activity, "Booking class", "M"));
        assertTrue(AppHarness.type(activity, "Flight number", "101"));
        assertTrue(AppHarness.tap(activity, "Select flight date"));
        LocalDate flown = LocalDate.now().minusDays(10);
        pick(flown);
        assertTrue(AppHarness.type(activity, "Booking", "ABC123"));
        assertTrue(AppHarness.type(activity, "E-ticket number", "1234567890123"));
        choose(activity, "Select departure airport", "LHR  London Heathrow");
        choose(activity, "Select arrival airport", "PRG  Prague");
        int sent = AppHarness.server().received().size();
        AppHarness.tap(activity, "Claim miles");
        AppHarness.await(() -> "Claim miles success".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject claim = sent(sent, "claimRetroActivity");
        assertEquals("100200300", claim.getString("memberId"));
        assertEquals("DR", claim.getString("company"));
        assertEquals("M", claim.getString("bookingClass"));
        assertEquals(flown.toString().replace("-", "") + "0000", claim.getString("flightDate"));
        assertEquals("LHR", claim.getString("origin"));
        assertEquals("PRG", claim.getString("destination"));
        assertEquals("1234567890123", claim.getString("ticketNumber"));
    }

    /** The claim form's rules: all fields required; the flight is at least six days old; the e-ticket has exactly 13 digits. */
    @Test
    public void claimFormChecksTheDateAndTheTicket() throws Exception {
        Activity activity = claimForm();
        int sent = AppHarness.server().received().size();
        AppHarness.tap(activity, "Claim miles");
        assertEquals("Fill in all required fields.", ShadowToast.getTextOfLatestToast());

        assertTrue(AppHarness.tap(activity, "Select flight date"));
        assertEquals("the latest flight date", LocalDate.now().minusDays(6), maxDate());
        ShadowDialog.getLatestDialog().dismiss();

        assertTrue(AppHarness.type(activity, "E-ticket number", "123456789012"));
        EditText ticket = AppHarness.field(activity, "E-ticket number");
        assertEquals("Enter the 13-digit e-ticket number.", String.valueOf(ticket.getError()));
        assertTrue(AppHarness.type(activity, "E-ticket number", "12345678901234"));
        assertEquals("1234567890123", ticket.getText().toString());
        assertEquals(null, ticket.getError());
        assertFalse(AppHarness.server().received().stream().skip(sent).anyMatch(request -> request.path.endsWith("claimRetroActivity")));
    }

    /** The claim form, from the signed-in member's profile tile, with the member's number filled in. */
    private Activity claimForm() throws Exception {
        Activity activity = profile();
        assertTrue(AppHarness.tap(activity, "Claim missing miles"));
        AppHarness.await(() -> AppHarness.texts(activity).contains("100200300"));
        return activity;
    }

    /**
     * A frequent flyer's trips: the app started again fetches them from the stand-in when the last
     * fetch is older than refreshFreqFlyerTrips (120 minutes by default) and stamps the fetch; with
     * a fresh stamp it fetches none.
     */
    @Test
    public void frequentFlyerTripsAreFetchedAgainWhenDue() throws Exception {
        Activity activity = loginPage();
        signIn(activity, "john.doe@example.com", "Doe2026x");
        assertTrue(AppEnvironment.isLoggedIn());
        // The sign-in fetches the trips once; they are removed, so the restart's fetch is the one seen.
        AppHarness.await(() -> !AppHarness.stored("DB_TRIPLIST").isEmpty());
        DatabaseReader.Companion.remove("DB_TRIPLIST", done -> Unit.INSTANCE);
        SharedPreferences prefs = AppPreferences.getPreferences();
        prefs.edit().putLong("LAST_SUCCESSFUL_FF_UPDATE", System.currentTimeMillis() - 121 * 60_000L).commit();
        long restarted = System.currentTimeMillis();
        AppHarness.follow(Robolectric.buildActivity(activity.getClass()).setup().get());
        AppHarness.await(() -> prefs.getLong("LAST_SUCCESSFUL_FF_UPDATE", 0) >= restarted);
        assertTrue(TripParser.parseTrips(AppHarness.stored("DB_TRIPLIST")).stream().anyMatch(t -> "TRP123".equals(t.getBookingRef())));

        DatabaseReader.Companion.remove("DB_TRIPLIST", done -> Unit.INSTANCE);
        int sent = AppHarness.server().received().size();
        AppHarness.follow(Robolectric.buildActivity(activity.getClass()).setup().get());
        assertEquals("", AppHarness.stored("DB_TRIPLIST"));
        assertFalse(AppHarness.server().received().stream().skip(sent).anyMatch(r -> "MGetFFPNRsList".equals(r.param("UI_EMBEDDED_TRANSACTION"))));
    }
}
