/*
 * Shows a card screen asking the user to turn location on, and checks again each time the screen
 * resumes. The button opens the system location settings. On return, onResume navigates to the
 * event screen once location is on and the base class's permission check passes, and it reports
 * whether location is on or off. Screen appearance, button actions and state changes go to the
 * framework's ScreenEventListener when one is set.
 */
package com.bridavia.ebtframework.ui.location_disabled;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import kotlin.jvm.internal.Intrinsics;

public final class LocationDisabledFragment extends BaseToolbarFragment {
    private HashMap viewCache;
    private CardBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        binding = CardBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        ToolbarBinding toolbarBinding = binding.toolbar;
        Intrinsics.checkNotNullExpressionValue(toolbarBinding, "binding.toolbar");
        setupToolbar$default(this, toolbarBinding, false, false, false, null, 28, null);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Uses the platform location-settings intent action; the user comes back through
                // onResume.
                startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                ScreenEventListener listener = EbtFramework.Companion.getInstance().getListener();
                if (listener != null) {
                    ScreenEventListener.ListenerDefaults.onAction$default(listener, ActionEvent.LOCATION_DISABLED_TURN_ON, null, 2, null);
                }

            }
        });
        // Looked up from the framework at each use rather than cached in a field.
        ScreenEventListener listener = EbtFramework.Companion.getInstance().getListener();
        if (listener != null) {
            ScreenEventListener.ListenerDefaults.onViewAppear$default(listener, DeregisterEventType.LOCATION_DISABLED, null, 2, null);
        }

        return binding.getRoot();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Both checks must pass to leave; with location on but permissions missing, the user stays
        // here.
        if (getLocationHelper().isEnabled() && hasRequiredPermissions()) {
            NavHostFragment.findNavController(this).navigate(R.id.eventFragment);
        }

        // Logged on every resume, the first display included, and also when the navigation above
        // has just been issued.
        if (getLocationHelper().isEnabled()) {
            ScreenEventListener listener = EbtFramework.Companion.getInstance().getListener();
            if (listener != null) {
                ScreenEventListener.ListenerDefaults.onStateChange$default(listener, AnalyticsEvent.REQUEST_PERMISSIONS_LOCATION_ON, null, 2, null);
            }
        } else {
            ScreenEventListener listener = EbtFramework.Companion.getInstance().getListener();
            if (listener != null) {
                ScreenEventListener.ListenerDefaults.onStateChange$default(listener, AnalyticsEvent.REQUEST_PERMISSIONS_LOCATION_OFF, null, 2, null);
            }
        }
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
     * Empties the cache when it exists; a null cache is skipped.
     */
    @Override
    public void clearCachedViews() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
