package app.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.checkin.AppEnvironment;

import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

    private static void type(Activity activity, int id, String text) {
        ((TextInput) activity.findViewById(id)).getTextInputEditText().setText(text);
    }

    private static void signIn(Activity activity, String id, String password) {
        type(activity, R.id.email, id);
        type(activity, R.id.password, password);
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
        assertFalse(AppEnvironment.isLoggedIn());

        signIn(activity, "alex.morgan@example.com", "Secret123");
        assertTrue(AppEnvironment.isLoggedIn());

        assertTrue(AppHarness.tap(activity, "pageHeaderIcon"));
        AppHarness.await(() -> AppHarness.texts(activity).contains("100200300"));
        List<String> profile = AppHarness.texts(activity);
        assertTrue(profile.toString(), profile.containsAll(List.of("Mr Alex Morgan", "alex.morgan@example.com", "45200", "Personal information")));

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

    @Test
    public void profilePagesShowTheStoredProfile() throws Exception {
        Activity activity = profile();
        assertTrue(AppHarness.tap(activity, "Personal information"));
        assertTrue(AppHarness.texts(activity).containsAll(List.of("Alex", "Morgan", "British")));
        activity.onBackPressed();
        AppHarness.idle();
        assertTrue(AppHarness.tap(activity, "Passport details"));
        assertTrue(AppHarness.texts(activity).contains("123456789"));
    }

    /** Forgot password from the login page: an unknown member is refused, a member's e-mail gets the reset mail. */
    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        Activity activity = start();
        if (activity.findViewById(R.id.pageHeaderIcon) == null) {
            AppHarness.tap(activity, "More");
            AppHarness.tap(activity, "Home");
        }
        AppHarness.tap(activity, "pageHeaderIcon");
        assertTrue(AppHarness.tap(activity, "Forgot password?"));
        type(activity, R.id.emailInput, "nobody@example.com");
        AppHarness.tap(activity, "Send e-mail");
        AppHarness.await(() -> "No member with this e-mail or number.".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.emailInput, "dana.novak@example.com");
        AppHarness.tap(activity, "Send e-mail");
        AppHarness.await(() -> AppHarness.texts(activity).contains("We have sent you an e-mail with a link to set a new password."));
    }
}
