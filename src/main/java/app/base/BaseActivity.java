/*
 * Base activity that keeps each activity's locale in line with the application context and records
 * session timing. Both onCreate overloads call syncLocale after super, so a locale written to the
 * application context, for example by BrowserUtilsKt.updateDefaultLocale, reaches every activity
 * created afterwards. onStart records a session start time, and onStop stores a pause time in the
 * app preferences.
 */
package app.base;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import app.callbacks.prefs.AppPreferences;

public class BaseActivity extends AppCompatActivity {
    // Copies the application context's locale into this activity's configuration.
    private final void syncLocale() {
        Configuration configuration;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This configuration object is changed in place and then passed to
            // updateConfiguration.
            configuration = this.getResources().getConfiguration();
            configuration.setLocales(this.getApplicationContext().getResources().getConfiguration().getLocales());
        } else {
            configuration = this.getResources().getConfiguration();
            configuration.locale = this.getApplicationContext().getResources().getConfiguration().locale;
        }
        // updateConfiguration pushes the changed locale into this activity's resources, so strings
        // loaded after this point use it.
        this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        this.syncLocale();
    }

    @Override
    protected void onStart() {
        super.onStart();
        JsonUtils.setSessionStartTimestamp(System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor editor = AppPreferences.getPreferences().edit();
        // apply changes the in-memory preferences at once and writes to disk in the background, so
        // onStop does not wait on I/O.
        editor.putLong("session_pause_timestamp", System.currentTimeMillis());
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.syncLocale();
    }
}
