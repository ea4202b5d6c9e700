/*
 * Inflates the custom_header layout and keeps its two images and two texts. setHeaderContent fills
 * all four in one call. The title and content views also have getters for direct styling, while
 * the images can only be set through that call.
 */
package com.dalrotia.mdp.uikit.customheader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Header with an image at each end and a title and text below them.
 */
public final class CustomHeader extends ConstraintLayout {
    private final ImageView startImage;
    private final ImageView endImage;
    private final TextView customHeaderTitle;
    private final TextView customHeaderContent;

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.custom_header, this, true);
        this.startImage = findViewById(R.id.customHeaderStartImage);
        this.endImage = findViewById(R.id.customHeaderEndImage);
        this.customHeaderTitle = findViewById(R.id.customHeaderTitle);
        this.customHeaderContent = findViewById(R.id.customHeaderContent);
    }

    /**
     * Each value replaces what is shown. ImageView treats a null drawable as no image, and
     * TextView shows a null text as empty.
     */
    public final void setHeaderContent(Drawable startDrawable, Drawable endDrawable, String title, String content) {
        this.startImage.setImageDrawable(startDrawable);
        this.endImage.setImageDrawable(endDrawable);
        this.customHeaderTitle.setText(title);
        this.customHeaderContent.setText(content);
    }

    public final TextView getCustomHeaderTitle() {
        return this.customHeaderTitle;
    }

    public final TextView getCustomHeaderContent() {
        return this.customHeaderContent;
    }
}
