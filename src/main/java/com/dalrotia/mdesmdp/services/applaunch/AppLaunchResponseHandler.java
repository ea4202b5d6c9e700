/*
 * Handles the app launch response: it saves the static skin, parses data.booking.applaunch into
 * AppLaunchParams, stores the store link and upgrade texts in preferences, runs the force-upgrade
 * check and starts the dynamic-data update, then reports the result to the callback held by
 * AppLaunchManager. Any exception along the way is logged and skips the remaining steps.
 */
package com.dalrotia.mdesmdp.services.applaunch;

import android.content.SharedPreferences;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import app.checkin.AppEnvironment;
import com.dalrotia.mdp.common.model.applaunch.AppLaunchParams;
import com.dalrotia.mdp.common.model.applaunch.ForceUpgradeInfo;
import com.dalrotia.mdp.common.model.applaunch.LaunchConfig;
import app.network.request.RequestCallback;
import app.network.request.ApiRequests.RequestKey;
import app.callbacks.prefs.PreferencesProvider;
import app.browser.StringExtKt;
import app.upgrade.dialog.UpgradeUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import java.util.Map;

import org.json.JSONObject;
import timber.log.Timber;

public final class AppLaunchResponseHandler implements RequestCallback {
    AppLaunchResponseHandler() {
    }

    @Override
    public void onError(String reqTag, String error, Map<RequestKey, ? extends Object> originalRequest) {
        // Only logs: the callback stays registered and the launch is not marked completed, so a
        // later checkForUpgrade sends the request again.
        Timber.e("App launch action call failed");
    }

    @Override
    public void onSuccess(String reqTag, String data, Map<RequestKey, ? extends Object> originalRequest) {
        try {
            // A mutable holder so UpgradeCheckCallback can set it to true from inside the upgrade
            // check.
            Ref.BooleanRef upgradeRequired = new Ref.BooleanRef();
            upgradeRequired.element = false;
            // Runs before parsing, so a response without the static skin path fails here and
            // nothing else is stored.
            AppLaunchManager.Companion.handleLaunchResponse(data);
            AppLaunchParams appLaunchParams = (AppLaunchParams) JsonUtils.getGson().fromJson(new JSONObject(data).getJSONObject("data").getJSONObject("booking").getJSONObject("applaunch").toString(), AppLaunchParams.class);
            AppLaunchManager.Companion.setLaunchParams(appLaunchParams);
            LaunchConfig launchConfig = AppLaunchManager.Companion.getLaunchParams().getLaunchConfig();
            if (launchConfig != null) {
                String storeLink = launchConfig.getStoreLink();
                // A null or empty link leaves any earlier stored link in place.
                if (!(storeLink == null || storeLink.length() == 0)) {
                    SharedPreferences.Editor editor = PreferencesProvider.AppPreferences.getPreferences().edit();
                    editor.putString("SITE_ANDROID_STORE_LINK", storeLink);
                    editor.commit();
                }
            }
            SharedPreferences.Editor upgradeEditor = PreferencesProvider.AppPreferences.getPreferences().edit();
            ForceUpgradeInfo upgradeInfo = AppLaunchManager.Companion.getLaunchParams().getForceUpgradeInfo();
            // Per SharedPreferences, putting null removes the key, so missing upgrade info clears
            // texts stored by an earlier launch.
            upgradeEditor.putString("FORCE_UPGRADE_TEXT", upgradeInfo != null ? upgradeInfo.getUpgradeText() : null);
            ForceUpgradeInfo requiredUpgradeInfo = AppLaunchManager.Companion.getLaunchParams().getForceUpgradeInfo();
            upgradeEditor.putString("FORCE_UPGRADE_REQUIRED_TEXT", requiredUpgradeInfo != null ? requiredUpgradeInfo.getUpgradeRequiredText() : null);
            upgradeEditor.apply();
            // The last shown time defaults to 0 when it was never stored.
            UpgradeUtilsKt.checkForceUpgrade(AppLaunchManager.Companion.getLaunchParams(), StringExtKt.toIntOrZero(AppEnvironment.getAppVersionCode()), PreferencesProvider.AppPreferences.getPreferences().getLong("optionalUpgradeDialogShownTime", 0L), AppLaunchManager.cacheDurationOf(AppLaunchManager.Companion), UpgradeUtilsKt.isSelectionRequired(), true, new UpgradeCheckCallback(upgradeRequired));
            AppLaunchManager.Companion.fetchDynamicData();
            // From here on checkForUpgrade stops sending requests.
            AppLaunchManager.Companion.setLaunchCompleted(true);
            Function2<Boolean, String, Unit> callback = AppLaunchManager.Companion.getCallback();
            if (callback != null) {
                LaunchConfig resultConfig = AppLaunchManager.Companion.getLaunchParams().getLaunchConfig();
                // upgradeRequired holds true only if UpgradeCheckCallback reported an upgrade
                // before this point.
                callback.invoke(upgradeRequired.element, resultConfig != null ? resultConfig.getUpgradeMessage() : null);
            }
            // Cleared so that one response answers only one registration.
            AppLaunchManager.Companion.setCallback(null);
        } catch (Throwable e) {
            Timber.e(e);
        }
    }
}
