/*
 * Base activity that lays its content out edge to edge and wraps its base context through
 * ContextHelper.Wrapper before the activity uses it.
 */
package com.bridavia.ebtframework.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.bridavia.ebtframework.helpers.device.ContextHelper;

public abstract class EdgeToEdgeActivity extends AppCompatActivity {

    /**
     * Sets up edge to edge for the activity.
     */
    private void setupEdgeToEdge() {

        // Only API 30 exactly takes the window path; every other version uses the legacy system UI
        // flags.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            Window window = getWindow();
            window.setDecorFitsSystemWindows(false);
        } else {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // setSystemUiVisibility replaces the whole flag set, so the light status bar flag is
            // carried over only when it was already set.
            boolean lightStatusBarUnset = (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0;
            if (lightStatusBarUnset) {
                window = getWindow();
                decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window = getWindow();
                decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextHelper.Wrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupEdgeToEdge();
    }
}
