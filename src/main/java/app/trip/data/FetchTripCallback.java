/*
 * Decides where trip configuration JSON comes from once the stored copy has been read from the
 * database. The shared refs, created by TripRequester.fetchFromDatabase, carry the parsed JSON,
 * its stored "version" and the target version between this callback and RequestTripCallback. If
 * the stored copy is usable, the request is built from it and passed straight to the caller's
 * callback. Otherwise a GET to the "gettrip" endpoint is sent, and RequestTripCallback finishes
 * the work when the response arrives.
 */
package app.trip.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.config.AppConfigHolder;
import app.network.request.ApiRequests;
import app.callbacks.prefs.PreferencesProvider;
import app.checkin.params.ServerEndpoints;
import app.client.main.shared.config.versions.JsonVersionResolver;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import timber.log.Timber;
import kotlin.Pair;

/**
 * The refs and request values are read back by RequestTripCallback through these package-visible
 * fields, so they must stay set for the whole request.
 */
final class FetchTripCallback extends Lambda implements Function1 {
    final Function3 callback;
    final String key;
    final String lastName;
    final String recLoc;
    final Ref.IntRef serverJSONMaxVersion;
    final Ref.IntRef serverJSONVersion;
    final Ref.ObjectRef tripJson;
    final TripRequester requester;

    FetchTripCallback(TripRequester tripRequester, Ref.ObjectRef tripJson, Ref.IntRef serverJSONVersion, Ref.IntRef serverJSONMaxVersion, String recLoc, String lastName, String key, Function3 callback) {
        super(1);
        this.requester = tripRequester;
        this.tripJson = tripJson;
        this.serverJSONVersion = serverJSONVersion;
        this.serverJSONMaxVersion = serverJSONMaxVersion;
        this.recLoc = recLoc;
        this.lastName = lastName;
        this.key = key;
        this.callback = callback;
    }

    /**
     * A null or empty string leaves tripJson as the empty JSONObject and the version at -1.
     * Malformed JSON throws before the assignment, so both also keep their initial values and the
     * error is only logged.
     */
    public final void handle(String storedJson) {
        if (!(storedJson == null || storedJson.length() == 0)) {
            try {
                this.tripJson.element = new JSONObject(storedJson);
                this.serverJSONVersion.element = ((JSONObject) this.tripJson.element).optInt("version", -1);
            } catch (JSONException e) {
                Timber.e(e.toString());
            }
        }
        // The context is held weakly; if it has been released, the debug check is skipped and the
        // target version stays -1.
        Context context = TripRequester.getContextRef(this.requester).get();
        boolean debuggable = false;
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "it");
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                Intrinsics.checkNotNullExpressionValue(applicationInfo, "packageManager.getApplic…Info(this.packageName, 0)");
                // ApplicationInfo.FLAG_DEBUGGABLE
                if ((applicationInfo.flags & 2) != 0) {
                    debuggable = true;
                }
                // Only debuggable builds read a target version from the "dxJsonVersion" config for
                // "GETTRIP". Other builds keep -1, so the branch below always uses the stored
                // JSON, even when it is empty.
                if (debuggable) {
                    this.serverJSONMaxVersion.element = JsonVersionResolver.Companion.getVersion(AppConfigHolder.Companion.getValue("dxJsonVersion"), "GETTRIP");
                } else {
                    Timber.d("App is not running in Debug Mode");
                }
            } catch (PackageManager.NameNotFoundException e2) {
                Timber.e(e2.getLocalizedMessage());
            }
        }
        // Worked cases: a target of -1 uses the stored JSON; a stored 3 with a target of 4, or any
        // target of 0, refetches; a stored 3 with a target of 3 reaches the last branch and reuses
        // the stored copy.
        if (this.serverJSONMaxVersion.element == -1) {
            Pair request = TripRequester.requestTripData(this.requester, this.recLoc, this.lastName, this.key, (JSONObject) this.tripJson.element);
            // A null pair means the context was released, and the caller's callback is then never
            // invoked.
            if (request != null) {
                this.callback.invoke(request.getFirst(), request.getSecond(), (String) null);
            }
        } else if (this.serverJSONMaxVersion.element == 0 || this.serverJSONVersion.element != this.serverJSONMaxVersion.element) {
            // The stored trip configuration is outdated: load it again from the server
            ApiRequests.Companion companion = ApiRequests.companion;
            Pair[] requestParams = new Pair[4];
            ApiRequests.RequestKey requestKey = ApiRequests.RequestKey.TYPE;
            requestParams[0] = new Pair<>(requestKey, "JSON");
            ApiRequests.RequestKey requestKey2 = ApiRequests.RequestKey.METHOD;
            requestParams[1] = new Pair<>(requestKey2, "GET");
            ApiRequests.RequestKey requestKey3 = ApiRequests.RequestKey.URL;
            ServerEndpoints endpoints = ServerEndpoints.instance;
            // The URL is built from the PARAM_STATIC_SKIN preference, which defaults to an empty
            // string; checkNotNull throws if the lookup returns null.
            String string = PreferencesProvider.Companion.getPreferences().getString("PARAM_STATIC_SKIN", "");
            Intrinsics.checkNotNull(string);
            Intrinsics.checkNotNullExpressionValue(string, "SharedPreferencesHolder.…PARAM_STATIC_SKIN\", \"\")!!");
            requestParams[2] = new Pair<>(requestKey3, endpoints.buildUrl(string, "gettrip"));
            ApiRequests.RequestKey requestKey4 = ApiRequests.RequestKey.REQ_TAG;
            requestParams[3] = new Pair<>(requestKey4, "DX_TRIP_CONFIG_REQ");
            // The new RequestTripCallback keeps a reference to this object and reads its
            // requester, recLoc, lastName, key and callback when the response arrives.
            companion.execute(MapsKt.mapOf(requestParams), new RequestTripCallback(this));
        } else {
            Pair request2 = TripRequester.requestTripData(this.requester, this.recLoc, this.lastName, this.key, (JSONObject) this.tripJson.element);
            if (request2 != null) {
                this.callback.invoke(request2.getFirst(), request2.getSecond(), (String) null);
            }
        }
    }

    @Override
    public Object invoke(Object obj) {
        handle((String) obj);
        return Unit.INSTANCE;
    }
}
