package com.dalrotia.mdp.uiKitCommon.actionbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.dalrotia.mdp.drawable.shapes.ButtonBackground;
import app.core.style.ViewStyler;

import kotlin.jvm.internal.Intrinsics;

/**
 * The kit's button: shows its text and calls its click listener, in the primary button style.
 * Callers restyle it (text colour, font, background) where a screen wants another look.
 */
public final class ActionButton extends AppCompatButton {
    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        setAllCaps(false);
        setBackground(new ButtonBackground("btnPrimaryBg", 5, null, null, null, 0.0f, 60, null));
        ViewStyler.applyStyle(this, "btnPrimaryText", context);
    }
}
