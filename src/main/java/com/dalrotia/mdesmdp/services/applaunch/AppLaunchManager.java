/*
 * Runs the app launch request and keeps its results in static state shared with
 * AppLaunchResponseHandler. checkForUpgrade stores the caller's callback and sends a GET request
 * to the server endpoint; the handler then saves the static skin through handleLaunchResponse,
 * stores the parsed parameters, starts the dynamic-data update, marks the launch done, and invokes
 * and clears the callback. Once setLaunchCompleted(true) has run, later checks store the callback
 * but send no request.
 */
package com.dalrotia.mdesmdp.services.applaunch;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import app.checkin.AppEnvironment;
import app.checkin.params.ServerEndpoints;
import com.dalrotia.mdp.common.model.applaunch.AppLaunchParams;
import app.network.request.ApiRequests;
import app.network.request.ApiRequests.RequestKey;
import app.callbacks.prefs.PreferencesProvider;
import com.dalrotia.mdp.dynamicResources.DynamicResourcesManager;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public final class AppLaunchManager {
    private static Function2<? super Boolean, ? super String, Unit> callback;
    /**
     * Companion is the single instance; all fields are static, so every call through it shares the
     * same state.
     */
    public static final AppLaunchManager Companion = new AppLaunchManager();
    private static AppLaunchParams appLaunchParams;
    private static boolean isAppLaunchFailed;

    private AppLaunchManager() {
    }

    // One day in milliseconds
    private final long getCacheDuration() {
        return 86400000;
    }

    /**
     * Lets the response handler read the private cache duration.
     */
    public static final long cacheDurationOf(AppLaunchManager manager) {
        return manager.getCacheDuration();
    }

    private final void requestAppLaunch(Context context) {
        ApiRequests.sendRequest(MapsKt.mapOf(new Pair<>(RequestKey.URL, buildRequestUrl(context)), new Pair<>(RequestKey.METHOD, "GET"), new Pair<>(RequestKey.TYPE, "FORM"), new Pair<>(RequestKey.REQ_TAG, "MAppLaunch")), new AppLaunchResponseHandler());
    }

    private final String buildRequestUrl(Context context) {
        String baseUrl = ServerEndpoints.buildEndpoint(context, AppEnvironment.getEnvironment(), ApiRequests.getAppVersionName()).toString();
        // Adds the transaction name and the fare-data flag as query parameters, encoded by
        // Uri.Builder, after whatever the endpoint already holds.
        String url = Uri.parse(baseUrl).buildUpon().appendQueryParameter("UI_EMBEDDED_TRANSACTION", "MAppLaunch").appendQueryParameter("doNotProcessFareData", "true").toString();
        return url;
    }

    public final void handleLaunchResponse(String response) throws JSONException {
        saveStaticSkin(response);
    }

    public final void fetchDynamicData() {
        DynamicResourcesManager.INSTANCE.startUpdate(appLaunchParams, false, DynamicDataCallback.INSTANCE);
    }

    public final AppLaunchParams getLaunchParams() {
        return appLaunchParams;
    }

    public final void setLaunchParams(AppLaunchParams params) {
        appLaunchParams = params;
    }

    private final void saveStaticSkin(String response) throws JSONException {
        // Each step throws JSONException when a key is missing, and that propagates to the caller
        // before anything is saved.
        String staticSkin = JsonUtils.toJsonObject(response).getJSONObject("data").getJSONObject("globalData").getJSONObject("global").getJSONObject("requestParam").getJSONObject("baseParams").getString("staticSkin");
        SharedPreferences.Editor editor = PreferencesProvider.AppPreferences.getPreferences().edit();
        editor.putString("PARAM_STATIC_SKIN", staticSkin);
        // commit writes synchronously, so the skin is stored before the handler goes on.
        editor.commit();
    }

    public final void checkForUpgrade(WeakReference<Context> contextRef, Function2<? super Boolean, ? super String, Unit> onResult) {
        Context context = contextRef.get();
        // With a cleared reference nothing happens and the previously stored callback is kept.
        if (context != null) {
            callback = onResult;
            if (!isAppLaunchFailed) {
                requestAppLaunch(context);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final Function2<Boolean, String, Unit> getCallback() {
        return (Function2<Boolean, String, Unit>) callback;
    }

    public final void setCallback(Function2<? super Boolean, ? super String, Unit> onResult) {
        callback = onResult;
    }

    public final void setLaunchCompleted(boolean completed) {
        isAppLaunchFailed = completed;
    }
}
