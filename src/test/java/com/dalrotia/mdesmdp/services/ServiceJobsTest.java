package com.dalrotia.mdesmdp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.callbacks.DatabaseReader;
import app.checkin.AppEnvironment;
import com.dalrotia.mdesmdp.AppHarness;
import com.dalrotia.mdesmdp.services.applaunch.AppLaunchManager;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The services that hang off the start, each started as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    @Before
    public void freshProcess() {
        // The app-launch call goes out once per process; each test is a new start of the app.
        AppLaunchManager.Companion.setLaunchCompleted(false);
    }

    private static long appLaunches() throws Exception {
        return AppHarness.server().received().stream()
                .filter(r -> "MAppLaunch".equals(r.param("UI_EMBEDDED_TRANSACTION"))).count();
    }

    @Test
    public void anOlderAppIsOfferedTheUpgradeOncePerWindowAndUpgradeOpensTheStore() throws Exception {
        AppEnvironment.setAppVersionCode("150");
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        AppHarness.await(() -> AppHarness.texts(main).contains("A new version of the app is out."));
        assertTrue(AppHarness.texts(main).contains("Update now for the latest features."));

        assertTrue(AppHarness.tap(main, "Update"));
        Intent store = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrotia.mdp", store.getDataString());

        long before = appLaunches();
        AppLaunchManager.Companion.setLaunchCompleted(false);
        Activity again = AppHarness.follow(org.robolectric.Robolectric.buildActivity(main.getClass()).setup().get());
        AppHarness.await(() -> {
            try {
                return appLaunches() > before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        AppHarness.follow(again);
        assertFalse("the optional upgrade waits for its window", AppHarness.texts(again).contains("A new version of the app is out."));
    }

    @Test
    public void theStartRefreshesTheAirportListWhenTheSiteHasANewerOne() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        AppHarness.launch();
        AtomicReference<String> version = new AtomicReference<>("");
        AtomicReference<String> airports = new AtomicReference<>();
        AppHarness.await(() -> {
            if ("PARAMETER=1|GLOBAL=1|LABEL=1".equals(version.get())) return true;
            if (version.get() != null) {
                version.set(null);
                DatabaseReader.Companion.read("DB_DYNAMIC_RESOURCE_VERSION", value -> {
                    version.set(String.valueOf(value));
                    return Unit.INSTANCE;
                });
            }
            AppHarness.idle();
            return false;
        });
        DatabaseReader.Companion.read("airportList", value -> {
            airports.set(value);
            return Unit.INSTANCE;
        });
        AppHarness.await(() -> airports.get() != null);
        assertTrue(airports.get(), airports.get().contains("{\"name\":\"Prague\",\"code\":\"PRG\"}"));
    }
}
