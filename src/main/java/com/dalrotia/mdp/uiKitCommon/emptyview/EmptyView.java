/*
 * Inflates the empty-state layout into this view, then looks up its seven child views and keeps
 * them in fields. The heading and the two content texts get their styles through ViewStyler at
 * construction. The image, the texts, the action button and the login block are all left for
 * callers to fill in and show through the getters.
 */
package com.dalrotia.mdp.uiKitCommon.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import app.core.style.ViewStyler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Empty state of a list: an image, a heading and a text, with an action button and a login
 * block ("or" text and login button) that start hidden.
 */
public final class EmptyView extends ConstraintLayout {
    private final ImageView emptyIcon;
    private final TextView emptyHeadingText;
    private final TextView emptyContentText;
    private final ActionButton emptyViewButton;
    private final LinearLayout emptyViewLoginLayout;
    private final TextView emptyViewOrText;
    private final ActionButton emptyViewLoginButton;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflation must come first, because the lookups below read children that only exist once
        // the layout is attached here.
        LayoutInflater.from(context).inflate(R.layout.empty_view, this, true);
        this.emptyIcon = findViewById(R.id.emptyIcon);
        this.emptyHeadingText = findViewById(R.id.emptyHeadingText);
        this.emptyContentText = findViewById(R.id.emptyContentText);
        // The layout's emptyViewButton and emptyViewLoginButton must be ActionButtons, or
        // assigning them to these fields fails with a ClassCastException.
        this.emptyViewButton = findViewById(R.id.emptyViewButton);
        this.emptyViewLoginLayout = findViewById(R.id.emptyViewLoginLayout);
        this.emptyViewOrText = findViewById(R.id.emptyViewOrText);
        this.emptyViewLoginButton = findViewById(R.id.emptyViewLoginButton);
        // The "or" text uses the same style as the content text, not the heading style.
        ViewStyler.applyStyle(this.emptyHeadingText, "emptyStateHeading1", context);
        ViewStyler.applyStyle(this.emptyContentText, "emptyStateContent1", context);
        ViewStyler.applyStyle(this.emptyViewOrText, "emptyStateContent1", context);
    }

    public final ImageView getEmptyIcon() {
        return this.emptyIcon;
    }

    public final TextView getEmptyHeadingText() {
        return this.emptyHeadingText;
    }

    public final TextView getEmptyContentText() {
        return this.emptyContentText;
    }

    /**
     * The button comes with the primary style from ActionButton; callers set its text and click
     * listener.
     */
    public final ActionButton getEmptyViewButton() {
        return this.emptyViewButton;
    }

    /**
     * Callers show or hide the whole login block through this layout, not its children one by one.
     */
    public final LinearLayout getEmptyViewLoginLayout() {
        return this.emptyViewLoginLayout;
    }

    public final TextView getEmptyViewOrText() {
        return this.emptyViewOrText;
    }

    public final ActionButton getEmptyViewLoginButton() {
        return this.emptyViewLoginButton;
    }
}
