/*
 * Binds the framed-message layout: a ConstraintLayout root with a FrameLayout, a message TextView
 * and an ImageView. inflate builds it from LayoutIds.framedMessage and passes the root to bind.
 * bind fetches the three children by id and throws a NullPointerException naming the first one
 * absent, and getRoot() returns the cast root.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class FramedMessageBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout frame;

    public final TextView messageText;

    public final ImageView imageView;

    private FramedMessageBinding(
            ConstraintLayout rootView,
            FrameLayout frame,
            TextView messageText,
            ImageView imageView
    ) {
        this.rootView = rootView;
        this.frame = frame;
        this.messageText = messageText;
        this.imageView = imageView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation is detached so bind gets the layout's own root. The view is added to parent only
     * on request, and parent must then be non-null.
     */
    public static FramedMessageBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutIds.framedMessage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FramedMessageBinding bind(View rootView) {
        int frameId = ViewIds.framedMessageFrame;
        FrameLayout frame = rootView.findViewById(frameId);
        if (frame == null) {
            String missingName = rootView.getResources().getResourceName(frameId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int messageTextId = ViewIds.framedMessageText;
        TextView messageText = rootView.findViewById(messageTextId);
        if (messageText == null) {
            String missingName = rootView.getResources().getResourceName(messageTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // The view found by ViewIds.framedMessageImage ends up in the imageView field, through the
        // constructor's fourth argument.
        int iconId = ViewIds.framedMessageImage;
        ImageView icon = rootView.findViewById(iconId);
        if (icon == null) {
            String missingName = rootView.getResources().getResourceName(iconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // The root cast runs after the three lookups, so a non-ConstraintLayout root that has all
        // its children throws ClassCastException here.
        return new FramedMessageBinding(
                (ConstraintLayout) rootView,
                frame,
                messageText,
                icon
        );
    }
}
