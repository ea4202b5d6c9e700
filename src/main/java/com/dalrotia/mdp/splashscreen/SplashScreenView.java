/*
 * Inflates the splash layout into this ConstraintLayout and keeps its centre text and background
 * views in final fields. It styles the text once at construction with the "color3" style and, when
 * the configuration provides one, the "homeHeaderText" font.
 */
package com.dalrotia.mdp.splashscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.font.StyleConfig;
import app.core.style.ViewStyler;
import app.font.model.FontObject;

import com.dalrotia.mdp.androidLibs.binding.LayoutMdpSplashScreenViewBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * To show the app text on app launch
 */
public final class SplashScreenView extends ConstraintLayout {
    private LayoutMdpSplashScreenViewBinding binding;
    /**
     * Both view fields are final and set only in the constructor, so there are no setters; callers
     * reach these views through the getters.
     */
    private final TextView mainTextView;
    private final ConstraintLayout mainBackGround;

    public final LayoutMdpSplashScreenViewBinding getBinding() {
        return this.binding;
    }

    /**
     * Swapping the binding leaves mainTextView and mainBackGround pointing at the views of the
     * originally inflated layout.
     */
    public final void setBinding(LayoutMdpSplashScreenViewBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    public final ConstraintLayout getMainBackGround() {
        return this.mainBackGround;
    }

    public final TextView getMainTextView() {
        return this.mainTextView;
    }

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflated with this as parent and attachToRoot true, so the layout's views become this
        // view's children.
        LayoutMdpSplashScreenViewBinding viewBinding = LayoutMdpSplashScreenViewBinding.inflate(LayoutInflater.from(context), this, true);
        Intrinsics.checkNotNullExpressionValue(viewBinding, "LayoutMdpSplashScreenVie…rom(context), this, true)");
        this.binding = viewBinding;
        TextView textView = viewBinding.centerTextView;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.centerTextView");
        this.mainTextView = textView;
        ConstraintLayout constraintLayout = this.binding.mainBackground;
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.mainBackground");
        this.mainBackGround = constraintLayout;
        applyTextStyle();
    }

    /**
     * Called from the constructor only after mainTextView is assigned, since it styles that view.
     */
    private final void applyTextStyle() {
        ViewStyler.applyStyle(this.mainTextView, "color3");
        FontObject headerFont = StyleConfig.Companion.getFont("homeHeaderText");
        // getFont may return null; then the font step is skipped and the text keeps whatever
        // typeface it had after applyStyle.
        if (headerFont != null) {
            TextView textView = this.mainTextView;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            ViewStyler.applyFont(textView, context, headerFont);
        }
    }
}
