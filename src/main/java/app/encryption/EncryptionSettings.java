/*
 * Keeps the encryption settings (the ENC and ENCT strings and an on/off flag) in AppEnvironment
 * and in shared preferences. loadConfig reads the stored values first and, if either string is
 * empty, takes both from the bundled properties file and writes them back. As a request callback,
 * onSuccess takes the same three values from a server response through ResponseParser and stores
 * them only when both strings are non-empty; onError only logs. Every write uses the same three
 * preference keys, so a later loadConfig sees what was last stored.
 */
package app.encryption;

import android.content.Context;
import android.content.SharedPreferences;

import app.checkin.AppEnvironment;
import app.core.config.files.ConfigFileReader;
import app.callbacks.prefs.AppPreferences;
import app.network.request.ApiRequests.RequestKey;
import app.network.request.RequestCallback;

import kotlin.Triple;

import java.util.Map;
import java.util.Properties;
import timber.log.Timber;

public final class EncryptionSettings implements RequestCallback {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final EncryptionSettings INSTANCE = new EncryptionSettings();

    private EncryptionSettings() {
    }

    // Loads the stored settings and falls back to the bundled config file when they are missing.
    public final void loadConfig(Context context) {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        // Missing keys give an empty string and false, which is the state that triggers the file
        // fallback below.
        AppEnvironment.setEnc(appPreferences.getPreferences().getString(
            "ENC",
            ""
        ));
        AppEnvironment.setEnct(appPreferences.getPreferences().getString(
            "ENCT",
            ""
        ));
        AppEnvironment.setEncryption(appPreferences.getPreferences().getBoolean(
            "encryption",
            false
        ));
        // If even one string is empty, both are replaced from the file, so a stored non-empty
        // value can be overwritten.
        if (AppEnvironment.getEnc().length() == 0 || AppEnvironment.getEnct().length() == 0) {
            Properties properties = ConfigFileReader.INSTANCE.read(context, "www/config.properties");
            try {
                String enc = properties.getProperty("ENC");
                AppEnvironment.setEnc(enc == null ? "" : enc);
                String enct = properties.getProperty("ENCT");
                AppEnvironment.setEnct(enct == null ? "" : enct);
                // The flag is only ever raised here, never cleared; if the file lacks either
                // value, the flag keeps its stored value, false by default.
                if (AppEnvironment.getEnc().length() > 0 && AppEnvironment.getEnct().length() > 0) {
                    AppEnvironment.setEncryption(true);
                }
                // Empty values are stored as well, so a file without them leads to the same
                // fallback on the next launch.
                SharedPreferences.Editor editor = appPreferences.getPreferences().edit();
                editor.putString(
                    "ENC",
                    AppEnvironment.getEnc()
                );
                editor.putString(
                    "ENCT",
                    AppEnvironment.getEnct()
                );
                editor.putBoolean(
                    "encryption",
                    AppEnvironment.isEncryption()
                );
                editor.apply();

            } catch (Exception exception) {
                // Any failure is only logged; AppEnvironment keeps whatever was set before it, and
                // preferences may stay unwritten.
                Timber.e(exception.toString());
            }
        }
    }

    @Override
    public void onSuccess(String reqTag, String data, Map<RequestKey, ? extends Object> originalRequest) {
        try {
            // The first parsed value is ENCT and the second is ENC; for a result "a=X&b=Y", enct
            // is "X" and enc is "Y".
            Triple<String, String, Boolean> parsed = ResponseParser.INSTANCE.parse(data);
            String enct = parsed.getFirst();
            String enc = parsed.getSecond();
            boolean encryption = parsed.getThird().booleanValue();
            // A response with either string empty changes nothing, not even the flag.
            if (enc.length() > 0 && enct.length() > 0) {
                // Unlike loadConfig, this can also set the flag to false, because it comes
                // straight from the response.
                AppEnvironment.setEncryption(encryption);
                AppEnvironment.setEnc(enc);
                AppEnvironment.setEnct(enct);
                SharedPreferences.Editor editor = AppPreferences.INSTANCE.getPreferences().edit();
                editor.putString(
                    "ENC",
                    enc
                );
                editor.putString(
                    "ENCT",
                    enct
                );
                editor.putBoolean(
                    "encryption",
                    AppEnvironment.isEncryption()
                );
                editor.apply();
            }
        } catch (Exception exception) {
            // This also catches parse failures, such as a result with no '&'.
            Timber.e(exception.toString());
        }
    }

    @Override
    public void onError(String reqTag, String error, Map<RequestKey, ? extends Object> originalRequest) {
        // An error leaves the current settings and preferences unchanged.
        Timber.e(error);
    }
}
