/*
 * Small helpers for request parameters. One writes the country, language and app version into a
 * map, one turns a URL's query string into a map, and one serialises the shared DeviceInfoBuilder
 * through JsonObjectBuilder.
 */
package app.checkin.params;

import android.net.Uri;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonObjectBuilder;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.logging.AppLog;

public final class BaseRequestParamsKt {
    public static final void appendBaseParams(Map<String, String> map, String countrySite, String langCode, String appVersion) {
        Intrinsics.checkNotNullParameter(map, "$this$appendBaseParams");
        Intrinsics.checkNotNullParameter(countrySite, "countrySite");
        Intrinsics.checkNotNullParameter(langCode, "langCode");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        // put overwrites, so any earlier COUNTRY_SITE, LANGUAGE or MRCVA in the map is replaced.
        map.put("COUNTRY_SITE", countrySite);
        map.put("LANGUAGE", langCode);
        map.put("MRCVA", appVersion);
    }

    public static final HashMap<String, String> parseQueryParams(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            Uri parse = Uri.parse(url);
            Intrinsics.checkNotNullExpressionValue(parse, "uri");
            // Each name appears once and getQueryParameter gives its first value, so ?a=1&a=2&b=3
            // yields {a=1, b=3}.
            for (String next : parse.getQueryParameterNames()) {
                String queryParameter = parse.getQueryParameter(next);
                if (queryParameter != null) {
                    Intrinsics.checkNotNullExpressionValue(next, "paramName");
                    Intrinsics.checkNotNullExpressionValue(queryParameter, "it");
                    hashMap.put(next, queryParameter);
                }
            }
        } catch (Exception e) {
            // Parse failures are only logged; the caller gets the pairs collected so far, possibly
            // an empty map.
            AppLog.logError(e.toString());
        }
        return hashMap;
    }

    public static final String buildDeviceInfoJson() {
        return new JsonObjectBuilder(DeviceInfoBuilder.instance).toString();
    }
}
