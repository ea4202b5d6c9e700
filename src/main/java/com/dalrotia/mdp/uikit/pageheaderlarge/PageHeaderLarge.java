/*
 * Inflates page_header_large into this view, keeps its back icon for the page to show and wire,
 * and paints the whole view with the header background style.
 */
package com.dalrotia.mdp.uikit.pageheaderlarge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;
import app.core.style.ViewStyler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tall header of the login and password pages, with a back icon that starts hidden.
 */
public final class PageHeaderLarge extends ConstraintLayout {
    private final ImageView pageBack;

    public PageHeaderLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.page_header_large, this, true);
        this.pageBack = findViewById(R.id.pageBack);
        // Unlike PageHeader, the background is applied to this view itself rather than to an inner
        // container.
        ViewStyler.applyBackground(this, "headerBg");
    }

    public final ImageView getPageBack() {
        return this.pageBack;
    }
}
