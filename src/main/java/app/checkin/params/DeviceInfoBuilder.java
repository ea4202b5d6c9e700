/*
 * Fills a JsonObjectBuilder with app and device facts: language, country, configured company name,
 * app version, device model, OS version, two fixed tags and two AppStrings values. The single
 * shared instance is used as a one-argument function, and invoke just casts its argument and calls
 * populateDeviceInfo.
 */
package app.checkin.params;

import android.os.Build;

import app.config.AppConfigHolder;
import app.checkin.AppEnvironment;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AppStrings;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonObjectBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeviceInfoBuilder extends Lambda implements Function1 {
    public static final DeviceInfoBuilder instance = new DeviceInfoBuilder();

    DeviceInfoBuilder() {
        super(1);
    }

    public final void populateDeviceInfo(JsonObjectBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "$receiver");
        builder.put("appLanguage", AppEnvironment.getLanguage());
        builder.put("appCountry", AppEnvironment.getCountry());
        builder.put("appName", AppConfigHolder.Companion.getString("tx_merciapps_company"));
        builder.put("appVersion", AppEnvironment.getAppVersion());
        builder.put("deviceModel", Build.MODEL);
        // deviceOSName and embeddedWeb are fixed strings, not values read from the device.
        builder.put("deviceOSName", "Android");
        builder.put("deviceOSVersion", Build.VERSION.RELEASE);
        builder.put("embeddedWeb", "REFX");
        builder.put("appInstallID", AppStrings.getPrimaryValue());
        builder.put("appInstanceID", AppStrings.getSecondaryValue());
    }

    @Override
    public Object invoke(Object obj) {
        populateDeviceInfo((JsonObjectBuilder) obj);
        return Unit.INSTANCE;
    }
}
