/*
 * Runs the bag tag flows end to end through the app harness. setUp grants location and Bluetooth
 * permissions, points the app at the test server, marks a returning user and launches the page
 * host, which each test then uses to start a flow. Most flow tests switch on a BagTagDevice, start
 * a flow with an access token and loop advertising the tag until the screen reads "Your bag tag is
 * ready" or shows an error. The tag's recorded owner, firmware, image or label then shows what the
 * flow wrote. The static adapter list gains one NFC adapter per setUp, so a tap can be tried on
 * each.
 */
package com.bridavia.ebtframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.location.LocationManager;
import android.nfc.NfcAdapter;

import com.bridavia.ebtframework.ui.BridaviaDeregisterEbtActivity;
import com.bridavia.ebtframework.ui.BridaviaFirmwareEbtActivity;
import com.bridavia.ebtframework.ui.BridaviaImageEbtActivity;
import com.bridavia.ebtframework.ui.BridaviaRegisterEbtActivity;
import com.bridavia.ebtlibrary.BridaviaEbtLibrary;
import com.bridavia.ebtlibrary.model.UpdatedEbtInfo;
import app.trip.MyTripsTest;
import com.dalrotia.mdesmdp.AppHarness;
import app.checkin.AppEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.BagTagDevice;

/**
 * The bag tag flows as the app (its page host) starts them, against the stand-in EBT and DCS services and the
 * stand-in tag: tapped over NFC or found by its Bluetooth advertisement, connected over GATT, written and verified.
 */
@RunWith(RobolectricTestRunner.class)
public class BagTagFlowsTest {
    /** The NFC adapters of this class's tests: the library, kept for the process, reads tags with that of the test that started it. */
    private static final List<NfcAdapter> NFC = new ArrayList<>();
    /**
     * The Robolectric application of the current test.
     */
    private Application app;
    /**
     * The activity the launch rests on; flows are started from it with startActivity and then
     * followed.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the phone (location, Bluetooth and NFC on: the harness's) with the flows' permissions granted before
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        host = AppHarness.launch();
        // Added after launch, so the new entry is the adapter of this test's phone setup.
        NFC.add(NfcAdapter.getDefaultAdapter(app));
    }

    @Test
    public void bagTagCheckInFromTheBoardingPassWritesTheLabelToTheTag() throws Exception {
        // a first bag tag check-in: the e-mail is the signed-in member's (their stored profile)
        AppEnvironment.setLoggedIn(false);
        // after an earlier test the page host may open on no page: the member picks the Home tab
        if (host.findViewById(com.dalrotia.mdp.androidLibs.R.id.pageHeaderIcon) == null) {
            AppHarness.tap(host, "More");
            AppHarness.tap(host, "Home");
        }
        // The header icon opens the sign-in form. The e-mail typed here is what the library later
        // reports as its address.
        assertTrue(AppHarness.tap(host, "pageHeaderIcon"));
        assertTrue(AppHarness.type(host, "email", "alex.morgan@example.com"));
        assertTrue(AppHarness.type(host, "password", "Secret123"));
        assertTrue(AppHarness.tap(host, "Log in"));
        // Sign-in completes in background work, so the test waits on the logged-in flag rather
        // than on the screen.
        AppHarness.await(AppEnvironment::isLoggedIn);
        // the booking's trip page hands its boarding pass over; the member opens it from the Boarding passes tab
        Activity page = MyTripsTest.openTripPage(MyTripsTest.openMyTrips(host), "ABC123", "Doe");
        // Back finishes the trip page; follow returns the host once the page has been closed.
        page.onBackPressed();
        Activity main = AppHarness.follow(page);
        assertTrue(AppHarness.tap(main, "Boarding passes"));
        // The pass list fills in asynchronously, so the test waits for the route text before
        // tapping it.
        AppHarness.await(() -> AppHarness.texts(main).contains("Amsterdam - New York"));
        assertTrue(AppHarness.tap(main, "Amsterdam - New York"));
        AppHarness.follow(main);
        assertTrue(AppHarness.tap(main, "Bag tag check-in"));
        Activity flow = AppHarness.follow(main);

        // the tag is brought to the phone and tapped on it: the screen says it is found
        BagTagDevice tag = AppHarness.bagTag();
        // The tap is tried on every adapter collected so far, and the await repeats until one of
        // them delivers it or 30 s pass.
        AppHarness.await(() -> NFC.stream().anyMatch(tag::tap));
        AppHarness.await(() -> AppHarness.texts(flow).stream().anyMatch(text -> text.startsWith("Bag tag found")));
        // After the tag is taken away, the flow reaches the tag over Bluetooth. The loop therefore
        // advertises on each round until the ready text appears.
        tag.takeAway();
        AppHarness.await(() -> {
            tag.advertise();
            return AppHarness.texts(flow).contains("Your bag tag is ready");
        });
        assertTrue(AppHarness.texts(flow).contains("DOE/JANE MS"));
        // The label written to the tag begins with the bag tag number, the passenger name and the
        // flight data, separated by '|'.
        assertTrue(tag.label().startsWith("0074123456|DOE/JANE MS|DL0047123Y012JFK"));
        // The library's instance keeps a list of updated tags. The first entry is this check-in's,
        // and its text form ends with a success status.
        UpdatedEbtInfo result = BridaviaEbtLibrary.Companion.getInstance(app).getUpdatedEbtInfoList().get(0);
        assertTrue(result.toString().startsWith("UpdatedEbtInfo(signedLabelData=eyJ"));
        assertTrue(result.toString().endsWith("status=success)"));
        assertEquals("alex.morgan@example.com", BridaviaEbtLibrary.Companion.getInstance(app).getEmailAddress());
        assertTrue(AppHarness.tap(flow, "Close"));
        assertTrue(flow.isFinishing());
    }

    @Test
    public void registerFlowRetriesAfterTheScanTimesOutAndRegistersTheTag() throws Exception {
        // Each of these tests makes its own tag with its own address and id, switched on beside
        // the phone, instead of the harness's shared one.
        BagTagDevice tag = new BagTagDevice("00:11:22:33:44:66", "BRIDAVIA EBT", "c0ffee01");
        tag.switchOn(app);
        Activity flow = startRegistration("token-member-1001");
        // The flow must be scanning before the clock is moved on, or the time would pass before
        // any scan began.
        AppHarness.await(tag::scanned);

        // no tag in reach for the whole scan: the screen says so and scans again
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // After 61 s of main-looper time with no advertisement, the retry toast is the latest
        // toast. The flow then scans again, and this time the advertising tag is found.
        assertEquals(app.getString(R.string.bridavia_retry_toast), ShadowToast.getTextOfLatestToast());
        AppHarness.await(() -> {
            tag.advertise();
            return AppHarness.texts(flow).contains("Your bag tag is ready");
        });
        // With token-member-1001 the tag ends up owned by "1001".
        assertEquals("1001", tag.owner());
    }

    @Test
    public void deregisterFirmwareAndImageFlowsWorkOnTheMembersTags() throws Exception {
        // Each tag is registered to 1001, the member of the token runFlow passes, before its flow
        // runs. Deregistering, updating firmware and sending an image therefore all act on a tag
        // that member owns.
        BagTagDevice deregistered = new BagTagDevice("00:11:22:33:44:99", "BRIDAVIA EBT", "c0ffee10").registeredTo("1001");
        runFlow(deregistered, new Intent(host, BridaviaDeregisterEbtActivity.class));
        // Deregistration leaves the tag with no owner.
        assertNull(deregistered.owner());

        BagTagDevice updated = new BagTagDevice("00:11:22:33:44:9A", "BRIDAVIA EBT", "c0ffee11").registeredTo("1001");
        runFlow(updated, new Intent(host, BridaviaFirmwareEbtActivity.class));
        // The firmware flow leaves the tag reporting version "0205".
        assertEquals("0205", updated.firmware());

        BagTagDevice pictured = new BagTagDevice("00:11:22:33:44:9B", "BRIDAVIA EBT", "c0ffee12").registeredTo("1001");
        // The picture travels Base64-encoded in the intent extra and must reach the tag byte for
        // byte.
        byte[] picture = "a tiny picture of a suitcase".getBytes(StandardCharsets.ISO_8859_1);
        runFlow(pictured, new Intent(host, BridaviaImageEbtActivity.class).putExtra("extra_base64_image", Base64.getEncoder().encodeToString(picture)));
        assertArrayEquals(picture, pictured.image());
    }

    /**
     * Switches the tag on, initialises the framework, starts the flow with token-member-1001 and
     * runs it until the ready text, then closes it. The callers assert on the tag afterward.
     */
    private void runFlow(BagTagDevice tag, Intent flowIntent) throws Exception {
        tag.switchOn(app);
        // The framework is initialised before every flow, with the host activity and app id
        // "app-1".
        EbtFramework.Companion.initialize(host, "app-1", null, null, null);
        host.startActivity(flowIntent.putExtra("extra_access_token", "token-member-1001"));
        Activity flow = AppHarness.follow(host);
        AppHarness.await(() -> {
            tag.advertise();
            return AppHarness.texts(flow).contains("Your bag tag is ready");
        });
        assertTrue(AppHarness.tap(flow, "Close"));
    }

    @Test
    public void registerFlowWaitsForLocationAndBluetoothToBeTurnedOn() throws Exception {
        // Location and Bluetooth start off here, unlike the harness's phone, which turns both on.
        LocationManager location = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(location).setLocationEnabled(false);
        BluetoothAdapter bluetooth = ((BluetoothManager) app.getSystemService(BluetoothManager.class)).getAdapter();
        shadowOf(bluetooth).setEnabled(false);
        BagTagDevice tag = new BagTagDevice("00:11:22:33:44:AA", "BRIDAVIA EBT", "c0ffee04");
        tag.switchOn(app);
        EbtFramework.Companion.initialize(host, "app-1", null, null, null);
        // The flow is built through its own controller rather than started from the host, so the
        // test can drive its lifecycle later.
        ActivityController<BridaviaRegisterEbtActivity> flow = Robolectric.buildActivity(BridaviaRegisterEbtActivity.class,
                new Intent(host, BridaviaRegisterEbtActivity.class).putExtra("extra_access_token", "token-member-1001")).setup();
        AppHarness.await(() -> AppHarness.texts(flow.get()).contains("Turn on"));
        assertTrue(AppHarness.tap(flow.get(), "Turn on"));
        // Turn on for location only records an intent for the system's location settings. The test
        // then changes the setting itself.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // the user turns location on in the settings and comes back: Bluetooth is still off
        shadowOf(location).setLocationEnabled(true);
        // Pausing, stopping, restarting and resuming stands for the return from settings. After it
        // the flow rechecks and moves to its Bluetooth-disabled screen.
        flow.pause().stop().restart().resume();
        NavController screens = ((NavHostFragment) flow.get().getSupportFragmentManager().findFragmentById(R.id.bridavia_nav_host)).getNavController();
        AppHarness.await(() -> screens.getCurrentDestination().getId() == R.id.permission_bluetooth_disabled);
        // Bluetooth turned on, the user goes back
        shadowOf(bluetooth).setEnabled(true);
        // Back from the Bluetooth screen, with Bluetooth now on, lets the flow go on to scan and
        // register.
        flow.get().getOnBackPressedDispatcher().onBackPressed();
        AppHarness.await(() -> {
            tag.advertise();
            return AppHarness.texts(flow.get()).contains("Your bag tag is ready");
        });
        assertEquals("1001", tag.owner());
    }

    @Test
    public void registerFlowShowsTheErrorForAnUnknownMember() throws Exception {
        BagTagDevice tag = new BagTagDevice("00:11:22:33:44:77", "BRIDAVIA EBT", "c0ffee02");
        tag.switchOn(app);
        // With token-unknown the advertised tag is found, but the flow ends on the write error
        // with a Try again button, and the tag keeps no owner.
        Activity flow = startRegistration("token-unknown");

        AppHarness.await(() -> {
            tag.advertise();
            return AppHarness.texts(flow).contains("The bag tag could not be written");
        });
        assertTrue(AppHarness.texts(flow).contains("Try again"));
        assertNull(tag.owner());
    }

    @Test
    public void registerFlowAsksForThePermissionsFirst() throws Exception {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        // All four permissions are denied, overriding the grants of setUp, so the flow has to
        // request them.
        shadowOf(app).denyPermissions(permissions);
        BagTagDevice tag = new BagTagDevice("00:11:22:33:44:88", "BRIDAVIA EBT", "c0ffee03");
        tag.switchOn(app);
        Activity flow = startRegistration("token-member-1002");
        AppHarness.await(() -> AppHarness.texts(flow).contains("Turn on"));

        // the user allows what the screen asks for: location first, then Bluetooth
        assertTrue(AppHarness.tap(flow, "Turn on"));
        // Each Allow answers the system request pending at that moment and grants its permissions.
        // The second request exists only after the first is answered.
        assertTrue(AppHarness.tap(flow, "Allow"));
        assertTrue(AppHarness.tap(flow, "Allow"));
        AppHarness.await(() -> {
            tag.advertise();
            return AppHarness.texts(flow).contains("Your bag tag is ready");
        });
        assertEquals("1002", tag.owner());
    }

    @Test
    public void profilePopupLeadsToTheRegisterFlow() throws Exception {
        Activity flow = startRegistration("token-member-1001");
        // help_button is matched by its view id name. The popup it opens offers Boarding passes,
        // and tapping that starts the register activity.
        assertTrue(AppHarness.tap(flow, "help_button"));
        assertTrue(AppHarness.tap(flow, "Boarding passes"));
        // Only the class name of the started intent is compared.
        assertEquals(BridaviaRegisterEbtActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Initialises the framework, starts the register activity from the host with the given token
     * and returns the flow activity that follow leaves in front.
     */
    private Activity startRegistration(String accessToken) throws Exception {
        EbtFramework.Companion.initialize(host, "app-1", null, null, null);
        host.startActivity(new Intent(host, BridaviaRegisterEbtActivity.class).putExtra("extra_access_token", accessToken));
        return AppHarness.follow(host);
    }
}
