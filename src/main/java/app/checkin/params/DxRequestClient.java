/*
 * Builds the parameters and URLs for requests to the DX server. One shared client holds two static
 * values: the properties loaded lazily from www/config.properties and read through getConfigValue,
 * and the dxPath segment. dxPath defaults to plnext and is placed in every preload and override
 * URL. The parameter helpers write site, language, country, version, external id and encryption
 * values into a caller's map. The URL builders combine host and protocol from AppConfigHolder with
 * dxPath and the DX_SITE_NAME property. Several public methods are plain aliases that delegate to
 * these helpers.
 */
package app.checkin.params;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.config.AppConfigHolder;
import app.callbacks.prefs.AppPreferences;
import app.network.request.ApiRequests;
import app.checkin.AppEnvironment;
import app.core.config.files.ConfigFileReader;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Properties;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.AppLog;

public final class DxRequestClient {

    public static final DxRequestClient instance = new DxRequestClient();
    /**
     * Both names refer to the same object, so callers may use either.
     */
    public static final DxRequestClient INSTANCE = instance;

    /**
     * Null until the first getConfigValue call loads it, then shared by every caller because the
     * field is static.
     */
    private static Properties properties;

    /**
     * Changing this through setDxPath alters URLs built afterwards and makes addDxAppRequestParam
     * send SO_SITE_DX_URL_PATH.
     */
    private static String dxPath = "plnext";

    private DxRequestClient() {
    }

    private final Uri.Builder buildUrlWithBaseParams(String url, Context context) {
        // Appends LANGUAGE, COUNTRY_SITE, SITE (taken from DX_SITE_CODE) and MRCVA after whatever
        // query the URL already carries.
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("LANGUAGE", AppEnvironment.getLanguage()).appendQueryParameter("COUNTRY_SITE", AppEnvironment.getCountry()).appendQueryParameter("SITE", getConfigValue(context, "DX_SITE_CODE")).appendQueryParameter("MRCVA", ApiRequests.companion.getAppVersionName());
        Intrinsics.checkNotNullExpressionValue(builder, "Uri.parse(url).buildUpon…er(MRCVA, appVersionName)");
        return builder;
    }

    /** Passes a non-default DX path on to the server. */
    public final void addDxAppRequestParam(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "$this$addDxAppRequestParam");
        // Example: after setDxPath("x") the map gets SO_SITE_DX_URL_PATH=/x; with the default
        // plnext nothing is added.
        if (!Intrinsics.areEqual(dxPath, "plnext")) {
            map.put("SO_SITE_DX_URL_PATH", '/' + dxPath);
        }
    }

    public final void addCommonParams(Context context, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(map, "postParamMap");
        // The caller's map is written in place, and keys already present are overwritten.
        map.put("COUNTRY_SITE", AppEnvironment.getCountry());
        DxRequestClient client = instance;
        map.put("SITE", client.getConfigValue(context, "DX_SITE_CODE"));
        map.put("LANGUAGE", AppEnvironment.getLanguage());
        // A missing EXTERNAL_ID entry is sent as an empty string rather than left out.
        String externalId = "";
        String identifier = (String) IdentifierProvider.Companion.getIdentifierMap(context).get("EXTERNAL_ID");
        if (identifier != null) {
            externalId = identifier;
        }
        map.put("EXTERNAL_ID", externalId);
        map.put("MRCVA", ApiRequests.companion.getAppVersionName());
        client.addDxAppRequestParam(map);
    }

    /** Adds the string map stored as JSON text under {@code jsonKey}. */
    public final Map<String, String> addParamsFromJson(Map<String, String> map, JSONObject jSONObject, String jsonKey) {
        try {
            Intrinsics.checkNotNullParameter(map, "paramMap");
            Intrinsics.checkNotNullParameter(jsonKey, "jsonKey");
            // Nothing is added when the object is null, lacks the key or holds an empty string
            // there; the map is then returned as given.
            if (jSONObject != null && jSONObject.has(jsonKey) && !TextUtils.isEmpty(jSONObject.getString(jsonKey))) {
                try {
                    // The stored value is itself JSON text; for example, {"A":"1"} under jsonKey
                    // adds A=1. putAll overwrites keys the map already has.
                    Map map2 = new Gson().fromJson(jSONObject.getString(jsonKey), new DxParamMapTypeToken().getType());
                    Intrinsics.checkNotNullExpressionValue(map2, "map");
                    map.putAll(map2);
                } catch (JSONException e) {
                    AppLog.logException(e);
                } catch (com.google.gson.JsonSyntaxException e2) {
                    // Malformed JSON text is logged, and the map is returned without any of its
                    // entries.
                    AppLog.logException(e2);
                }
            }
            return map;
        } catch (JSONException e) {
            // A JSONException from the getString calls in the condition is rethrown undeclared
            // instead of being logged.
            throw sneakyThrow(e);
        }
    }

    public final void addEncryptionParams(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "postParamMap");
        // ENC and ENCT are added together only when both values are non-empty and encryption is
        // enabled; otherwise neither is added.
        if (AppEnvironment.getEncValue().length() > 0) {
            if (AppEnvironment.getEnctValue().length() > 0) {
                if (AppEnvironment.isEncryptionEnabled()) {
                    map.put("ENC", AppEnvironment.getEncValue());
                    map.put("ENCT", AppEnvironment.getEnctValue());
                }
            }
        }
    }

    public final String getConfigValue(Context context, String configKey) {
        String result = "";
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(configKey, "configKey");
        // Loaded on first use. If the loader returns null, the next call tries again, and a
        // missing key yields an empty string.
        if (DxRequestClient.properties == null) {
            DxRequestClient.properties = ConfigFileReader.reader.loadProperties(context, "www/config.properties");
        }
        Properties properties = DxRequestClient.properties;
        String property = properties != null ? properties.getProperty(configKey) : null;
        if (property != null) {
            result = property;
        }
        return result;
    }

    public final String getString(Context context, String configKey) {
        return getConfigValue(context, configKey);
    }

    public final Map<String, String> mergeJsonParams(Map<String, String> map, JSONObject jSONObject, String jsonKey) {
        return addParamsFromJson(map, jSONObject, jsonKey);
    }

    public final void addCommonPostParams(Context context, Map<String, String> map) {
        addCommonParams(context, map);
    }

    public final void addSitePathParam(Map<String, String> map) {
        addDxAppRequestParam(map);
    }

    public final String getDxPath() {
        return dxPath;
    }

    public final String getPreloadUrl(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppConfigHolder.Companion config = AppConfigHolder.Companion;
        String value = config.getValue("host");
        // Produces <protocol>://<host>/<dxPath>/<DX_SITE_NAME>/Preload.action? before the base
        // query parameters are added.
        StringBuilder sb = new StringBuilder();
        sb.append(config.getValue("protocol"));
        sb.append("://");
        sb.append(value);
        sb.append('/');
        sb.append(getDxPath());
        sb.append('/');
        String configValue = getConfigValue(context, "DX_SITE_NAME");
        sb.append(configValue);
        sb.append('/');
        sb.append("Preload.action?");
        Uri.Builder preloadBuilder = buildUrlWithBaseParams(sb.toString(), context);
        // Unlike addEncryptionParams, ENC and ENCT come from stored preferences. They are appended
        // whenever encryption is enabled, as empty strings if nothing is stored.
        if (AppEnvironment.isEncryptionEnabled()) {
            AppPreferences preferences = AppPreferences.INSTANCE;
            String enc = "";
            String string = preferences.getPreferences().getString("ENC", "");
            if (string != null) {
                enc = string;
            }
            preloadBuilder.appendQueryParameter("ENC", enc);
            String enct = "";
            String string2 = preferences.getPreferences().getString("ENCT", "");
            if (string2 != null) {
                enct = string2;
            }
            preloadBuilder.appendQueryParameter("ENCT", enct);
        }
        String builder = preloadBuilder.build().toString();
        Intrinsics.checkNotNullExpressionValue(builder, "preloadBuilder.build().toString()");
        return builder;
    }

    public final Uri getOverrideUri(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppConfigHolder.Companion config = AppConfigHolder.Companion;
        // No base query parameters are added here; callers append their own, as the flight status
        // request does.
        Uri parse = Uri.parse(buildOverrideUrl(config.getValue("host"), getConfigValue(context, "DX_SITE_NAME"), config.getValue("protocol")));
        Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(this)");
        return parse;
    }

    public final String buildOverrideUrl(String host, String siteName, String protocol) {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(siteName, "siteName");
        Intrinsics.checkNotNullParameter(protocol, "protocol");
        // Same layout as the preload URL but ending in Override.action?, using the dxPath current
        // at call time.
        StringBuilder sb = new StringBuilder();
        sb.append(protocol);
        sb.append("://");
        sb.append(host);
        sb.append('/');
        sb.append(getDxPath());
        sb.append('/');
        sb.append(siteName);
        sb.append('/');
        sb.append("Override.action?");
        return sb.toString();
    }

    public final void setDxPath(String path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        // Takes effect for every later URL and parameter build, since dxPath is static.
        dxPath = path;
    }

    /** Throws a checked exception without declaring it, as the Kotlin callers expect. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked JSONException escape without a throws clause.
        throw (T) thrown;
    }
}
