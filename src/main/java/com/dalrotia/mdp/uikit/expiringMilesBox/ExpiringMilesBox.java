/*
 * Builds a compound view that inflates a layout into itself, keeps five of its views in public
 * fields and styles three of them from theme keys and app configuration. The constructor stores
 * each view through a setter that rejects null. It then calls applyTileStyles, which reads the
 * views back through getters that throw while a field is still null, so styling has to come after
 * every field is set. Callers reach the message text, redeem button and warning image through the
 * same getters to fill in content. The binding is kept as a separate reference.
 */
package com.dalrotia.mdp.uikit.expiringMilesBox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.dalrotia.mdp.androidLibs.binding.GuidelineActionBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;
import app.config.AppConfigHolder;
import app.core.style.ViewStyler;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ExpiringMilesBox extends ConstraintLayout {
    /**
     * The five view fields are public and start as null. The constructor fills them, and the
     * getters below throw an uninitialized-property exception if a field is read while still null,
     * for example after someone assigns null to it directly.
     */
    public ConstraintLayout expiringMilesContainer;
    public TextView expiringMilesMessage;
    public ActionButton redeemButton;
    public ConstraintLayout imageContainer;
    public ImageView warningImage;
    /**
     * Holds the inflated layout. Replacing it through setBinding does not update the five view
     * fields, which keep pointing at the views from the constructor's inflation.
     */
    private GuidelineActionBinding binding;

    public ExpiringMilesBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // attachToRoot is true, so the inflated views are added as children of this view rather
        // than returned detached.
        GuidelineActionBinding inflate = GuidelineActionBinding.inflate(LayoutInflater.from(context), this, true);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutMdpExpiringMilesBo…rom(context), this, true)");
        this.binding = inflate;
        ConstraintLayout constraintLayout = inflate.container;
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.expiringMilesBox");
        // Each view is null-checked and then stored through its setter. The message strings passed
        // to checkNotNullExpressionValue only appear in the exception text.
        setExpiringMilesContainer(constraintLayout);
        ConstraintLayout constraintLayout2 = this.binding.guidelineFrame;
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "binding.imageContainer");
        setImageContainer(constraintLayout2);
        ImageView imageView = this.binding.topIcon;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.warning");
        setWarningImage(imageView);
        TextView textView = this.binding.contentText;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.expiringMilesMsg");
        setExpiringMilesMessage(textView);
        ActionButton actionButton = this.binding.submitButton;
        Intrinsics.checkNotNullExpressionValue(actionButton, "binding.redeemButton");
        setRedeemButton(actionButton);
        // This call must stay last: applyTileStyles reads the container, image container and
        // message through the throwing getters, so running it before the setters would fail.
        applyTileStyles();
    }

    /**
     * Gives the outer container a bordered background whose corner argument is the configured
     * "cardCornerType" value. Gives the image container a background whose corner argument is
     * JsonUtils.resolve applied to that same value and "TL,BL". Applies the "profileTile2" text
     * style to the message.
     */
    private final void applyTileStyles() {
        ViewGroup expiringMilesContainer = getExpiringMilesContainer();
        ButtonBackground buttonBackground = new ButtonBackground("tileBorder", 1, "tileBg", "tileShadow", AppConfigHolder.localizedStrings.get("cardCornerType"), 0.0f, 32, null);
        // Radius 10 and border width 2 are set after construction and only on the outer
        // container's background. The image container's background keeps whatever its constructor
        // produces.
        buttonBackground.setCornerRadius(10.0f);
        buttonBackground.setBorderWidth(2.0f);
        Unit unit = Unit.INSTANCE;
        expiringMilesContainer.setBackground(buttonBackground);
        getImageContainer().setBackground(new ButtonBackground("profileAlertBg", 2, null, null, JsonUtils.resolve(AppConfigHolder.localizedStrings.get("cardCornerType"), "TL,BL"), 0.0f, 44, null));
        ViewStyler.applyStyle(getExpiringMilesMessage(), "profileTile2", getContext());
    }

    public final GuidelineActionBinding getBinding() {
        return this.binding;
    }

    /**
     * Each getter returns its field, or calls throwUninitializedPropertyAccessException when the
     * field is null. That call always throws, so the trailing throw null is never reached.
     */
    public ConstraintLayout getExpiringMilesContainer() {
        ConstraintLayout constraintLayout = this.expiringMilesContainer;
        if (constraintLayout != null) {
            return constraintLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("expiringMilesContainer");
        throw null;
    }

    public TextView getExpiringMilesMessage() {
        TextView textView = this.expiringMilesMessage;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("expiringMilesMessage");
        throw null;
    }

    public ConstraintLayout getImageContainer() {
        ConstraintLayout constraintLayout = this.imageContainer;
        if (constraintLayout != null) {
            return constraintLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imageContainer");
        throw null;
    }

    public ActionButton getRedeemButton() {
        ActionButton actionButton = this.redeemButton;
        if (actionButton != null) {
            return actionButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("redeemButton");
        throw null;
    }

    public ImageView getWarningImage() {
        ImageView imageView = this.warningImage;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("warningImage");
        throw null;
    }

    /**
     * Rejects null. Swapping the binding leaves the view fields and the styling applied at
     * construction untouched.
     */
    public final void setBinding(GuidelineActionBinding guidelineActionBinding) {
        Intrinsics.checkNotNullParameter(guidelineActionBinding, "<set-?>");
        this.binding = guidelineActionBinding;
    }

    /**
     * Setters reject null, which keeps the getters' non-null result as long as the public fields
     * are not assigned directly.
     */
    public void setExpiringMilesContainer(ConstraintLayout constraintLayout) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.expiringMilesContainer = constraintLayout;
    }

    public void setExpiringMilesMessage(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.expiringMilesMessage = textView;
    }

    public void setImageContainer(ConstraintLayout constraintLayout) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.imageContainer = constraintLayout;
    }

    public void setRedeemButton(ActionButton actionButton) {
        Intrinsics.checkNotNullParameter(actionButton, "<set-?>");
        this.redeemButton = actionButton;
    }

    public void setWarningImage(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.warningImage = imageView;
    }
}
