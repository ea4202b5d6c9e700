/*
 * Decides whether an upgrade prompt should appear and stores when the optional prompt was last
 * shown. checkForceUpgrade parses the launch parameters' version string and compares it with the
 * installed version code through isVersionNewer. For a non-forced upgrade it uses isWithinWindow
 * against lastShownTime and reports the outcome through a callback rather than a return value.
 * saveOptionalUpgradeShownTime is the writer UpgradeDialogFragment calls from onViewCreated, and
 * isSelectionRequired reads two configuration flags.
 */
package app.upgrade.dialog;

import android.content.SharedPreferences;
import android.util.Log;

import app.browser.StringExtKt;
import app.callbacks.prefs.PreferencesProvider;
import app.config.AppConfigHolder;
import com.dalrotia.mdp.common.model.applaunch.AppLaunchParams;
import app.model.launch.VersionInfo;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import timber.log.Timber;

public final class UpgradeUtilsKt {
    // Reports (show the dialog, upgrade is optional) to the callback
    public static final void checkForceUpgrade(AppLaunchParams appLaunchParams,
                                               int appVersionCode,
                                               long lastShownTime,
                                               long windowDuration,
                                               boolean forceUpdateReviewEnabled,
                                               boolean optionalLaunchInfoReviewEnabled,
                                               Function2<? super Boolean, ? super Boolean, Unit> resultCallback) {
        Intrinsics.checkNotNullParameter(appLaunchParams, "appLaunchParams");
        Intrinsics.checkNotNullParameter(resultCallback, "resultCallback");
        boolean canShowUpgrade = false;
        boolean isOptionalUpgrade = false;
        // The check is skipped only when forceUpdateReviewEnabled is true and
        // optionalLaunchInfoReviewEnabled is false; the callback then receives (false, false).
        if (optionalLaunchInfoReviewEnabled || !forceUpdateReviewEnabled) {
            try {
                VersionInfo launchInfo = appLaunchParams.getVersionInfo();
                if (launchInfo != null && appLaunchParams.getAppInfo() != null) {
                    // A missing or non-numeric version string counts as 0, which is newer only
                    // than a negative version code; "42" against 41 is newer, "42" against 42 is
                    // not.
                    Integer latestVersion = StringsKt.toIntOrNull(launchInfo.getVersion());
                    if (isVersionNewer(latestVersion != null ? latestVersion.intValue() : 0, appVersionCode)) {
                        // The forced flag takes precedence; a non-forced upgrade also needs a
                        // non-empty message, or both flags stay false.
                        if (StringExtKt.asBoolean(launchInfo.getForceUpgrade())) {
                            // A forced upgrade is always shown
                            canShowUpgrade = true;
                        } else if (launchInfo.getMessage().length() > 0) {
                            // An optional upgrade is not shown again within the window
                            canShowUpgrade = !isWithinWindow(lastShownTime, windowDuration);
                            // Set even when the window suppresses the dialog: shown one minute ago
                            // with a one-hour window yields (false, true).
                            isOptionalUpgrade = true;
                        }
                    }
                }
            } catch (Exception exception) {
                // Every call that can throw comes before any flag is assigned, so after logging
                // the callback still runs once with (false, false).
                Timber.e("ForceUpgrade " + Log.getStackTraceString(exception));
            }
        }
        // Invoked exactly once, outside the try, so exceptions thrown by the callback itself
        // propagate to the caller.
        resultCallback.invoke(canShowUpgrade, isOptionalUpgrade);
    }

    public static final boolean isWithinWindow(long lastShownTime, long windowDuration) {
        // The comparison is strict: with a 3600000 ms window and exactly 3600000 ms elapsed, the
        // window is over; a future lastShownTime gives a negative elapsed time, which falls within
        // any positive window.
        return (System.currentTimeMillis() - lastShownTime) < windowDuration;
    }

    public static final boolean isSelectionRequired() {
        AppConfigHolder.Companion config = AppConfigHolder.Companion;
        // The || short-circuits, so the language flag is read only when the country flag does not
        // convert to true.
        return StringExtKt.asBoolean(config.getConfigValue("showCountrySelection")) || StringExtKt.asBoolean(config.getConfigValue("showlanguageSelection"));
    }

    public static final void saveOptionalUpgradeShownTime(long timestamp) {
        try {
            SharedPreferences.Editor editor = PreferencesProvider.Companion.getPreferences().edit();
            Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
            editor.putLong("optionalUpgradeDialogShownTime", timestamp);
            // commit writes synchronously, here on the main thread when called from onViewCreated.
            editor.commit();
        } catch (UninitializedPropertyAccessException e) {
            // Only an uninitialized preferences provider is caught; the time is then not stored,
            // and other exceptions propagate.
            Timber.tag("SharedPreferencesError").e("Initialize shared preferences first");
        }
    }

    public static final boolean isVersionNewer(int version, int currentVersion) {
        // Equal versions are not newer.
        return version > currentVersion;
    }
}
