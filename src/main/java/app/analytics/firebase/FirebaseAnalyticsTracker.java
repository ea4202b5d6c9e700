/*
 * Routes the app's analytics calls to Firebase Analytics through the AnalyticsProvider interface,
 * with one shared instance. init or withContext must run first, because both store the Firebase
 * client in a static field that every logging method reads. logEvent picks a bundle builder from
 * AnalyticsBundles by event key and casts the payload to the type that builder expects. sendData
 * turns a JSON string into one event per top-level name, and sendPaymentInfo logs a purchase.
 * Session calls are forwarded to the shared activity lifecycle tracker.
 */
package app.analytics.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import analytics.bundles.AnalyticsBundles;
import app.analytics.provider.AddTripRequest;
import app.analytics.provider.AnalyticsProvider;
import app.mobile.core.common.base.analytics.ActivityLifecycleTracker;
import app.mobile.modules.shared.components.buttons.CustomButton;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AnalyticsKey;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public final class FirebaseAnalyticsTracker implements AnalyticsProvider {

    /**
     * The constructor is private, so all callers share this object and the static client below.
     */
    public static final FirebaseAnalyticsTracker instance = new FirebaseAnalyticsTracker();
   /**
    * Null until init or withContext runs; every logging method dereferences it, so logging before
    * either call throws a NullPointerException.
    */
   private static FirebaseAnalytics firebaseAnalytics;

   private final app.mobile.core.common.base.analytics.ActivityLifecycleTracker lifecycleTracker = ActivityLifecycleTracker.INSTANCE;

    private FirebaseAnalyticsTracker() {
    }
    @Override
    public void setUserProperty(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // Requires init or withContext to have run, like every other logging method here.
        firebaseAnalytics.setUserProperty(key, value);
    }

    @Override
    public void logEvent(String key, Object data) {
        Bundle bundle;
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(data, "data");
        Timber.d("Firebase Logging event: " + key + ", " + data);
        // Keys are matched exactly, and the payload must be the type cast to in the matching
        // branch, for example a CustomButton for TAB_CLICK or a JSONObject for CARD_ACTION, or a
        // ClassCastException is thrown. A key that matches no branch produces only the Timber
        // line.
        if (Intrinsics.areEqual(key, "TAB_CLICK")) {
            bundle = AnalyticsBundles.INSTANCE.buildCustomButtonBundle((CustomButton) data, "TabBarButton");
            // When the builder returns null, the tab click is dropped rather than sent.
            if (bundle != null) {
                firebaseAnalytics.logEvent("select_content", bundle);
            }
        } else if (Intrinsics.areEqual(key, "NEW_SEARCH")) {
            bundle = AnalyticsBundles.INSTANCE.buildSearchBundle((AddTripRequest) data);
            // Searches, check-ins and trip retrievals go out under AnalyticsKey names, while tab
            // clicks and card actions share the select_content event name.
            firebaseAnalytics.logEvent(AnalyticsKey.MAppSearch.getValue(), bundle);
        } else if (Intrinsics.areEqual(key, "CHECK_IN")) {
            bundle = AnalyticsBundles.INSTANCE.buildPageBundle((AddTripRequest) data);
            firebaseAnalytics.logEvent(AnalyticsKey.MAppCheckin.getValue(), bundle);
        } else if (Intrinsics.areEqual(key, "ADD_TRIP")) {
            bundle = AnalyticsBundles.INSTANCE.buildPageBundle((AddTripRequest) data);
            firebaseAnalytics.logEvent(AnalyticsKey.MAppRetrieval.getValue(), bundle);
        } else if (Intrinsics.areEqual(key, "CARD_ACTION")) {
            bundle = AnalyticsBundles.INSTANCE.buildCardActionBundle((JSONObject) data);
            firebaseAnalytics.logEvent("select_content", bundle);
        } else if (Intrinsics.areEqual(key, AnalyticsKey.MAppPaxInfoIconTapped.getValue())) {
            bundle = AnalyticsBundles.INSTANCE.generalBundle((AddTripRequest) data);
            firebaseAnalytics.logEvent(AnalyticsKey.MAppPaxInfoIconTapped.getValue(), bundle);
        } else if (Intrinsics.areEqual(key, AnalyticsKey.MAppShareTrip.getValue())) {
            bundle = AnalyticsBundles.INSTANCE.buildDefaultBundle((AddTripRequest) data);
            firebaseAnalytics.logEvent(AnalyticsKey.MAppShareTrip.getValue(), bundle);
        } else if (Intrinsics.areEqual(key, AnalyticsKey.MAppCustomCard.getValue())) {
            bundle = AnalyticsBundles.INSTANCE.buildDefaultBundle((AddTripRequest) data);
            firebaseAnalytics.logEvent(AnalyticsKey.MAppCustomCard.getValue(), bundle);
        } else if (Intrinsics.areEqual(key, AnalyticsKey.MAppNavigation.getValue())) {
            bundle = AnalyticsBundles.INSTANCE.buildDefaultBundle((AddTripRequest) data);
            firebaseAnalytics.logEvent(AnalyticsKey.MAppNavigation.getValue(), bundle);
        } else if (Intrinsics.areEqual(key, AnalyticsKey.MAppTripRefresh.getValue())) {
            bundle = AnalyticsBundles.INSTANCE.buildDefaultBundle((AddTripRequest) data);
            firebaseAnalytics.logEvent(AnalyticsKey.MAppTripRefresh.getValue(), bundle);
        }
    }

    // Logs one event for each top-level name of the given JSON object.
    @Override
    public void sendData(String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray dataNameArray = jsonObject.names();
            // names() returns null for an object with no names, such as "{}", so nothing is
            // logged.
            if (dataNameArray == null) {
                return;
            }
            int size = dataNameArray.length();
            for (int i = 0; i < size; i++) {
                // The builder gets the whole object, the names array and index i; for
                // {"a":1,"b":2} size is 2, so two events go out, each named by the first value of
                // its pair.
                Pair<String, Bundle> eventPair = AnalyticsBundles.INSTANCE.buildEventBundle(jsonObject, dataNameArray, i);
                firebaseAnalytics.logEvent(eventPair.getFirst(), eventPair.getSecond());
            }
        } catch (JSONException exception) {
            // Text that is not a JSON object fails in the constructor and is logged here; in that
            // case no event is sent.
            Timber.e(exception);
        }
    }

    @Override
    public void sendPaymentInfo(AddTripRequest analyticsData) {
        Intrinsics.checkNotNullParameter(analyticsData, "analyticsData");
        Bundle bundle = AnalyticsBundles.INSTANCE.buildFlightBundle(analyticsData);
        // Sends a single purchase event built from the flight data of the request.
        firebaseAnalytics.logEvent("purchase", bundle);
    }

    @Override
    public void init(Context context, String key, HashMap<String, Object> properties) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(properties, "properties");
        // Only the context is needed to obtain the client.
        com.google.firebase.analytics.FirebaseAnalytics
                firebaseAnalyticsInstance = FirebaseAnalytics.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(firebaseAnalyticsInstance, "FirebaseAnalytics.getInstance(context)");
        firebaseAnalytics = firebaseAnalyticsInstance;
    }

    /**
     * Does the same setup as init but returns this, so a caller can chain a logging call right
     * after it.
     */
    public final FirebaseAnalyticsTracker withContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        com.google.firebase.analytics.FirebaseAnalytics
                firebaseAnalyticsInstance = FirebaseAnalytics.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(firebaseAnalyticsInstance, "FirebaseAnalytics.getInstance(context)");
        firebaseAnalytics = firebaseAnalyticsInstance;
        return this;
    }

    @Override
    public void startSession(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Start and resume both map to onActivityStarted, so the tracker sees a resume the same as
        // a start; pause maps to onActivityStopped.
        lifecycleTracker.onActivityStarted(activity);
    }

    @Override
    public void pauseSession(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        lifecycleTracker.onActivityStopped(activity);
    }

    @Override
    public void resumeSession(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        lifecycleTracker.onActivityStarted(activity);
    }
}
