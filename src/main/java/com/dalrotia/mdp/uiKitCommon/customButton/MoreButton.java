/*
 * Builds the more-page tile by inflating its layout and keeping the icon and description views for
 * callers to fill in. Its background is a bordered widget shape with a shadow.
 */
package com.dalrotia.mdp.uiKitCommon.customButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tile of the more page: an icon above its description.
 */
public final class MoreButton extends ConstraintLayout {
    private final ImageView optionIcon;
    private final TextView optionDescription;

    public MoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // The layout is attached to this view, so the findViewById lookups below find its
        // children; they must run after this call.
        LayoutInflater.from(context).inflate(R.layout.more_button_view, this, true);
        this.optionIcon = findViewById(R.id.optionIcon);
        this.optionDescription = findViewById(R.id.optionDescription);
        // The mask 48 (bits 16 and 32) clears cornerType and cornerRadius, so all four corners use
        // the default 10 dp. Type 1 draws a widgetBorder border over a widgetBg fill, with a
        // widgetBorderShadow shadow.
        setBackground(new ButtonBackground("widgetBorder", 1, "widgetBg", "widgetBorderShadow", null, 0.0f, 48, null));
    }

    /**
     * Callers set the image and the text through these getters.
     */
    public final ImageView getOptionIcon() {
        return this.optionIcon;
    }

    public final TextView getOptionDescription() {
        return this.optionDescription;
    }
}
