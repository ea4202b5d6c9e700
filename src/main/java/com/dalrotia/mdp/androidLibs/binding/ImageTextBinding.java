/*
 * Binds the image-with-text layout. inflate builds it from LayoutIds.imageText, and bind collects
 * a label TextView and an icon ImageView under a ConstraintLayout root. The root is stored twice,
 * as rootView and as container. Any child the layout lacks makes bind throw a NullPointerException
 * naming it.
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

public final class ImageTextBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout container;

    public final TextView labelText;

    public final ImageView iconView;

    private ImageTextBinding(
            ConstraintLayout rootView,
            ConstraintLayout container,
            TextView labelText,
            ImageView iconView
    ) {
        this.rootView = rootView;
        this.container = container;
        this.labelText = labelText;
        this.iconView = iconView;
    }

    /**
     * Attaches manually after a detached inflate so bind receives the inflated root. A non-null
     * parent is needed when attachToParent is true.
     */
    public static ImageTextBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutIds.imageText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast is the first step here, so a root of the wrong type fails with ClassCastException
     * before any child is checked.
     */
    public static ImageTextBinding bind(View rootView) {
        // The root view itself serves as the container
        ConstraintLayout container = (ConstraintLayout) rootView;

        int labelTextId = ViewIds.imageTextLabel;
        TextView labelText = rootView.findViewById(labelTextId);
        if (labelText == null) {
            String missingName = rootView.getResources().getResourceName(labelTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int iconViewId = ViewIds.imageIcon;
        ImageView iconView = rootView.findViewById(iconViewId);
        if (iconView == null) {
            String missingName = rootView.getResources().getResourceName(iconViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // rootView is cast again here, which yields the same object as container.
        return new ImageTextBinding(
                (ConstraintLayout) rootView,
                container,
                labelText,
                iconView
        );
    }
}
