/*
 * Binds the concession passenger layout. inflate creates it from LayoutIds.concessionPax, and bind
 * collects its selector, toggle and divider by id into final fields. The root doubles as the
 * container, so getRoot() and container return the same ConstraintLayout instance. A child absent
 * from the layout makes bind throw a NullPointerException naming that child's resource.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.toggleview.ToggleView;
import com.dalrotia.mdp.uikit.concessionPaxSelector.ConcessionPaxSelector;

public final class ConcessionPaxBinding {
    private final ConstraintLayout rootView;

    public final ConcessionPaxSelector paxSelector;

    public final ConstraintLayout container;

    public final ToggleView toggle;

    public final View divider;

    private ConcessionPaxBinding(
            ConstraintLayout rootView,
            ConcessionPaxSelector paxSelector,
            ConstraintLayout container,
            ToggleView toggle,
            View divider
    ) {
        this.rootView = rootView;
        this.paxSelector = paxSelector;
        this.container = container;
        this.toggle = toggle;
        this.divider = divider;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and then adds to parent, so bind receives the layout root rather than the
     * parent. parent must be non-null when attachToParent is true.
     */
    public static ConcessionPaxBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutIds.concessionPax, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConcessionPaxBinding bind(View rootView) {
        int paxSelectorId = ViewIds.concessionPaxSelector;
        ConcessionPaxSelector paxSelector = rootView.findViewById(paxSelectorId);
        if (paxSelector == null) {
            String missingName = rootView.getResources().getResourceName(paxSelectorId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // The root view itself serves as the container
        ConstraintLayout container = (ConstraintLayout) rootView;

        // The cast to ConstraintLayout has already happened, after the selector check, so a
        // missing selector is reported first. A root of another type then fails with
        // ClassCastException before the toggle and divider lookups run.
        int toggleId = ViewIds.concessionToggle;
        ToggleView toggle = rootView.findViewById(toggleId);
        if (toggle == null) {
            String missingName = rootView.getResources().getResourceName(toggleId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int dividerId = ViewIds.concessionDivider;
        View divider = rootView.findViewById(dividerId);
        if (divider == null) {
            String missingName = rootView.getResources().getResourceName(dividerId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // container is passed twice, filling both rootView and container with one object.
        return new ConcessionPaxBinding(
                container,
                paxSelector,
                container,
                toggle,
                divider
        );
    }
}
