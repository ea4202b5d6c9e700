/*
 * Inflates the recent-search card layout into this ConstraintLayout and caches each child view
 * from the generated binding in its own field. It then styles those views once through
 * applyCardStyle. Styling reads keys such as "card3Title" and "card3Content" through ViewStyler
 * and StyleUtils, so colours and text styles come from the app's style configuration. Every field
 * is filled in the constructor before styling runs. The getters hand the cached views to callers
 * that fill in the card's text and images.
 */
package com.dalrotia.mdp.searchpage.recentsearchcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.browser.ImageLoader;
import app.core.style.ViewStyler;
import app.font.util.StyleUtils;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;

import com.dalrotia.mdp.androidLibs.binding.LayoutRecentSearchCardBinding;
import com.joooonho.SelectableRoundedImageView;

import kotlin.jvm.internal.Intrinsics;

/**
 * To provide the design to Recent search card
 */
public final class RecentSearchCard extends ConstraintLayout {
    /**
     * Set in the constructor from the inflated layout; its child fields are the same view objects
     * cached in the fields below.
     */
    private LayoutRecentSearchCardBinding binding;
    /**
     * Each view field below is non-null once the constructor returns, because each is copied from
     * the binding and null-checked before applyCardStyle dereferences it.
     */
    private SelectableRoundedImageView destImg;
    private TextView departureCode;
    private TextView arrivalCode;
    private ImageView arrowIcon;
    private TextView dateText;
    private TextView cabinText;
    private TextView paxText;
    private ConstraintLayout recentSearchLayout;
    private ImageView passImg;
    private TextView cityCountView;

    public final ConstraintLayout getRecentSearchLayout() {
        return this.recentSearchLayout;
    }

    /**
     * Each setter throws if given null and only swaps the cached reference. The new view is
     * neither attached to the card nor styled, so call applyCardStyle again if it must match the
     * card's theme.
     */
    public final void setRecentSearchLayout(ConstraintLayout constraintLayout) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.recentSearchLayout = constraintLayout;
    }

    public final TextView getDepartureCode() {
        return this.departureCode;
    }

    public final void setDepartureCode(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.departureCode = textView;
    }

    public final TextView getArrivalCode() {
        return this.arrivalCode;
    }

    public final void setArrivalCode(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.arrivalCode = textView;
    }

    public final ImageView getArrowIcon() {
        return this.arrowIcon;
    }

    public final void setArrowIcon(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.arrowIcon = imageView;
    }

    public final TextView getDateText() {
        return this.dateText;
    }

    public final void setDateText(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.dateText = textView;
    }

    public final TextView getCabinText() {
        return this.cabinText;
    }

    public final void setCabinText(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.cabinText = textView;
    }

    public final TextView getPaxText() {
        return this.paxText;
    }

    public final void setPaxText(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.paxText = textView;
    }

    public final SelectableRoundedImageView getDestImg() {
        return this.destImg;
    }

    public final void setDestImg(SelectableRoundedImageView selectableRoundedImageView) {
        Intrinsics.checkNotNullParameter(selectableRoundedImageView, "<set-?>");
        this.destImg = selectableRoundedImageView;
    }

    public final TextView getCityCountView() {
        return this.cityCountView;
    }

    public final void setCityCountView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.cityCountView = textView;
    }

    public final ImageView getPassImg() {
        return this.passImg;
    }

    public final void setPassImg(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.passImg = imageView;
    }

    public final LayoutRecentSearchCardBinding getBinding() {
        return this.binding;
    }

    /**
     * Replacing the binding does not refresh the cached view fields, which keep pointing at the
     * views inflated in the constructor.
     */
    public final void setBinding(LayoutRecentSearchCardBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    /**
     * Concrete implementation of View, called when an instance of view is inflated from XML.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public RecentSearchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Passing this as parent with attachToRoot true makes the layout's views children of this
        // card, so no addView call is needed and the binding's fields point at live children.
        LayoutRecentSearchCardBinding viewBinding = LayoutRecentSearchCardBinding.inflate(LayoutInflater.from(context), this, true);
        // Throws if inflation yields null, so a broken layout fails here rather than at the first
        // field access.
        Intrinsics.checkNotNullExpressionValue(viewBinding, "LayoutRecentSearchCardBi…rom(context), this, true)");
        this.binding = viewBinding;
        // Each child is taken from the binding and null-checked before being cached, so a layout
        // missing one of these ids fails in the constructor.
        SelectableRoundedImageView destImg = this.binding.destImg;
        Intrinsics.checkNotNullExpressionValue(destImg, "binding.destImg");
        this.destImg = destImg;
        TextView departureCode = this.binding.departureCode;
        Intrinsics.checkNotNullExpressionValue(departureCode, "binding.departureCode");
        this.departureCode = departureCode;
        TextView arrivalCode = this.binding.arrivalCode;
        Intrinsics.checkNotNullExpressionValue(arrivalCode, "binding.arrivalCode");
        this.arrivalCode = arrivalCode;
        ImageView arrowIcon = this.binding.arrowIcon;
        Intrinsics.checkNotNullExpressionValue(arrowIcon, "binding.arrowIcon");
        this.arrowIcon = arrowIcon;
        TextView dateText = this.binding.dateText;
        Intrinsics.checkNotNullExpressionValue(dateText, "binding.dateText");
        this.dateText = dateText;
        TextView cabinText = this.binding.cabinText;
        Intrinsics.checkNotNullExpressionValue(cabinText, "binding.cabinText");
        this.cabinText = cabinText;
        TextView paxText = this.binding.paxText;
        Intrinsics.checkNotNullExpressionValue(paxText, "binding.paxText");
        this.paxText = paxText;
        ConstraintLayout recentSearchLayout = this.binding.recentSearchLayout;
        Intrinsics.checkNotNullExpressionValue(recentSearchLayout, "binding.recentSearchLayout");
        this.recentSearchLayout = recentSearchLayout;
        ImageView passImg = this.binding.passImg;
        Intrinsics.checkNotNullExpressionValue(passImg, "binding.passImg");
        this.passImg = passImg;
        TextView cityCountView = this.binding.cityCountView;
        Intrinsics.checkNotNullExpressionValue(cityCountView, "binding.cityCountView");
        this.cityCountView = cityCountView;
        // Runs last because it dereferences every cached field; calling it before the assignments
        // above would hit null fields.
        applyCardStyle();
    }

    /**
     * Applies the themed background, text styles, icon tints and image corners.
     */
    public final void applyCardStyle() {
        // The background is built from three style keys for border, fill and shadow; the remaining
        // arguments are passed as given.
        this.recentSearchLayout.setBackground(new ButtonBackground("card3ContainerBorder", 1, "card3ContainerBg", "card3ContainerShadow", null, 0.0F, 48, null));
        ViewStyler.applyStyle(this.departureCode, "card3Title");
        // The arrow is tinted with the same "card3Title" colour used for both airport codes, so
        // the arrow and the two codes share one colour.
        this.arrowIcon.setColorFilter(StyleUtils.parseColor("card3Title"));
        // Loads the arrow image after the tint is set; an ImageView keeps its colour filter when
        // its drawable changes, so the loaded image is tinted too.
        ImageLoader.loadImage(this.arrowIcon, getContext());
        ViewStyler.applyStyle(this.arrivalCode, "card3Title");
        ViewStyler.applyStyle(this.dateText, "card3Content");
        ViewStyler.applyStyle(this.cabinText, "card3Content");
        // Passenger text uses the "card3ContentPriority" key, the same key that tints passImg
        // below, so the icon and the count share a colour.
        ViewStyler.applyStyle(this.paxText, "card3ContentPriority");
        // Rounds only the corner given by the third argument, by 10 dp; the other three corners
        // stay square.
        this.destImg.setCornerRadiiDP(0.0F, 0.0F, 10.0F, 0.0F);
        this.passImg.setColorFilter(StyleUtils.parseColor("card3ContentPriority"));
    }
}
