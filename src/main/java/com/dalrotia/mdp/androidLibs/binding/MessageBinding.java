/*
 * Gives typed access to the message layout's frame container and message text, built either from
 * LayoutIds.message by inflate or from an existing root by bind. bind finds the two views by ID,
 * frame container first. It wraps them, with the root cast to ConstraintLayout, through the
 * private constructor. A missing view ends in a NullPointerException naming its ID.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.ViewIds;

public final class MessageBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final TextView messageText;

    private MessageBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameContainer,
                           @NonNull TextView messageText) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.messageText = messageText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. The view is attached solely by the addView
        // call when attachToParent is true.
        View root = inflater.inflate(com.dalrotia.mdp.androidLibs.LayoutIds.message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageBinding bind(@NonNull View rootView) {
        int id;
        id = ViewIds.messageFrameContainer;
        FrameLayout frameContainer = rootView.findViewById(id);
        if (frameContainer != null) {
            id = ViewIds.messageText;
            TextView messageText = rootView.findViewById(id);
            if (messageText != null) {
                // The root is cast only once both views are found, so a root that is not a
                // ConstraintLayout throws ClassCastException here.
                return new MessageBinding((ConstraintLayout) rootView, frameContainer, messageText);
            }
        }
        // If only messageText is missing, id holds ViewIds.messageText rather than the frame
        // container's ID, because it was reassigned before the second lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
