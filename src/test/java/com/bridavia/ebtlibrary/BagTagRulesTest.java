/*
 * Checks the rules under the bag tag flows apart from the app. @Config puts a plain Application in
 * place of the app's own. The label test initialises the framework with a fixed check-in answer,
 * and the other tests call one formatter, encoder, parser or status mapper directly. The cases are
 * label decoding from a signed token, the year of a segment's day number, hex command parsing,
 * advertisement UUID parsing and status code messages.
 */
package com.bridavia.ebtlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.bridavia.ebtframework.core.Framework;
import com.bridavia.ebtframework.core.FrameworkAccess;
import com.bridavia.ebtframework.helpers.ui.FlightDatesKt;
import com.bridavia.ebtframework.model.Bag;
import com.bridavia.ebtframework.model.CheckInResponse;
import com.bridavia.ebtframework.ui.BridaviaViewModel;
import com.bridavia.ebtlibrary.api.response.ApiResponse;
import com.bridavia.ebtlibrary.auth.CommandEncoder;
import com.bridavia.ebtlibrary.auth.EbtUuidParser;
import com.bridavia.ebtlibrary.model.DecodedLabelData;
import com.dalrotia.mdesmdp.AppHarness;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the bag tag flows rest on: label decoding and dates, command and advertisement encoding, status codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BagTagRulesTest {

    @Test
    public void checkedInLabelIsReadFromTheJwtsUrlSafePayload() {
        // the payload's base64url holds '_' (the "???"), which the plain alphabet does not
        String payload = "{\"pnr\":\"ABC123\",\"passengerNameData\":\"DOE/JANE MS\",\"flightData\":\"DL0047123Y012JFK\","
                + "\"flightdate\":123,\"flightdateYear\":2026,\"issuingStation\":\"AMS\",\"optionalData\":\"???\"}";
        // The label has three dot-separated parts; only the middle one, the payload as unpadded
        // base64url, carries the fields read back.
        String label = "eyJhbGciOiJIUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
        // Init gets the application, a supplier of no items and a check-in function that always
        // answers with this label and status 0.
        Framework.Companion.init(RuntimeEnvironment.getApplication(), Collections::emptyList, bcbps -> new CheckInResponse(label, 0, null));
        BridaviaViewModel model = FrameworkAccess.getFramework().getViewModelFactory().create(BridaviaViewModel.class);
        model.setBag(new Bag("0074123456", "DOE/JANE MS", "AMS - JFK"));
        model.checkIn();
        // The decoded label arrives through live data, so the test waits for a value before
        // reading its fields.
        AppHarness.await(() -> model.getTokenDataLiveData().getValue() != null);
        DecodedLabelData decoded = model.getTokenDataLiveData().getValue();
        assertEquals("DOE/JANE MS", decoded.getPassengerNameData());
        assertEquals("DL0047123Y012JFK", decoded.getFlightData());
        assertEquals(123, decoded.getFlightDate());
        assertEquals(2026, decoded.getFlightDateYear());
    }

    @Test
    public void labelSegmentDatesFollowTheFirstFlightsYear() {
        // The third argument is the first flight's year. Day 123 of 2026 is 3 May, since January
        // to April hold 31+28+31+30 = 120 days.
        assertEquals("03 May", FlightDatesKt.formatFlightDate("123", 123, 2026));
        // a segment day before the first flight's day is in the next year
        assertEquals("10 Jan", FlightDatesKt.formatFlightDate("010", 360, 2026));
        // A segment day that is not a number is returned unchanged.
        assertEquals("X1 ", FlightDatesKt.formatFlightDate("X1 ", 1, 2026));
    }

    @Test
    public void commandsAreHexBytesAndAdvertisementsNameTheirService() {
        // Two hex digits make each byte, spaces are skipped and case does not matter. An odd count
        // of digits, as in "123", is rejected.
        assertArrayEquals(new byte[] {0x02, (byte) 0xff, 0x0a}, CommandEncoder.encode("02 FF0a"));
        assertThrows(IllegalArgumentException.class, () -> CommandEncoder.encode("123"));
        // flags, then a complete list of 16-bit service UUIDs (fff0, little endian)
        assertEquals(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                EbtUuidParser.parse(new byte[] {0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xf0, (byte) 0xff}));
        // A length byte of 17 covers a type byte of 0x07, a complete list of 128-bit UUIDs, plus
        // 16 UUID bytes. The loop writes 15 down to 0, which read in reverse gives 00 through 0f.
        byte[] full = new byte[18];
        full[0] = 17;
        full[1] = 0x07;
        for (int i = 0; i < 16; i++) full[2 + i] = (byte) (15 - i); // little endian of 000102...0f
        assertEquals(UUID.fromString("00010203-0405-0607-0809-0a0b0c0d0e0f"), EbtUuidParser.parse(full));
        // A record holding only flags names no service, so the parser returns null.
        assertNull(EbtUuidParser.parse(new byte[] {0x02, 0x01, 0x06}));
    }

    @Test
    public void statusCodesNameTheirMessage() {
        Application app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        // Gson builds the response from its statusCode, and toErrorCode picks a string resource.
        // -33 has its own message, -127 gets the default one and -5 the unmapped one.
        assertEquals(app.getString(R.string.ebt_status_minus_33),
                app.getString(gson.fromJson("{\"statusCode\":-33}", ApiResponse.class).toErrorCode()));
        assertEquals(app.getString(R.string.ebt_status_default),
                app.getString(gson.fromJson("{\"statusCode\":-127}", ApiResponse.class).toErrorCode()));
        assertEquals(app.getString(R.string.ebt_status_unmapped),
                app.getString(gson.fromJson("{\"statusCode\":-5}", ApiResponse.class).toErrorCode()));
    }
}
