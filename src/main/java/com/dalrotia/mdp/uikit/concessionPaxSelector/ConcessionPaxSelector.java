/*
 * Builds the selector row from the ImageTextBinding2 layout and keeps only the binding's title as
 * the text the caller fills. It draws the row with a ButtonBackground built from the widget
 * border, background and shadow style names.
 */
package com.dalrotia.mdp.uikit.concessionPaxSelector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.binding.ImageTextBinding2;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;

import kotlin.jvm.internal.Intrinsics;

/**
 * Selector row of the concession passenger, laid out as a FieldSelector; shows the chosen
 * passenger's name.
 */
public final class ConcessionPaxSelector extends ConstraintLayout {
    private final TextView fieldSelectorText;

    public ConcessionPaxSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with attachToRoot true places the binding's views under this layout; only its
        // title view is kept.
        this.fieldSelectorText = ImageTextBinding2.inflate(LayoutInflater.from(context), this, true).title;
        // Set after inflation, this replaces any background given in the XML attributes.
        setBackground(new ButtonBackground("widgetBorder", 1, "widgetBg", "widgetBorderShadow", null, 0.0f, 48, null));
    }

    public final TextView getFieldSelectorText() {
        return this.fieldSelectorText;
    }
}
