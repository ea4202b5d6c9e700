/*
 * Shows a card screen that walks the user through granting location and, on Android 12 and later,
 * Bluetooth permissions. The button requests location first, and the location callback chains the
 * Bluetooth request when it is still needed. Once the permission helper and the base class's
 * hasRequiredPermissions both pass, it navigates to the destination getNavigationId picks for the
 * framework's current flow type. A denial sends the user to a dedicated disabled screen instead.
 * Each step reports state changes, button actions and the screen's appearance to the framework's
 * ScreenEventListener when one is set.
 */
package com.bridavia.ebtframework.ui.enable_permissions;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.bridavia.ebtframework.EbtFramework;
import com.bridavia.ebtframework.R;
import com.bridavia.ebtframework.ScreenEventListener;
import com.bridavia.ebtframework.databinding.CardBinding;
import com.bridavia.ebtframework.databinding.ToolbarBinding;
import com.bridavia.ebtframework.model.analytics.ActionEvent;
import com.bridavia.ebtframework.model.analytics.AnalyticsEvent;
import com.bridavia.ebtframework.model.analytics.DeregisterEventType;
import com.bridavia.ebtframework.ui.BaseToolbarFragment;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class EnablePermissionsFragment extends BaseToolbarFragment {
    /**
     * Read once when the fragment is constructed and may be null, so every use is guarded.
     */
    private final ScreenEventListener analytics = EbtFramework.Companion.getInstance().getListener();
    private HashMap viewCache;
    private CardBinding binding;
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created; the launch happens later from the button.
     */
    private final ActivityResultLauncher<String[]> locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
        @Override
        public final void onActivityResult(Map<String, Boolean> map) {
            if (EnablePermissionsFragment.this.getPermissionHelper().isLocationEnabled()) {
                // On Android 12 (API 31) and later, Bluetooth scan and connect are runtime
                // permissions, so a second request is chained here before any navigation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !EnablePermissionsFragment.this.getPermissionHelper().isBluetoothEnabled()) {
                    EnablePermissionsFragment.this.launchBluetoothPermissions();
                } else if (!EnablePermissionsFragment.this.hasRequiredPermissions()) {
                    // If the base check still fails, the callback ends without navigating or
                    // logging, and the user stays on this screen.
                    return;
                } else {
                    // The destination depends on the framework's current flow type, resolved by
                    // the base class.
                    int destinationId = EnablePermissionsFragment.this.getNavigationId(EbtFramework.Companion.getInstance().getFlowType());
                    NavHostFragment.findNavController(EnablePermissionsFragment.this).navigate(destinationId);
                    ScreenEventListener listener = EnablePermissionsFragment.this.analytics;
                    if (listener != null) {
                        ScreenEventListener.ListenerDefaults.onStateChange$default(listener, AnalyticsEvent.REQUEST_PERMISSIONS_LOCATION_ACCEPTED, null, 2, null);
                    }
                }
            } else {
                ScreenEventListener listener = EnablePermissionsFragment.this.analytics;
                if (listener != null) {
                    ScreenEventListener.ListenerDefaults.onStateChange$default(listener, AnalyticsEvent.REQUEST_PERMISSIONS_LOCATION_DENIED, null, 2, null);
                }

                // A denial leads to a fixed screen whatever the flow type.
                NavController navController = NavHostFragment.findNavController(EnablePermissionsFragment.this);
                int deniedDestinationId = R.id.permission_location_disabled;
                navController.navigate(deniedDestinationId);
            }
        }
    });
    /**
     * Launched only from the location callback or the button, and both of those are gated to
     * Android 12 and later; its grant map is likewise ignored in favour of the permission helper.
     */
    private final ActivityResultLauncher<String[]> bluetoothPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
        @Override
        public final void onActivityResult(Map<String, Boolean> map) {
            if (EnablePermissionsFragment.this.getPermissionHelper().isBluetoothEnabled()) {
                // Same early return as the location path: Bluetooth granted but the base check
                // failing leaves the user here with no event.
                if (!EnablePermissionsFragment.this.hasRequiredPermissions()) {
                    return;
                }

                int destinationId = EnablePermissionsFragment.this.getNavigationId(EbtFramework.Companion.getInstance().getFlowType());

                NavHostFragment.findNavController(EnablePermissionsFragment.this).navigate(destinationId);
                ScreenEventListener listener = EnablePermissionsFragment.this.analytics;
                if (listener != null) {
                    ScreenEventListener.ListenerDefaults.onStateChange$default(listener, AnalyticsEvent.REQUEST_PERMISSIONS_BLUETOOTH_ACCEPTED, null, 2, null);
                }
            } else {
                ScreenEventListener listener = EnablePermissionsFragment.this.analytics;
                if (listener != null) {
                    ScreenEventListener.ListenerDefaults.onStateChange$default(listener, AnalyticsEvent.REQUEST_PERMISSIONS_BLUETOOTH_DENIED, null, 2, null);
                }

                NavController navController = NavHostFragment.findNavController(EnablePermissionsFragment.this);
                int deniedDestinationId = R.id.permission_bluetooth_disabled;
                navController.navigate(deniedDestinationId);
            }

        }
    });

    private void launchLocationPermissions() {
        // Asks for coarse and fine location together. The callback checks getPermissionHelper()
        // rather than either single grant.
        locationPermissionLauncher.launch(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
    }
    /**
     * Scan and connect are asked for together in one request.
     */
    private void launchBluetoothPermissions() {
        bluetoothPermissionLauncher.launch(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflates without attaching; the fragment manager adds the returned root to the
        // container.
        binding = CardBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        ToolbarBinding toolbarBinding = binding.toolbar;
        Intrinsics.checkNotNullExpressionValue(toolbarBinding, "binding.toolbar");
        setupToolbar$default(this, toolbarBinding, false, false, false, null, 28, null);
        // On entry, a denial event is logged for each permission already missing, before the user
        // taps anything; the Bluetooth check is skipped below Android 12.
        if (!getPermissionHelper().isLocationEnabled()) {
            ScreenEventListener listener = this.analytics;
            if (listener != null) {
                ScreenEventListener.ListenerDefaults.onStateChange$default(listener, AnalyticsEvent.REQUEST_PERMISSIONS_LOCATION_DENIED, null, 2, null);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !getPermissionHelper().isBluetoothEnabled()) {
            ScreenEventListener listener = this.analytics;
            if (listener != null) {
                ScreenEventListener.ListenerDefaults.onStateChange$default(listener, AnalyticsEvent.REQUEST_PERMISSIONS_BLUETOOTH_DENIED, null, 2, null);
            }
        }

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Location is always requested first, and Bluetooth only once location is already
                // granted. If both are granted, the tap launches nothing but still logs the
                // action.
                if (!getPermissionHelper().isLocationEnabled()) {
                    launchLocationPermissions();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !getPermissionHelper().isBluetoothEnabled()) {
                    launchBluetoothPermissions();
                }

                // Fetched from the framework at tap time rather than taken from the cached field.
                ScreenEventListener listener = EbtFramework.Companion.getInstance().getListener();
                if (listener != null) {
                    ScreenEventListener.ListenerDefaults.onAction$default(listener, ActionEvent.REQUEST_PERMISSIONS_TURN_ON, null, 2, null);
                }

            }
        });
        // The appearance event fires on every view creation, including when the fragment's view is
        // rebuilt on return through the back stack.
        ScreenEventListener listener = this.analytics;
        if (listener != null) {
            ScreenEventListener.ListenerDefaults.onViewAppear$default(listener, DeregisterEventType.REQUEST_PERMISSIONS, null, 2, null);
        }

        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }
    /**
     * Clears the view cache after the base class has torn down the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    /**
     * Empties the cache when it exists; a null cache leaves nothing to clear.
     */
    @Override
    public void clearCachedViews() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
