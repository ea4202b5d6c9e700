/*
 * Wraps a selectable field row. The constructor inflates a layout into this view, keeps the
 * binding's text, icon, icon frame and arrow image in private fields, and gives the whole view a
 * bordered background. Callers change content through the getters, which return the stored views
 * directly with no null check. The setters reject null, but they only swap which view a getter
 * returns: nothing is re-attached to the layout or restyled.
 */
package com.dalrotia.mdp.uikit.fieldselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.binding.ImageTextBinding2;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;

import kotlin.jvm.internal.Intrinsics;

public final class FieldSelector extends ConstraintLayout {
    /**
     * The fields name the role each view plays here, which differs from the binding's own names:
     * title is the text, icon is the icon, frame is the icon frame and image is the arrow.
     */
    private ImageView fieldSelectorArrow;
    private FrameLayout fieldSelectorIconFrame;
    private ImageView fieldSelectorIcon;
    private TextView fieldSelectorText;
    private ImageTextBinding2 binding;

    public FieldSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // attachToRoot is true, so the inflated views are added as children of this view.
        ImageTextBinding2 inflate = ImageTextBinding2.inflate(LayoutInflater.from(context), this, true);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutFieldSelectorBindi…rom(context), this, true)");
        this.binding = inflate;
        TextView textView = this.binding.title;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.fieldSelectorText");
        this.fieldSelectorText = textView;
        ImageView imageView = this.binding.icon;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.icon");
        this.fieldSelectorIcon = imageView;
        FrameLayout frameLayout = this.binding.frame;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.iconFrame");
        this.fieldSelectorIconFrame = frameLayout;
        ImageView imageView2 = this.binding.image;
        Intrinsics.checkNotNullExpressionValue(imageView2, "binding.fieldSelectorArrow");
        this.fieldSelectorArrow = imageView2;
        // The background goes on this view itself, with null as the corner argument and no radius
        // or border width set afterwards, unlike the tile views that set both.
        setBackground(new ButtonBackground("widgetBorder", 1, "widgetBg", "widgetBorderShadow", null, 0.0f, 48, null));
    }

    public final ImageTextBinding2 getBinding() {
        return this.binding;
    }

    public final ImageView getFieldSelectorArrow() {
        return this.fieldSelectorArrow;
    }

    public final ImageView getFieldSelectorIcon() {
        return this.fieldSelectorIcon;
    }

    public final FrameLayout getFieldSelectorIconFrame() {
        return this.fieldSelectorIconFrame;
    }

    public final TextView getFieldSelectorText() {
        return this.fieldSelectorText;
    }

    /**
     * Replacing the binding does not refresh the four view fields. They still refer to the views
     * inflated in the constructor.
     */
    public final void setBinding(ImageTextBinding2 imageTextBinding2) {
        Intrinsics.checkNotNullParameter(imageTextBinding2, "<set-?>");
        this.binding = imageTextBinding2;
    }

    public final void setFieldSelectorArrow(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.fieldSelectorArrow = imageView;
    }

    public final void setFieldSelectorIcon(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.fieldSelectorIcon = imageView;
    }

    public final void setFieldSelectorIconFrame(FrameLayout frameLayout) {
        Intrinsics.checkNotNullParameter(frameLayout, "<set-?>");
        this.fieldSelectorIconFrame = frameLayout;
    }

    public final void setFieldSelectorText(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.fieldSelectorText = textView;
    }
}
