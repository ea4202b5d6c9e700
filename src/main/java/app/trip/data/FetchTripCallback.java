package app.trip.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.client.main.base.content.ConfigStore;
import app.network.request.ApiRequests;
import app.client.main.base.storage.prefs.SharedPreferencesHolder;
import app.checkin.params.ServerEndpoints;
import app.client.main.shared.config.versions.JsonVersionResolver;

import g.a0.b0;
import g.g0.c.k_2;
import g.g0.c.l_2;
import g.g0.c.o;
import g.g0.c.q;
import g.y;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the stored trip configuration. It either builds the request from it directly or fetches
 * a fresh copy from the server first.
 */
final class FetchTripCallback extends l_2 implements g.g0.b.l_2 {
    final g.g0.b.q $callback;
    final String $key;
    final String $lastName;
    final String $recLoc;
    final o $serverJSONMaxVersion;
    final o $serverJSONVersion;
    final q $tripJson;
    final TripRequester this$0;

    FetchTripCallback(TripRequester tripRequester, q tripJson, o serverJSONVersion, o serverJSONMaxVersion, String recLoc, String lastName, String key, g.g0.b.q callback) {
        super(1);
        this.this$0 = tripRequester;
        this.$tripJson = tripJson;
        this.$serverJSONVersion = serverJSONVersion;
        this.$serverJSONMaxVersion = serverJSONMaxVersion;
        this.$recLoc = recLoc;
        this.$lastName = lastName;
        this.$key = key;
        this.$callback = callback;
    }

    public final void handle(String storedJson) {
        // A null, empty or unparsable stored value leaves the empty object and version -1. A
        // stored object without "version" also gives -1.
        if (!(storedJson == null || storedJson.length() == 0)) {
            try {
                this.$tripJson.e = new JSONObject(storedJson);
                this.$serverJSONVersion.e = ((JSONObject) this.$tripJson.e).optInt("version", -1);
            } catch (JSONException e) {
                n.a.a.c(e.toString());
            }
        }
        Context context = (Context) TripRequester.getContextRef(this.this$0).get();
        // Only debuggable builds get a max version. Otherwise it stays -1 and the stored object is
        // used without any server check.
        boolean debuggable = false;
        if (context != null) {
            k_2.d(context, "it");
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                k_2.d(applicationInfo, "packageManager.getApplic…Info(this.packageName, 0)");
                // ApplicationInfo.FLAG_DEBUGGABLE
                if ((applicationInfo.flags & 2) != 0) {
                    debuggable = true;
                }
                if (debuggable) {
                    this.$serverJSONMaxVersion.e = JsonVersionResolver.Companion.getVersion(ConfigStore.Companion.getValue("dxJsonVersion"), "GETTRIP");
                } else {
                    n.a.a.a("App is not running in Debug Mode");
                }
            } catch (PackageManager.NameNotFoundException e2) {
                n.a.a.c(e2.getLocalizedMessage());
            }
        }
        // Max -1 uses the stored object. Max 0, or a stored version that differs from max,
        // triggers a refetch. Equal versions reuse storage. Example: stored 3 with max 4
        // refetches; stored 4 with max 4 does not.
        if (this.$serverJSONMaxVersion.e == -1) {
            g.o request = TripRequester.requestTripData(this.this$0, this.$recLoc, this.$lastName, this.$key, (JSONObject) this.$tripJson.e);
            if (request != null) {
                // The two parts of the built request are passed on. A null third argument means
                // there is no error message.
                this.$callback.h(request.e(), request.f(), (String) null);
            }
        } else if (this.$serverJSONMaxVersion.e == 0 || this.$serverJSONVersion.e != this.$serverJSONMaxVersion.e) {
            // The stored trip configuration is outdated: load it again from the server
            ApiRequests.Companion companion = ApiRequests.companion;
            g.o[] requestParams = new g.o[4];
            ApiRequests.RequestKey requestKey = ApiRequests.RequestKey.TYPE;
            requestParams[0] = new g.o<>(requestKey, "JSON");
            ApiRequests.RequestKey requestKey2 = ApiRequests.RequestKey.METHOD;
            requestParams[1] = new g.o<>(requestKey2, "GET");
            ApiRequests.RequestKey requestKey3 = ApiRequests.RequestKey.URL;
            ServerEndpoints endpoints = ServerEndpoints.instance;
            // A missing skin preference passes an empty string to buildUrl.
            String string = SharedPreferencesHolder.Companion.getPreferences().getString("PARAM_STATIC_SKIN", "");
            k_2.c(string);
            k_2.d(string, "SharedPreferencesHolder.…PARAM_STATIC_SKIN\", \"\")!!");
            requestParams[2] = new g.o<>(requestKey3, endpoints.buildUrl(string, "gettrip"));
            ApiRequests.RequestKey requestKey4 = ApiRequests.RequestKey.REQ_TAG;
            requestParams[3] = new g.o<>(requestKey4, "DX_TRIP_CONFIG_REQ");
            // The callback is invoked later by RequestTripCallback, on success or on failure.
            companion.execute(b0.j(requestParams), new RequestTripCallback(this));
        } else {
            g.o request2 = TripRequester.requestTripData(this.this$0, this.$recLoc, this.$lastName, this.$key, (JSONObject) this.$tripJson.e);
            if (request2 != null) {
                this.$callback.h(request2.e(), request2.f(), (String) null);
            }
        }
    }

    @Override
    public Object k(Object obj) {
        handle((String) obj);
        return y.a;
    }
}
