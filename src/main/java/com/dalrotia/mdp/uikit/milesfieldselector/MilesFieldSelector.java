/*
 * Builds a selectable field row that also carries a progress bar. The constructor inflates a
 * layout into this view, stores its text, two images, icon frame and progress bar in private
 * fields, and sets a bordered background on the whole view. Getters return the stored views for
 * callers to fill in or show and hide. Setters reject null and only change which view a getter
 * returns; nothing is re-attached or restyled.
 */
package com.dalrotia.mdp.uikit.milesfieldselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.binding.ProgressImageBinding;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;

import kotlin.jvm.internal.Intrinsics;

public final class MilesFieldSelector extends ConstraintLayout {
    /**
     * The binding's names differ from the roles used here: textView is the text, trailingIcon is
     * fieldSelectorIcon, leadingIcon is fieldSelectorArrow and frame is the icon frame. The
     * checkNotNullExpressionValue messages only affect what an exception would report.
     */
    private ImageView fieldSelectorArrow;
    private FrameLayout fieldSelectorIconFrame;
    private ImageView fieldSelectorIcon;
    private TextView fieldSelectorText;
    private ProgressBar milesProgressBar;
    private ProgressImageBinding binding;

    public MilesFieldSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // attachToRoot is true, so the inflated views become children of this view.
        ProgressImageBinding inflate = ProgressImageBinding.inflate(LayoutInflater.from(context), this, true);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutMilesFieldSelector…rom(context), this, true)");
        this.binding = inflate;
        TextView textView = this.binding.textView;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.milesFieldSelectorText");
        this.fieldSelectorText = textView;
        ImageView imageView = this.binding.trailingIcon;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.icon");
        this.fieldSelectorIcon = imageView;
        FrameLayout frameLayout = this.binding.frame;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.iconFrame");
        this.fieldSelectorIconFrame = frameLayout;
        ImageView imageView2 = this.binding.leadingIcon;
        Intrinsics.checkNotNullExpressionValue(imageView2, "binding.fieldSelectorArrow");
        this.fieldSelectorArrow = imageView2;
        ProgressBar progressBar = this.binding.progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "binding.milesProgressBar");
        this.milesProgressBar = progressBar;
        // Uses the same background keys and null corner argument as FieldSelector, applied to this
        // view with no radius or border width override.
        setBackground(new ButtonBackground("widgetBorder", 1, "widgetBg", "widgetBorderShadow", null, 0.0f, 48, null));
    }

    public final ProgressImageBinding getBinding() {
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
     * The progress bar's getter and setter are named getMilesFieldSelectorProgressBar and
     * setMilesFieldSelectorProgressBar, not after the field name milesProgressBar.
     */
    public final ProgressBar getMilesFieldSelectorProgressBar() {
        return this.milesProgressBar;
    }

    /**
     * A new binding does not refresh the five view fields, which keep the views from the
     * constructor.
     */
    public final void setBinding(ProgressImageBinding progressImageBinding) {
        Intrinsics.checkNotNullParameter(progressImageBinding, "<set-?>");
        this.binding = progressImageBinding;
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

    public final void setMilesFieldSelectorProgressBar(ProgressBar progressBar) {
        Intrinsics.checkNotNullParameter(progressBar, "<set-?>");
        this.milesProgressBar = progressBar;
    }
}
