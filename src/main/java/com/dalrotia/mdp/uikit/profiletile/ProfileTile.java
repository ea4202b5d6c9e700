package com.dalrotia.mdp.uikit.profiletile;

import android.widget.TextView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.drawable.shapes.ButtonBackground;

import kotlin.jvm.internal.Intrinsics;

/**
 * A tile of the profile page, drawn in the tile style of the miles box.
 */
public final class ProfileTile extends ConstraintLayout {
    public ProfileTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        setBackground(new ButtonBackground("tileBorder", 1, "tileBg", "tileShadow", null, 0.0f, 48, null));
        title = new TextView(context);
        title.setPadding(32, 32, 32, 32);
        addView(title);
    }

    /** The tile's label, which the profile page sets. */
    private final TextView title;

    public TextView getTitle() {
        return title;
    }
}
