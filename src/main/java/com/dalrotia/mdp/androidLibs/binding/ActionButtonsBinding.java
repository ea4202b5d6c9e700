/*
 * Wraps the views of the action-buttons layout in one object with typed public fields, so callers
 * reach each child without doing their own lookups. inflate builds the layout from
 * LayoutIds.actionButtons and hands its root to bind, and bind can also be called directly on a
 * root that was inflated elsewhere. bind looks up nine children by their ViewIds constants and
 * stops at the first one that is absent, throwing a NullPointerException that names its resource.
 * The root itself must be a ConstraintLayout. Once built, the binding holds fixed references and
 * does no further lookups.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

public final class ActionButtonsBinding {
    /**
     * Holds the same object bind received, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final View startView;

    public final View endView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView icon;

    public final ActionButton primaryButton;

    public final ActionButton secondaryButton;

    public final ConstraintLayout footer;

    public final TextView badgeText;

    /**
     * Private, so instances come only from bind, which passes only views it has already checked
     * for null.
     */
    private ActionButtonsBinding(
            ConstraintLayout rootView,
            View startView,
            View endView,
            TextView titleText,
            TextView subtitleText,
            ImageView icon,
            ActionButton primaryButton,
            ActionButton secondaryButton,
            ConstraintLayout footer,
            TextView badgeText
    ) {
        this.rootView = rootView;
        this.startView = startView;
        this.endView = endView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.icon = icon;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.footer = footer;
        this.badgeText = badgeText;
    }

    /**
     * Inflates with attachToRoot false and adds the view afterwards, because
     * LayoutInflater.inflate returns the parent instead of the layout's root when asked to attach,
     * and bind needs the layout's own root. Passing the parent still lets the inflater build
     * layout params for it. When attachToParent is true, parent must be non-null, since addView is
     * called on it.
     */
    public static ActionButtonsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutIds.actionButtons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches rootView and all of its descendants. The checks run in declaration
     * order, so when several views are absent the exception names only the first. For example, if
     * both the title and the badge are missing, the message names the title's resource.
     */
    public static ActionButtonsBinding bind(View rootView) {
        int startViewId = ViewIds.actionStartView;
        View startView = rootView.findViewById(startViewId);
        // getResourceName turns the int id into its full resource name, so the message shows which
        // view the layout lacks.
        if (startView == null) {
            String missingName = rootView.getResources().getResourceName(startViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int endViewId = ViewIds.actionEndView;
        View endView = rootView.findViewById(endViewId);
        if (endView == null) {
            String missingName = rootView.getResources().getResourceName(endViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int titleTextId = ViewIds.actionTitle;
        TextView titleText = rootView.findViewById(titleTextId);
        if (titleText == null) {
            String missingName = rootView.getResources().getResourceName(titleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int subtitleTextId = ViewIds.actionSubtitle;
        TextView subtitleText = rootView.findViewById(subtitleTextId);
        if (subtitleText == null) {
            String missingName = rootView.getResources().getResourceName(subtitleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int iconId = ViewIds.actionIcon;
        ImageView icon = rootView.findViewById(iconId);
        if (icon == null) {
            String missingName = rootView.getResources().getResourceName(iconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int primaryButtonId = ViewIds.actionPrimaryButton;
        ActionButton primaryButton = rootView.findViewById(primaryButtonId);
        if (primaryButton == null) {
            String missingName = rootView.getResources().getResourceName(primaryButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int secondaryButtonId = ViewIds.actionSecondaryButton;
        ActionButton secondaryButton = rootView.findViewById(secondaryButtonId);
        if (secondaryButton == null) {
            String missingName = rootView.getResources().getResourceName(secondaryButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int footerId = ViewIds.actionFooter;
        ConstraintLayout footer = rootView.findViewById(footerId);
        if (footer == null) {
            String missingName = rootView.getResources().getResourceName(footerId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int badgeTextId = ViewIds.actionBadge;
        TextView badgeText = rootView.findViewById(badgeTextId);
        if (badgeText == null) {
            String missingName = rootView.getResources().getResourceName(badgeTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // The cast comes after all nine lookups, so a root that is not a ConstraintLayout throws
        // ClassCastException only once every child has been found.
        return new ActionButtonsBinding(
                (ConstraintLayout) rootView,
                startView,
                endView,
                titleText,
                subtitleText,
                icon,
                primaryButton,
                secondaryButton,
                footer,
                badgeText
        );
    }
}
