/*
 * Checks the fare calendar's cheapest price per day from request to display. search sends an
 * inspiration-calendar request through DxApiController and blocks until its callback fills an
 * AtomicReference. FAreCalendarHelper.toLowFareData then turns the reply into LowFareData, and
 * getFareText formats a single day. The one-way run reads the departure day and a later day. The
 * round-trip run asks for the best fare per day and reads the total on the return day.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.calendar.dialog.FAreCalendarHelper;
import app.callbacks.prefs.PreferencesProvider;
import app.checkin.params.DxApiController;
import com.dalrotia.mdesmdp.AppHarness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dapi.sdk.model.CalendarReply;
import travel.search.model.LowFareData;

/** The calendar's low fares per day: the inspiration calendar through the API stand-in and the server's fare table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LowFaresTest {

    @Test
    public void calendarShowsTheCheapestFareOfEachDayOneWayAndReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesProvider.init(app);
        // the shipped app data's airline API settings, pointed at the stand-in
        AppHarness.settings();
        // The US locale keeps parsing independent of the machine's default locale; the resulting
        // Date is midnight in the JVM's default zone.
        Date monday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2030-01-07");

        LowFareData oneWay = FAreCalendarHelper.toLowFareData("O", search(app, "O", monday, false), false);
        assertEquals("GBP 320", FAreCalendarHelper.getFareText("price", true, monday, oneWay));
        // The fare map is keyed by yyyy-MM-dd strings; the double amount is compared with a 0.01
        // tolerance.
        assertEquals("Friday's surcharge", 360.0, oneWay.getLowFareList().get("2030-01-11").getAmount(), 0.01);
        assertEquals("GBP", oneWay.getCurrency());

        // Unlike the one-way search, this one passes true for the best fare per day.
        LowFareData roundTrip = FAreCalendarHelper.toLowFareData("R", search(app, "R", monday, true), false);
        Date back = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2030-02-06");
        // 320 out plus 300 back makes 620, and the total is shown on the return day rather than
        // the departure day.
        assertEquals("out on Monday 320, back 30 days later on a Wednesday 300, priced by the return day",
                "GBP 620", FAreCalendarHelper.getFareText("price", true, back, roundTrip));
    }

    /**
     * Turns the callback API into a blocking call: the lambda stores the reply and
     * AppHarness.await polls until it is set. The callback's assertion rejects an unsuccessful
     * answer, and the lambda returns Unit.INSTANCE because the callback is a Kotlin function type.
     */
    private static CalendarReply search(Application app, String tripType, Date day, boolean bestByDay) {
        AtomicReference<CalendarReply> reply = new AtomicReference<>();
        DxApiController.INSTANCE.searchInspirationCalendar(app, "LHR", "JFK", "ECO", day, tripType, false, bestByDay, "tag",
                (calendar, success, tag) -> {
                    assertTrue("the stand-in answered", success);
                    reply.set(calendar);
                    return Unit.INSTANCE;
                });
        AppHarness.await(() -> reply.get() != null);
        return reply.get();
    }
}
