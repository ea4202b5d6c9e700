package app.trip.data;

import android.content.Context;

import app.client.main.base.storage.Database;
import app.client.main.shared.config.AppSettings;
import app.client.main.shared.config.requests.trip.TripRequestBuilder;
import app.client.main.verification.PackageVerifier;

import g.g0.b.q;
import g.g0.c.k_2;
import g.g0.c.l_2;
import g.o;
import g.y;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the trip retrieve or pay-now request from the stored trip configuration.
 * FetchTripCallback decides whether that configuration is refreshed from the server first.
 */
public final class TripRequester {
    private final WeakReference<Context> contextRef;
    private final String payNowType;
    /**
     * Read only when the stored read completes, not when payNow or retrieveTrip is called.
     * Whichever of them ran last before that decides the request kind.
     */
    private String requestType;
    private final String retrieveType;

    public TripRequester(WeakReference<Context> contextRef) {
        k_2.e(contextRef, "contextRef");
        this.contextRef = contextRef;
        this.retrieveType = "TRIP_RETRIEVE";
        this.payNowType = "PAY_NOW";
        this.requestType = "TRIP_RETRIEVE";
    }

    public static final WeakReference getContextRef(TripRequester tripRequester) {
        return tripRequester.contextRef;
    }

    public static final o requestTripData(TripRequester tripRequester, String recLoc, String lastName, String key, JSONObject tripJson) {
        return tripRequester.performRequest(recLoc, lastName, key, tripJson);
    }

    public static final void callFetchFromDatabase(TripRequester tripRequester, String recLoc, String lastName, String key, q callback) {
        tripRequester.fetchFromDatabase(recLoc, lastName, key, callback);
    }

    /**
     * Returns null once the context has been collected, and callers then never invoke their
     * callback. Any requestType other than retrieveType builds pay-now, which takes no key.
     */
    private final o<String, Map<String, String>> performRequest(String recLoc, String lastName, String key, JSONObject tripJson) {
        o<String, Map<String, String>> request;
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            k_2.d(context, "safeContext");
            if (k_2.a(this.requestType, this.retrieveType)) {
                request = TripRequestBuilder.instance.buildRetrieveRequest(recLoc, lastName, key, context, tripJson);
            } else {
                request = TripRequestBuilder.instance.buildPayNowRequest(recLoc, lastName, context, tripJson);
            }
            return request;
        }
        return null;
    }

    private final void fetchFromDatabase(String recLoc, String lastName, String key, q<? super String, ? super Map<String, String>, ? super String, y> callback) {
        // -1 marks an unknown version for both holders. The empty JSONObject is what gets passed
        // on when nothing usable is stored.
        g.g0.c.o serverJSONVersion = new g.g0.c.o();
        serverJSONVersion.e = -1;
        g.g0.c.o serverJSONMaxVersion = new g.g0.c.o();
        serverJSONMaxVersion.e = -1;
        g.g0.c.q tripJson = new g.g0.c.q<>();
        tripJson.e = new JSONObject();
        Database.databaseReader.read("DB_GETTRIP_DX", new FetchTripCallback(this, tripJson, serverJSONVersion, serverJSONMaxVersion, recLoc, lastName, key, callback));
    }

    /**
     * When the context is gone nothing happens and the callback is never called. For this app's
     * own package name the package check runs first; otherwise the stored trip is read straight
     * away.
     */
    private final void resolveAndFetch(String recLoc, String lastName, String key, q<? super String, ? super Map<String, String>, ? super String, y> callback) {
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            k_2.d(context, "it");
            if (k_2.a(context.getPackageName(), AppSettings.getAppPackageName())) {
                PackageVerifier verifier = PackageVerifier.instance;
                String packageName = context.getPackageName();
                if (packageName == null) {
                    // Fallback used only when getPackageName returns null.
                    packageName = "com.dalrotia.mdp";
                }
                // Reads the stored trip once the check has finished, whatever its result
                final class OnPackageVerified extends l_2 implements g.g0.b.l_2 {
                    OnPackageVerified() {
                        super(1);
                    }

                    public final void handle(boolean verified) {
                        TripRequester.callFetchFromDatabase(TripRequester.this, recLoc, lastName, key, callback);
                    }

                    @Override
                    public Object k(Object result) {
                        handle((Boolean) result);
                        return y.a;
                    }
                }
                verifier.verify(packageName, new OnPackageVerified());
                return;
            }
            fetchFromDatabase(recLoc, lastName, key, callback);
        }
    }

    public final void payNow(String recLoc, String lastName, q<? super String, ? super Map<String, String>, ? super String, y> callback) {
        k_2.e(recLoc, "recLoc");
        k_2.e(lastName, "lastName");
        k_2.e(callback, "callback");
        this.requestType = this.payNowType;
        // Pay-now requests carry no key, so an empty one is passed.
        resolveAndFetch(recLoc, lastName, "", callback);
    }

    public final void retrieveTrip(String recLoc, String lastName, String key, q<? super String, ? super Map<String, String>, ? super String, y> callback) {
        k_2.e(recLoc, "recLoc");
        k_2.e(lastName, "lastName");
        k_2.e(key, "key");
        k_2.e(callback, "callback");
        this.requestType = this.retrieveType;
        resolveAndFetch(recLoc, lastName, key, callback);
    }
}
