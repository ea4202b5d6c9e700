/*
 * Checks three decisions through their public entry points: the upgrade check, the check-in
 * reminder schedule and the JSON rules engine. The upgrade cases go through a helper that runs
 * checkForceUpgrade once and turns its callback into a "show/optional" string, so each expectation
 * is one string comparison. The reminder case fixes the clock at a constant, so every expected
 * time is plain arithmetic on it. The rules case loads the facts into JsonDataStore.instance
 * before the RuleList is built and evaluated.
 */
package com.dalrotia.mdesmdp.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Pair;

import app.model.launch.VersionInfo;
import app.rules.JsonDataStore;
import app.rules.RuleList;
import app.rules.RuleResult;
import app.upgrade.dialog.UpgradeUtilsKt;
import com.dalrotia.mdesmdp.navigation.CheckInReminders;
import com.dalrotia.mdp.common.model.applaunch.AppLaunchParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the services decide by: the upgrade prompt, the reminder times, the rules engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceRulesTest {

    /**
     * Returns the first answer the callback gives, as "show/optional"; if checkForceUpgrade never
     * calls back, answer.get(0) throws and the case fails rather than passing silently. The cases
     * choose latest relative to the 160 passed here: "161" is one above it, "160" equal to it.
     */
    private static String upgrade(String latest, String force, String message, long shownAt) {
        AppLaunchParams params = new AppLaunchParams(null, null, new VersionInfo(latest, force, message),
                Collections.emptyMap(), null);
        List<String> answer = new ArrayList<>();
        UpgradeUtilsKt.checkForceUpgrade(params, 160, shownAt, 86_400_000L, false, true, (show, optional) -> {
            answer.add(show + "/" + optional);
            return Unit.INSTANCE;
        });
        return answer.get(0);
    }

    @Test
    public void upgradeIsForcedOrOfferedOutsideTheWindow() {
        long now = System.currentTimeMillis();
        // Traced: forced with a newer latest gives a prompt that is not optional; not forced, with
        // a message and shownAt two days back (twice the 86_400_000 ms the helper passes), gives
        // an optional prompt; the same case an hour back is not shown but stays optional; an empty
        // message with nothing forced shows nothing; latest equal to 160 shows nothing even when
        // forced.
        assertEquals("true/false", upgrade("161", "true", "", now));
        assertEquals("true/true", upgrade("161", "false", "New version", now - 2 * 86_400_000L));
        assertEquals("false/true", upgrade("161", "false", "New version", now - 3_600_000L));
        assertEquals("false/false", upgrade("161", "false", "", 0L));
        assertEquals("false/false", upgrade("160", "true", "New version", 0L));
    }

    @Test
    public void remindersFireTheCheckInWindowBeforeDeparture() {
        // Both trips depart after this fixed instant, PRG 30 hours and LHR 1 hour later.
        long now = 1_000_000_000L;
        String trips = "[{\"beginDateTimeGMT\":" + (now + 30 * 3_600_000L) + ",\"eloc\":\"PRG\"},"
                + "{\"beginDateTimeGMT\":" + (now + 3_600_000L) + ",\"eloc\":\"LHR\"}]";
        ArrayList<Pair<Long, String>> times = CheckInReminders.INSTANCE.buildReminderTimes(trips, new Date(now), "24|1");
        // Each trip yields one reminder, and the list keeps the order of the JSON, PRG first.
        assertEquals(2, times.size());
        // PRG: departure at now + 30 h minus the 24 h window gives now + 6 h.
        assertEquals(Long.valueOf(now + 6 * 3_600_000L), times.get(0).first);
        assertEquals("PRG", times.get(0).second);
        assertEquals("a window already open fires at once", Long.valueOf(0L), times.get(1).first);
        // Only the setting string differs: with "24" instead of "24|1", the same trips yield an
        // empty list.
        assertEquals(0, CheckInReminders.INSTANCE.buildReminderTimes(trips, new Date(now), "24").size());
    }

    @Test
    public void rulesCompareFactsWithConstantsAndSiteParameters() throws Exception {
        // The facts are all strings, numbers included; maxPax, which the rules name through
        // siteParameterKey, sits in the same store as the uiFact values.
        JsonDataStore.instance.setData(new JSONObject("{\"paxCount\":\"3\",\"maxPax\":\"4\",\"cabin\":\"E\"}"));
        String rules = "{\"rules\":["
                + "{\"rule\":\"few\",\"priority\":2,\"result\":{\"id\":\"few\"},\"condition\":{\"and\":["
                + "{\"uiFact\":\"paxCount\",\"operator\":\"lesserThanInclusive\",\"siteParameterKey\":\"maxPax\"},"
                + "{\"uiFact\":\"cabin\",\"operator\":\"equal\",\"constant\":\"E\"}]}},"
                + "{\"rule\":\"many\",\"priority\":1,\"result\":{\"id\":\"many\"},\"condition\":{\"or\":["
                + "{\"uiFact\":\"paxCount\",\"operator\":\"greaterThan\",\"siteParameterKey\":\"maxPax\"},"
                + "{\"uiFact\":\"cabin\",\"operator\":\"notEqual\",\"constant\":\"E\"}]}},"
                + "{\"rule\":\"odd\",\"priority\":3,\"result\":{\"id\":\"odd\"},\"condition\":"
                + "{\"uiFact\":\"cabin\",\"operator\":\"greaterThan\",\"constant\":\"2\"}}]}";
        StringBuilder outcome = new StringBuilder();
        for (RuleResult result : new RuleList(rules).evaluate()) {
            outcome.append(result.getResult().getString("id")).append('=').append(result.isTruthy()).append(' ');
        }
        // Traced: few is 3 <= 4 and E equal to E, so true; many is 3 > 4 or E not equal to E, so
        // false; odd is E greater than 2, and the expected false shows that greaterThan is not a
        // text comparison here, since E sorts after 2 as text. The order many, few, odd follows
        // priority 1, 2, 3, not the order in which the rules are declared.
        assertEquals("many=false few=true odd=false ", outcome.toString());
    }
}
