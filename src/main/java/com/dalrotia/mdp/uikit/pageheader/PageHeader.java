/*
 * Inflates page_header and keeps its inner container, title text, leading icon, second icon, logo
 * and reset icon, exposing each through a getter so the page decides what is shown and what taps
 * do. The constructor styles only the container's background and the title text. The icons and the
 * logo keep what the layout gives them.
 */
package com.dalrotia.mdp.uikit.pageheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;
import app.core.style.ViewStyler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Page header: a centred title (or logo), a leading icon (back by default), and two trailing
 * icons (an action icon and a reset icon) that start hidden.
 */
public final class PageHeader extends ConstraintLayout {
    private final RelativeLayout pageHeaderLayout;
    private final TextView pageHeaderText;
    private final ImageView pageHeaderIcon;
    private final ImageView pageHeaderIcon3;
    private final ImageView pageHeaderLogo;
    private final ImageView resetIcon;

    public PageHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // The layout must be inflated into this view first, because the lookups below search this
        // view's children.
        LayoutInflater.from(context).inflate(R.layout.page_header, this, true);
        this.pageHeaderLayout = findViewById(R.id.pageHeaderLayout);
        this.pageHeaderText = findViewById(R.id.pageHeaderText);
        this.pageHeaderIcon = findViewById(R.id.pageHeaderIcon);
        this.pageHeaderIcon3 = findViewById(R.id.pageHeaderIcon3);
        this.pageHeaderLogo = findViewById(R.id.pageHeaderLogo);
        this.resetIcon = findViewById(R.id.resetIcon);
        // The header background goes on the inner RelativeLayout rather than on this view itself.
        ViewStyler.applyBackground(this.pageHeaderLayout, "headerBg");
        ViewStyler.applyStyle(this.pageHeaderText, "headerText", context);
    }

    public final RelativeLayout getPageHeaderLayout() {
        return this.pageHeaderLayout;
    }

    public final TextView getPageHeaderText() {
        return this.pageHeaderText;
    }

    public final ImageView getPageHeaderIcon() {
        return this.pageHeaderIcon;
    }

    public final ImageView getPageHeaderIcon3() {
        return this.pageHeaderIcon3;
    }

    public final ImageView getPageHeaderLogo() {
        return this.pageHeaderLogo;
    }

    public final ImageView getResetIcon() {
        return this.resetIcon;
    }
}
