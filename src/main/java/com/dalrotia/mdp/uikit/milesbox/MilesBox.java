/*
 * Displays two values, each under its own header, inside a bordered container. The constructor
 * inflates the layout into this view, stores the four text views and the main container, puts a
 * background on that container and then styles the texts. That order matters because
 * applyTextStyles reads the stored fields. Getters hand the views to callers, who fill in the
 * values; setters reject null but do not restyle the view they receive.
 */
package com.dalrotia.mdp.uikit.milesbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.binding.MilesBoxBinding;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;
import app.core.style.ViewStyler;

import kotlin.jvm.internal.Intrinsics;

public final class MilesBox extends ConstraintLayout {
    private TextView tierHeader;
    private TextView milesHeader;
    private TextView tierValue;
    private TextView milesValue;
    /**
     * The background is attached to this container, not to the MilesBox itself. Swapping the
     * container with setMilesBoxContainer therefore leaves the new one without that background.
     */
    private ConstraintLayout milesBoxContainer;
    private MilesBoxBinding binding;

    public MilesBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // attachToRoot is true, so the inflated views are added as children of this view.
        MilesBoxBinding inflate = MilesBoxBinding.inflate(LayoutInflater.from(context), this, true);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutMdpMilesBoxBinding…rom(context), this, true)");
        this.binding = inflate;
        TextView textView = this.binding.milesHeader;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.milesHeader");
        this.milesHeader = textView;
        TextView textView2 = this.binding.milesValue;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.milesValue");
        this.milesValue = textView2;
        TextView textView3 = this.binding.tierHeader;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.tierHeader");
        this.tierHeader = textView3;
        TextView textView4 = this.binding.tierValue;
        Intrinsics.checkNotNullExpressionValue(textView4, "binding.tierValue");
        this.tierValue = textView4;
        ConstraintLayout constraintLayout = this.binding.mainView;
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.mainView");
        this.milesBoxContainer = constraintLayout;
        // Unlike ExpiringMilesBox, the corner argument is the fixed string "TR,TL,BR,BL" instead
        // of a configured value. Radius 10 and border width 2 are then set on the same background
        // before it is attached.
        ButtonBackground background = new ButtonBackground("tileBorder", 1, "tileBg", "tileShadow", "TR,TL,BR,BL", 0.0f, 32, null);
        background.setCornerRadius(10.0f);
        background.setBorderWidth(2.0f);
        this.milesBoxContainer.setBackground(background);
        applyTextStyles();
    }

    /**
     * The two headers share the "profileTile2" style and the two values share "profileContent2",
     * so changing one key restyles both texts of that kind.
     */
    private final void applyTextStyles() {
        ViewStyler.applyStyle(this.milesHeader, "profileTile2", getContext());
        ViewStyler.applyStyle(this.tierHeader, "profileTile2", getContext());
        ViewStyler.applyStyle(this.milesValue, "profileContent2", getContext());
        ViewStyler.applyStyle(this.tierValue, "profileContent2", getContext());
    }

    public final MilesBoxBinding getBinding() {
        return this.binding;
    }

    public final ConstraintLayout getMilesBoxContainer() {
        return this.milesBoxContainer;
    }

    public final TextView getMilesHeader() {
        return this.milesHeader;
    }

    public final TextView getMilesValue() {
        return this.milesValue;
    }

    public final TextView getTierHeader() {
        return this.tierHeader;
    }

    public final TextView getTierValue() {
        return this.tierValue;
    }

    /**
     * Replacing the binding does not re-read the five view fields, and replacing any view field
     * does not restyle the new view.
     */
    public final void setBinding(MilesBoxBinding milesBoxBinding) {
        Intrinsics.checkNotNullParameter(milesBoxBinding, "<set-?>");
        this.binding = milesBoxBinding;
    }

    public final void setMilesBoxContainer(ConstraintLayout constraintLayout) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.milesBoxContainer = constraintLayout;
    }

    public final void setMilesHeader(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.milesHeader = textView;
    }

    public final void setMilesValue(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.milesValue = textView;
    }

    public final void setTierHeader(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tierHeader = textView;
    }

    public final void setTierValue(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tierValue = textView;
    }
}
