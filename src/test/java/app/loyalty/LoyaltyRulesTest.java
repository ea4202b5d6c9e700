/*
 * Tests the sign-in and enrolment field checks and the miles statement helpers directly, without
 * launching a screen. The login regex is read from the bundled GB app data, so the test follows
 * whatever pattern ships there. The miles test builds ledgers with ledger, where each month holds
 * one activity of 800 award miles. It compares month order through titles, which rely on
 * LinkedHashMap keeping insertion order.
 */
package app.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.client.core.login.LoginChecksKt;
import app.domain.validation.RegexValidator;
import app.enroll.input.InputErrors;
import app.mobile.core.domain.model.loyalty.MilesCategory;
import app.mobile.core.domain.model.loyalty.MilesItem;
import app.mobile.core.domain.model.loyalty.MilesKey;
import app.mobile.core.domain.model.loyalty.MilesObject;
import c.a.b.v.a.miles.MilesUtilsKt;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The field rules of sign-in and enrolment, and the miles statement's merge and trim. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoyaltyRulesTest {

    /** The login id passes as a member number or e-mail (the app data's loginIDRegex) or as a phone number. */
    @Test
    public void loginIdIsAMemberNumberAnEmailOrAPhoneNumber() throws Exception {
        // Reads the same asset the app ships rather than a copy of its pattern.
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("www/custom/json/GB_appdata.json");
        String regex = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("siteParams").getString("loginIDRegex");
        RegexValidator validator = new RegexValidator();
        // The regex accepts a nine-digit number and an e-mail, but not a seven-digit number or a
        // bare name.
        assertTrue(validator.matches("100200300", regex));
        assertTrue(validator.matches("alex.morgan@example.com", regex));
        assertFalse(validator.matches("alex", regex));
        assertFalse(validator.matches("1002003", regex));
        // Phone numbers, with a plus sign and spaces, are accepted by a separate check and not by
        // the regex.
        assertTrue(LoginChecksKt.isPhoneNumber("+44 7700 900123"));
        assertFalse(LoginChecksKt.isPhoneNumber("alex"));
        // An empty username counts as empty, and an empty password counts as not provided.
        assertTrue(LoginChecksKt.isUsernameEmpty(""));
        assertFalse(LoginChecksKt.isPasswordProvided(""));
    }

    @Test
    public void enrolmentChecksEmailPhoneAndAreaCode() {
        assertTrue(InputErrors.isValidEmail("dana.novak@example.com"));
        assertFalse(InputErrors.isValidEmail("dana.novak@"));
        assertTrue(InputErrors.isValidPhoneNumber("7700900123"));
        assertFalse(InputErrors.isValidPhoneNumber("77-00"));
        assertTrue(InputErrors.isValidAreaCode("44"));
        // A letter anywhere in the area code makes it invalid.
        assertFalse(InputErrors.isValidAreaCode("4a"));
        // A field holding only spaces counts as empty.
        assertTrue(InputErrors.isEmptyField("  "));
    }

    /** Load more adds the months not shown yet after the shown ones; show less keeps the latest month. */
    @Test
    public void milesStatementMergesNewMonthsAndTrimsToTheLatest() {
        // The shown statement holds only November, with its one activity.
        LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> shown = ledger("November 2026");
        LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> all = ledger("November 2026", "October 2026", "September 2026");
        // November is emptied in the full ledger, so the one activity merged November still has
        // must come from the shown statement.
        all.get(new MilesCategory("November 2026")).clear();
        // The result keeps the shown month first and adds October and September after it, in the
        // full ledger's order.
        MilesObject merged = MilesUtilsKt.mergeMiles(new MilesObject(shown), all);
        assertEquals(Arrays.asList("November 2026", "October 2026", "September 2026"), titles(merged));
        // The lookup with a new MilesCategory works only because categories compare equal by
        // title.
        assertEquals(1, merged.getCategories().get(new MilesCategory("November 2026")).size());
        assertEquals(Arrays.asList("November 2026"), titles(MilesUtilsKt.trimMilesCategories(merged)));
        // Trimming a freshly built two-month statement keeps both months, unlike the merged one.
        assertEquals(2, titles(MilesUtilsKt.trimMilesCategories(new MilesObject(ledger("May 2026", "April 2026")))).size());
    }

    /**
     * Every month gets the same key and item, so only the month titles and their order tell
     * ledgers apart.
     */
    private static LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> ledger(String... months) {
        LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> ledger = new LinkedHashMap<>();
        for (String month : months) {
            LinkedHashMap<MilesKey, ArrayList<MilesItem>> activities = new LinkedHashMap<>();
            // The item list is wrapped in an ArrayList because the map's value type is ArrayList,
            // which Arrays.asList does not return.
            activities.put(new MilesKey("2026-01-01", "XA 101"), new ArrayList<>(Arrays.asList(new MilesItem("awardMiles", "800"))));
            ledger.put(new MilesCategory(month), activities);
        }
        return ledger;
    }

    private static ArrayList<String> titles(MilesObject miles) {
        ArrayList<String> titles = new ArrayList<>();
        // keySet of a LinkedHashMap iterates in insertion order, so the titles come out in the
        // order the months were added.
        for (MilesCategory category : miles.getCategories().keySet()) titles.add(category.getTitle());
        return titles;
    }
}
