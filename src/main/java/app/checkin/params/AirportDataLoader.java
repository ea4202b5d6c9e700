/*
 * Loads per-language airport data while the app config is being loaded. loadAirportData hands the
 * app JSON to AppConfigHolder.loadJson together with an AirportDataCallback. When that callback is
 * invoked with two string maps, it reads the language's routes and airport-list asset files and
 * copies their non-empty values into those maps and into CacheManager. A JSONException raised
 * inside the callback travels out undeclared and, if it surfaces through loadAirportData, is
 * replaced by a ConfigException. hasDgpServerUrl is a separate check on the bundled config
 * properties, read through DxRequestClient.
 */
package app.checkin.params;

import android.content.Context;

import app.config.AppConfigHolder;
import com.airline.app.common.config.exceptions.ConfigException;
import com.airline.app.common.core.cache.CacheManager;
import app.checkin.AppEnvironment;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

public final class AirportDataLoader {
    /**
     * Default-argument entry point. Bit 4 of mask swaps langCode for the current app language, and
     * bit 8 drops the completion callback. A mask of 12 applies both, and a mask of 0 passes the
     * arguments through. The marker argument is ignored.
     */
    public static void loadAirportData$default(String appDataJSON, Context context, String langCode, Function0 onComplete, int mask, Object marker) {
        if ((mask & 4) != 0) {
            langCode = AppEnvironment.getLanguage();
        }
        if ((mask & 8) != 0) {
            onComplete = null;
        }
        loadAirportData(appDataJSON, context, langCode, onComplete);
    }

    public static final void loadAirportData(String appDataJSON, Context context, String langCode, Function0<Unit> onComplete) {
        Intrinsics.checkNotNullParameter(appDataJSON, "appDataJSON");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(langCode, "langCode");
        try {
            // The true flag and the completion callback are passed through unchanged; what
            // loadJson does with them is decided by AppConfigHolder.
            AppConfigHolder.Companion.loadJson(appDataJSON, true, new AirportDataCallback(context, langCode), onComplete);
        } catch (Exception e) {
            // A JSONException from the callback arrives here undeclared
            if (e instanceof JSONException) {
                // The cause is not attached, so the ConfigException carries only this fixed
                // message.
                throw sneakyThrow(new ConfigException("Invalid JSON passed and/or JSON passed does not match required format"));
            }
            // Any exception other than a JSONException is rethrown as it came.
            throw e;
        }
    }

    public static final boolean hasDgpServerUrl(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        CharSequence configValue = DxRequestClient.instance.getConfigValue(context, "DGP_SERVER_URL");
        // getConfigValue returns an empty string for a missing key, so an absent DGP_SERVER_URL
        // and an empty one both give false.
        return !(configValue == null || configValue.length() == 0);
    }

    /** Throws a checked exception without declaring it, as the Kotlin callers expect. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast throws the original exception object as is. Callers write throw
        // sneakyThrow(...) so Java sees the statement end there; the RuntimeException return value
        // is never actually produced.
        throw (T) thrown;
    }

    /** Reads the language's airport routes and airport list assets into the given maps and the cache. */
    private static final class AirportDataCallback extends Lambda implements Function2 {
        private final Context context;
        private final String langCode;

        AirportDataCallback(Context context, String langCode) {
            // Arity 2 matches the two map arguments that invoke receives.
            super(2);
            this.context = context;
            this.langCode = langCode;
        }

        public final void onConfigLoaded(Map<String, String> routesMap, Map<String, String> airportListConfigMap) {
            try {
                String routesJson = JsonUtils.readAssetFile(context, "www/custom/json/" + langCode + "_airportroutesmap.json");
                // org.json getString throws a JSONException when the key is absent, which stops
                // the callback before the airport list is read.
                String airportRoutesMap = new JSONObject(routesJson).getString("airportRoutesMap");
                // An empty value means neither the map nor the cache gets a write for this key.
                if (airportRoutesMap.length() > 0) {
                    routesMap.put("airportRoutesMap", airportRoutesMap);
                    CacheManager.Companion.getInstance().put("airportRoutesMap", airportRoutesMap);
                }
                // Same steps as for the routes, using the language-prefixed airport-list file; for
                // example, langCode en reads www/custom/json/en_airportlist.json.
                String airportListJson = JsonUtils.readAssetFile(context, "www/custom/json/" + langCode + "_airportlist.json");
                String airportList = new JSONObject(airportListJson).getString("airportList");
                if (airportList.length() > 0) {
                    airportListConfigMap.put("airportList", airportList);
                    CacheManager.Companion.getInstance().put("airportList", airportList);
                }
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public Object invoke(Object routesMap, Object airportListConfigMap) {
            // The raw arguments are cast to maps here, so any other argument type fails with a
            // ClassCastException.
            onConfigLoaded((Map) routesMap, (Map) airportListConfigMap);
            return Unit.INSTANCE;
        }
    }
}
