/*
 * Binds the progress-image layout. inflate builds it from LayoutIds.progressImage, and bind
 * collects two ImageViews, a FrameLayout, a TextView and a ProgressBar under a ConstraintLayout
 * root. The root fills both rootView and container. Any absent child makes bind throw a
 * NullPointerException naming its resource.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class ProgressImageBinding {
    private final ConstraintLayout rootView;

    public final ImageView leadingIcon;

    public final ConstraintLayout container;

    public final ImageView trailingIcon;

    public final FrameLayout frame;

    public final TextView textView;

    public final ProgressBar progressBar;

    private ProgressImageBinding(
            ConstraintLayout rootView,
            ImageView leadingIcon,
            ConstraintLayout container,
            ImageView trailingIcon,
            FrameLayout frame,
            TextView textView,
            ProgressBar progressBar
    ) {
        this.rootView = rootView;
        this.leadingIcon = leadingIcon;
        this.container = container;
        this.trailingIcon = trailingIcon;
        this.frame = frame;
        this.textView = textView;
        this.progressBar = progressBar;
    }

    /**
     * Inflates detached and then calls addView on request, so bind receives the inflated root.
     * When attachToParent is true, parent must be non-null.
     */
    public static ProgressImageBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutIds.progressImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * leadingIcon is found by ViewIds.imageIcon, the same constant ImageTextBinding uses for its
     * icon. The search covers only rootView's subtree, so the two layouts don't collide.
     */
    public static ProgressImageBinding bind(View rootView) {
        int leadingIconId = ViewIds.imageIcon;
        ImageView leadingIcon = rootView.findViewById(leadingIconId);
        if (leadingIcon == null) {
            String missingName = rootView.getResources().getResourceName(leadingIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // The root view itself serves as the container
        ConstraintLayout container = (ConstraintLayout) rootView;

        // The root was already cast above. A non-ConstraintLayout root therefore fails with
        // ClassCastException after the leading icon is found but before the trailing icon, frame,
        // text and progress bar are checked.
        int trailingIconId = ViewIds.progressTrailingIcon;
        ImageView trailingIcon = rootView.findViewById(trailingIconId);
        if (trailingIcon == null) {
            String missingName = rootView.getResources().getResourceName(trailingIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int frameId = ViewIds.progressFrame;
        FrameLayout frame = rootView.findViewById(frameId);
        if (frame == null) {
            String missingName = rootView.getResources().getResourceName(frameId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int textViewId = ViewIds.progressText;
        TextView textView = rootView.findViewById(textViewId);
        if (textView == null) {
            String missingName = rootView.getResources().getResourceName(textViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // A view under this id that is not a ProgressBar throws ClassCastException at the
        // assignment rather than yielding null.
        int progressBarId = ViewIds.progressBar;
        ProgressBar progressBar = rootView.findViewById(progressBarId);
        if (progressBar == null) {
            String missingName = rootView.getResources().getResourceName(progressBarId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // container goes in as both the first and the third argument, so rootView and container
        // are the same instance.
        return new ProgressImageBinding(
                container,
                leadingIcon,
                container,
                trailingIcon,
                frame,
                textView,
                progressBar
        );
    }
}
