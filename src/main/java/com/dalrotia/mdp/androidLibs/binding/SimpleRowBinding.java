/*
 * Binds a ConstraintLayout row that has a divider and two text views. bind checks the three
 * children in order and throws a NullPointerException naming the first absent one. inflate builds
 * the row from LayoutIds.simpleRow before binding it.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

/**
 * View binding for a simple row layout.
 */
public final class SimpleRowBinding {
    
    private final ConstraintLayout rootView;
    
    public final View dividerView;
    public final TextView titleText;
    /**
     * Not found by ID: bind sets it to the row's root itself, so it and rootView refer to the same
     * object.
     */
    public final ConstraintLayout footerLayout;
    public final TextView subtitleText;
    
    /**
     * Parameter order differs from field order: subtitleText comes before footerLayout here, so
     * callers must follow this list rather than the field declarations.
     */
    private SimpleRowBinding(
            ConstraintLayout rootView,
            View dividerView,
            TextView titleText,
            TextView subtitleText,
            ConstraintLayout footerLayout) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
    }
    
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    public static SimpleRowBinding bind(@NonNull View view) {
        int id = ViewIds.rowDividerView;
        View dividerView = view.findViewById(id);
        if (dividerView != null) {
            id = ViewIds.rowTitleText;
            TextView titleText = view.findViewById(id);
            if (titleText != null) {
                id = ViewIds.rowSubtitleText;
                TextView subtitleText = view.findViewById(id);
                if (subtitleText != null) {
                    // The root is cast only after all three lookups succeed, so a missing child is
                    // reported before a wrong root type raises ClassCastException.
                    ConstraintLayout footerLayout = (ConstraintLayout) view;
                    return new SimpleRowBinding(
                            footerLayout,
                            dividerView,
                            titleText,
                            subtitleText,
                            footerLayout
                    );
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @NonNull
    public static SimpleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the row's own root is returned and bound; parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(LayoutIds.simpleRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
