/*
 * Builds the URL and parameters needed to retrieve or pay for a trip. It first loads the stored
 * trip configuration and then calls back with the result. payNow and retrieveTrip set the request
 * kind, and resolveAndFetch copies it into a new requester. When the app's package name matches
 * AppEnvironment's, a package verification runs first. fetchFromDatabase then reads the stored
 * JSON into a FetchTripCallback, which, directly or through RequestTripCallback, comes back to
 * performRequest through the static accessors. The results reach the caller as (url, params, null)
 * on success or (null, null, message) on failure.
 */
package app.trip.data;

import android.content.Context;

import app.callbacks.DatabaseReader;
import app.checkin.AppEnvironment;
import app.trip.url.TripUrlBuilder;
import app.client.main.verification.PackageVerifier;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class TripRequester {
    /**
     * Held weakly so the requester does not keep the context alive; once it is cleared,
     * resolveAndFetch and performRequest do nothing.
     */
    private final WeakReference<Context> contextRef;
    private final String payNowType;
    /**
     * Read only when the stored read completes, from a copy taken when payNow or retrieveTrip
     * is called, so each call keeps its own request kind.
     */
    private String requestType;
    private final String retrieveType;

    public TripRequester(WeakReference<Context> contextRef) {
        Intrinsics.checkNotNullParameter(contextRef, "contextRef");
        this.contextRef = contextRef;
        this.retrieveType = "TRIP_RETRIEVE";
        this.payNowType = "PAY_NOW";
        this.requestType = "TRIP_RETRIEVE";
    }

    /**
     * These static accessors let the callbacks in this package, and the local class below, reach
     * the private members.
     */
    public static final WeakReference<Context> getContextRef(TripRequester tripRequester) {
        return tripRequester.contextRef;
    }

    public static final Pair requestTripData(TripRequester tripRequester, String recLoc, String lastName, String key, JSONObject tripJson) {
        return tripRequester.performRequest(recLoc, lastName, key, tripJson);
    }

    public static final void callFetchFromDatabase(TripRequester tripRequester, String recLoc, String lastName, String key, Function3 callback) {
        tripRequester.fetchFromDatabase(recLoc, lastName, key, callback);
    }

    /**
     * The choice is made on the string value of requestType. Any kind other than retrieve uses the
     * modify builder, which takes no key. A null result means the context is gone.
     */
    private final Pair<String, Map<String, String>> performRequest(String recLoc, String lastName, String key, JSONObject tripJson) {
        Pair<String, Map<String, String>> request;
        Context context = this.contextRef.get();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "safeContext");
            if (Intrinsics.areEqual(this.requestType, this.retrieveType)) {
                request = (Pair) TripUrlBuilder.INSTANCE.buildRetrieveRequest(recLoc, lastName, key, context, tripJson);
            } else {
                request = (Pair) TripUrlBuilder.INSTANCE.buildModifyRequest(recLoc, lastName, context, tripJson);
            }
            return request;
        }
        return null;
    }

    /**
     * Fresh refs are created for each call: the version and target are both -1 and the JSON is
     * empty. This way, overlapping fetches never share state.
     */
    private final void fetchFromDatabase(String recLoc, String lastName, String key, Function3<? super String, ? super Map<String, String>, ? super String, Unit> callback) {
        Ref.IntRef serverJSONVersion = new Ref.IntRef();
        serverJSONVersion.element = -1;
        Ref.IntRef serverJSONMaxVersion = new Ref.IntRef();
        serverJSONMaxVersion.element = -1;
        Ref.ObjectRef tripJson = new Ref.ObjectRef<>();
        tripJson.element = new JSONObject();
        DatabaseReader.Companion.read("DB_GETTRIP_DX", new FetchTripCallback(this, tripJson, serverJSONVersion, serverJSONMaxVersion, recLoc, lastName, key, callback));
    }

    /**
     * Nothing happens, and the callback is never invoked, if the context has already been
     * released.
     */
    private final void resolveAndFetch(String recLoc, String lastName, String key, Function3<? super String, ? super Map<String, String>, ? super String, Unit> callback) {
        Context context = this.contextRef.get();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "it");
            // The request kind is copied into a separate requester, so a later payNow or
            // retrieveTrip on this object cannot change the kind of a fetch already in progress.
            final TripRequester requester = new TripRequester(this.contextRef);
            requester.requestType = this.requestType;
            // Verification runs only when the running package matches AppEnvironment's package
            // name; any other package reads the stored trip directly.
            if (Intrinsics.areEqual(context.getPackageName(), AppEnvironment.getAppPackageName())) {
                PackageVerifier verifier = PackageVerifier.instance;
                String packageName = context.getPackageName();
                if (packageName == null) {
                    // A fixed fallback name is used if the context reports no package name.
                    packageName = "com.dalrotia.mdp";
                }
                // Reads the stored trip once the check has finished, whatever its result
                final class OnPackageVerified extends Lambda implements Function1 {
                    OnPackageVerified() {
                        super(1);
                    }

                    /**
                     * The verified flag is ignored, so the fetch goes through the copied requester
                     * either way.
                     */
                    public final void handle(boolean verified) {
                        TripRequester.callFetchFromDatabase(requester, recLoc, lastName, key, callback);
                    }

                    @Override
                    public Object invoke(Object result) {
                        handle((Boolean) result);
                        return Unit.INSTANCE;
                    }
                }
                verifier.verify(packageName, new OnPackageVerified());
                return;
            }
            requester.fetchFromDatabase(recLoc, lastName, key, callback);
        }
    }

    public final void payNow(String recLoc, String lastName, Function3<? super String, ? super Map<String, String>, ? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(recLoc, "recLoc");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.requestType = this.payNowType;
        // Pay-now passes an empty key, because the modify builder that this kind selects does not
        // use it.
        resolveAndFetch(recLoc, lastName, "", callback);
    }

    public final void retrieveTrip(String recLoc, String lastName, String key, Function3<? super String, ? super Map<String, String>, ? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(recLoc, "recLoc");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.requestType = this.retrieveType;
        resolveAndFetch(recLoc, lastName, key, callback);
    }
}
