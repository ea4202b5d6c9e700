package app.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import com.dalrotia.mdesmdp.AppHarness;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The store's analytics events reach Firebase Analytics through AnalyticsWrapper and the providers
 * that AnalyticsProviderLoader loads. Alone in its class: the wrapper listens to the store of the
 * first app of its process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsJobTest.LoggedEvents.class)
public class AnalyticsJobTest {

    /** Notes each event the app hands to Firebase Analytics, which then logs it as usual. */
    @Implements(FirebaseAnalytics.class)
    public static class LoggedEvents {
        static final List<String> events = new CopyOnWriteArrayList<>();
        @RealObject private FirebaseAnalytics real;

        @Implementation
        protected void logEvent(String name, Bundle params) {
            String item = params.getString("item_id");
            events.add(item != null ? name + " " + item : name + " " + params.getString("flow_origin") + ">" + params.getString("flow_destination")
                    + " " + params.getString("country") + "/" + params.getString("language"));
            reflector(Logging.class, real).logEvent(name, params);
        }
    }

    @ForType(FirebaseAnalytics.class)
    interface Logging {
        @Direct
        void logEvent(String name, Bundle params);
    }

    @Test
    public void aPageOpenedFromATabIsLoggedWithTheCommonParameters() throws Exception {
        AppHarness.pointAtServer();
        AppHarness.returningUser();
        Activity main = AppHarness.launch();
        assertTrue(AppHarness.texts(main).toString(), AppHarness.tap(main, "Book"));
        AppHarness.await(() -> LoggedEvents.events.contains("MAppNavigation HOMEPAGE>SEARCHPAGE GB/GB")
                && LoggedEvents.events.contains("select_content bookFlight"));
    }
}
