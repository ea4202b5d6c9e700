package com.dalrotia.mdesmdp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrotia.mdesmdp.AppHarness;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start, as a user starts it, through the launcher and the page host. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void returningUserGetsThePageHostWithTheConfiguredTabs() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity activity = AppHarness.launch();
        assertTrue(AppHarness.isMain(activity));
        assertTrue(AppHarness.texts(activity).containsAll(Arrays.asList("[Home]", "[Book]", "[My trips]", "[Boarding passes]", "[More]")));
    }
}
