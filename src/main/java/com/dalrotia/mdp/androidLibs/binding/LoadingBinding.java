/*
 * Wraps the loading layout in an object that exposes five child views as typed, final fields.
 * inflate builds the tree from LayoutIds.loading and passes the root to bind. bind looks the
 * children up by ID one after another and casts the root to ConstraintLayout for the private
 * rootView field. The first lookup that finds nothing stops the chain and ends in a
 * NullPointerException naming that ID.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.toggleview.ToggleView;

public final class LoadingBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ToggleView toggleView;

    @NonNull
    public final TextView titleText;

    /**
     * Fields are assigned by parameter position. titleText and subtitleText are both TextViews, so
     * swapping them at the call in bind would compile and bind each to the other's view.
     */
    private LoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
                           @NonNull ProgressBar progressBar, @NonNull ToggleView toggleView,
                           @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.progressBar = progressBar;
        this.toggleView = toggleView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only to derive layout parameters. The view is attached
        // solely through addView, and only when attachToParent is true.
        View root = inflater.inflate(com.dalrotia.mdp.androidLibs.LayoutIds.loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks run in a fixed order: icon, progress bar, toggle, title, then subtitle. Each lookup
     * happens only after the previous one succeeded.
     */
    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        int id;
        id = ViewIds.loadingIconImage;
        ImageView iconImage = rootView.findViewById(id);
        if (iconImage != null) {
            id = ViewIds.loadingProgressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar != null) {
                id = ViewIds.loadingToggleView;
                ToggleView toggleView = rootView.findViewById(id);
                if (toggleView != null) {
                    id = ViewIds.loadingTitleText;
                    TextView titleText = rootView.findViewById(id);
                    if (titleText != null) {
                        id = ViewIds.loadingSubtitleText;
                        TextView subtitleText = rootView.findViewById(id);
                        if (subtitleText != null) {
                            // The cast to ConstraintLayout happens only after all five lookups
                            // succeed. A root of another type therefore throws ClassCastException
                            // here rather than earlier.
                            return new LoadingBinding((ConstraintLayout) rootView, iconImage, progressBar,
                                    toggleView, titleText, subtitleText);
                        }
                    }
                }
            }
        }
        // Reached only through a failed null check. id then holds the ID of that lookup, which is
        // turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
