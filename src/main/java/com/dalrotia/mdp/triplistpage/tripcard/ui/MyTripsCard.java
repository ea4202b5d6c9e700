/*
 * Inflates the trip card layout into this LinearLayout and registers each child view through the
 * TripCardView setters. It then hands the card to a TripCardPresenter and calls initialize. Two
 * remote config flags are read during construction: one decides whether a share button is offered,
 * and the other swaps the overflow, primary and secondary buttons for alternate views in the
 * layout. Each null-checked getter throws UninitializedPropertyAccessException while its field is
 * still null, so the presenter is created only after every view has been set. The shared state is
 * the set of view fields, written here and exposed through the getters.
 */
package com.dalrotia.mdp.triplistpage.tripcard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.AppConfigHolder;
import app.browser.ImageLoader;
import app.browser.StringExtKt;
import app.shared.core.trips.card.contract.TripCardView;
import app.shared.core.trips.card.presenter.TripCardPresenter;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotia.mdp.androidLibs.binding.MytripsTripcardBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

import kotlin.jvm.internal.Intrinsics;

/**
 * Card showing a booked trip; binds its child views and hands them to the trip card presenter.
 */
public class MyTripsCard extends LinearLayout implements TripCardView {
    /**
     * The view fields are public, so code can assign them directly and skip the setters' null
     * check; a null-checked getter still throws UninitializedPropertyAccessException if such a
     * field is null.
     */
    public View tripButtonDivider;
    /**
     * Unlike the other views, this one may stay null. It is set only when sharing is enabled and
     * the alternate button layout is off, and its getter returns it without a check.
     */
    private ActionButton shareButton;
    public LinearLayout tripMainLayout;
    public TextView tripBookingRefText;
    public FrameLayout tripCardContainer;
    public RelativeLayout tripCardImageLayout;
    public ImageView tripCardImage;
    public View tripOverlay;
    public TextView tripDepartureCity;
    public TextView tripArrivalCity;
    public ActionButton tripPrimaryBtn;
    public ActionButton tripSecondaryBtn;
    public TextView tripTravelDates;
    public ImageView tripArrowImage;
    public LottieAnimationView tripFlightAnimationView;
    public LinearLayout tripFlightAnimationHolder;
    public TextView tripMessageText;
    public LinearLayout tripMessageLayout;
    /**
     * Starts as the tripOverflow view and is replaced by tripOverflow2 when
     * "enableTripCardLayout2" is on.
     */
    public ActionButton tripOverFlowBtn;
    public TextView tripMsg;
    public ImageView tripMessageIcon;
    public ConstraintLayout tripButtonLayout;
    public TextView cityCountText;
    /**
     * Always assigned in the constructor whatever the layout flag says; only the buttons change
     * with the flag, not this container.
     */
    public ConstraintLayout tripButtonLayout2;
    /**
     * Read once from remote config at construction and final, so a later config change does not
     * affect cards already built.
     */
    private final boolean sharingEnabled;
    /**
     * Holds the inflated layout; replacing it does not update any view field, and those fields
     * keep the views from the first inflation.
     */
    private MytripsTripcardBinding binding;
    /**
     * Created last in the constructor with this card passed in; this class makes no other use of
     * it after calling initialize.
     */
    private TripCardPresenter presenter;

    public final MytripsTripcardBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(MytripsTripcardBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    @Override
    public TextView getTripDepartureCity() {
        // Each getter of this form returns its field, or throws
        // UninitializedPropertyAccessException naming the field if it is still null. The following
        // throw null only ends the path, since the helper always throws.
        TextView textView = this.tripDepartureCity;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripDepartureCity");
        throw null;
    }

    @Override
    public void setTripDepartureCity(TextView textView) {
        // Each setter of this form throws if handed null, so a view can be replaced but never
        // cleared through it.
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tripDepartureCity = textView;
    }

    @Override
    public TextView getTripArrivalCity() {
        TextView textView = this.tripArrivalCity;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripArrivalCity");
        throw null;
    }

    @Override
    public void setTripArrivalCity(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tripArrivalCity = textView;
    }

    @Override
    public TextView getCityCountText() {
        TextView textView = this.cityCountText;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cityCountText");
        throw null;
    }

    @Override
    public void setCityCountText(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.cityCountText = textView;
    }

    @Override
    public TextView getTripBookingRefText() {
        TextView textView = this.tripBookingRefText;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripBookingRefText");
        throw null;
    }

    @Override
    public void setTripBookingRefText(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tripBookingRefText = textView;
    }

    @Override
    public ImageView getTripCardImage() {
        ImageView imageView = this.tripCardImage;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripCardImage");
        throw null;
    }

    @Override
    public void setTripCardImage(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.tripCardImage = imageView;
    }

    @Override
    public View getTripButtonDivider() {
        View view = this.tripButtonDivider;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripButtonDivider");
        throw null;
    }

    @Override
    public void setTripButtonDivider(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.tripButtonDivider = view;
    }

    @Override
    public LinearLayout getTripMessageLayout() {
        LinearLayout linearLayout = this.tripMessageLayout;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripMessageLayout");
        throw null;
    }

    @Override
    public void setTripMessageLayout(LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(linearLayout, "<set-?>");
        this.tripMessageLayout = linearLayout;
    }

    @Override
    public TextView getTripMessageText() {
        TextView textView = this.tripMessageText;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripMessageText");
        throw null;
    }

    @Override
    public void setTripMessageText(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tripMessageText = textView;
    }

    @Override
    public ConstraintLayout getTripButtonLayout2() {
        ConstraintLayout constraintLayout = this.tripButtonLayout2;
        if (constraintLayout != null) {
            return constraintLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripButtonLayout2");
        throw null;
    }

    @Override
    public void setTripButtonLayout2(ConstraintLayout constraintLayout) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.tripButtonLayout2 = constraintLayout;
    }

    public LottieAnimationView getTripFlightAnimationView() {
        LottieAnimationView lottieAnimationView = this.tripFlightAnimationView;
        if (lottieAnimationView != null) {
            return lottieAnimationView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripFlightAnimationView");
        throw null;
    }

    @Override
    public void setTripFlightAnimationView(LottieAnimationView lottieAnimationView) {
        Intrinsics.checkNotNullParameter(lottieAnimationView, "<set-?>");
        this.tripFlightAnimationView = lottieAnimationView;
    }

    public LinearLayout getTripFlightAnimationHolder() {
        LinearLayout linearLayout = this.tripFlightAnimationHolder;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripFlightAnimationHolder");
        throw null;
    }

    @Override
    public void setTripFlightAnimationHolder(LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(linearLayout, "<set-?>");
        this.tripFlightAnimationHolder = linearLayout;
    }

    public ImageView getTripArrowImage() {
        ImageView imageView = this.tripArrowImage;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripArrowImage");
        throw null;
    }

    @Override
    public void setTripArrowImage(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.tripArrowImage = imageView;
    }

    public ImageView getTripMessageIcon() {
        ImageView imageView = this.tripMessageIcon;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripMessageIcon");
        throw null;
    }

    @Override
    public void setTripMessageIcon(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.tripMessageIcon = imageView;
    }

    @Override
    public ConstraintLayout getTripButtonLayout() {
        ConstraintLayout constraintLayout = this.tripButtonLayout;
        if (constraintLayout != null) {
            return constraintLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripButtonLayout");
        throw null;
    }

    @Override
    public void setTripButtonLayout(ConstraintLayout constraintLayout) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.tripButtonLayout = constraintLayout;
    }

    @Override
    public ActionButton getShareButton() {
        // May return null: when sharing is disabled or the alternate layout flag is on, no share
        // button is set.
        return this.shareButton;
    }

    @Override
    public void setShareButton(ActionButton actionButton) {
        // Has no null check, unlike the other setters, and the constructor relies on that to clear
        // the button under the alternate layout.
        this.shareButton = actionButton;
    }

    public FrameLayout getTripCardContainer() {
        FrameLayout frameLayout = this.tripCardContainer;
        if (frameLayout != null) {
            return frameLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripCardContainer");
        throw null;
    }

    @Override
    public void setTripCardContainer(FrameLayout frameLayout) {
        Intrinsics.checkNotNullParameter(frameLayout, "<set-?>");
        this.tripCardContainer = frameLayout;
    }

    public RelativeLayout getTripCardImageLayout() {
        RelativeLayout relativeLayout = this.tripCardImageLayout;
        if (relativeLayout != null) {
            return relativeLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripCardImageLayout");
        throw null;
    }

    @Override
    public void setTripCardImageLayout(RelativeLayout relativeLayout) {
        Intrinsics.checkNotNullParameter(relativeLayout, "<set-?>");
        this.tripCardImageLayout = relativeLayout;
    }

    @Override
    public View getTripOverlay() {
        View view = this.tripOverlay;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripOverlay");
        throw null;
    }

    @Override
    public void setTripOverlay(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.tripOverlay = view;
    }

    @Override
    public ActionButton getTripPrimaryBtn() {
        ActionButton actionButton = this.tripPrimaryBtn;
        if (actionButton != null) {
            return actionButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripPrimaryBtn");
        throw null;
    }

    @Override
    public void setTripPrimaryBtn(ActionButton actionButton) {
        Intrinsics.checkNotNullParameter(actionButton, "<set-?>");
        this.tripPrimaryBtn = actionButton;
    }

    @Override
    public ActionButton getTripSecondaryBtn() {
        ActionButton actionButton = this.tripSecondaryBtn;
        if (actionButton != null) {
            return actionButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripSecondaryBtn");
        throw null;
    }

    @Override
    public void setTripSecondaryBtn(ActionButton actionButton) {
        Intrinsics.checkNotNullParameter(actionButton, "<set-?>");
        this.tripSecondaryBtn = actionButton;
    }

    @Override
    public LinearLayout getTripMainLayout() {
        LinearLayout linearLayout = this.tripMainLayout;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripMainLayout");
        throw null;
    }

    @Override
    public void setTripMainLayout(LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(linearLayout, "<set-?>");
        this.tripMainLayout = linearLayout;
    }

    @Override
    public TextView getTripTravelDates() {
        TextView textView = this.tripTravelDates;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripTravelDates");
        throw null;
    }

    @Override
    public void setTripTravelDates(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tripTravelDates = textView;
    }

    @Override
    public ActionButton getTripOverFlowBtn() {
        ActionButton actionButton = this.tripOverFlowBtn;
        if (actionButton != null) {
            return actionButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripOverFlowBtn");
        throw null;
    }

    @Override
    public void setTripOverFlowBtn(ActionButton actionButton) {
        Intrinsics.checkNotNullParameter(actionButton, "<set-?>");
        this.tripOverFlowBtn = actionButton;
    }

    @Override
    public TextView getTripMsg() {
        TextView textView = this.tripMsg;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tripMsg");
        throw null;
    }

    @Override
    public void setTripMsg(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tripMsg = textView;
    }

    /**
     * Concrete implementation of View, called when an instance of view is inflated from XML.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public MyTripsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // The flag string becomes a boolean through asBoolean. It is read before inflation and
        // stored, unlike the layout flag, which is read further down and not kept.
        this.sharingEnabled = StringExtKt.asBoolean(AppConfigHolder.RemoteConfig.Companion.getString("enableSharingUpcomingTrips"));
        // Inflating with this as parent and attachToRoot true adds the layout's views as children
        // of this card.
        MytripsTripcardBinding viewBinding = MytripsTripcardBinding.inflate(LayoutInflater.from(context), this, true);
        Intrinsics.checkNotNullExpressionValue(viewBinding, "MytripsTripcardBinding.i…rom(context), this, true)");
        this.binding = viewBinding;
        // Several binding names differ from the properties they fill: tripFlightImageView becomes
        // the arrow image, lottieLayer the animation holder, tripMessageView the message layout,
        // tripOverflow the overflow button and divider the button divider.
        LinearLayout tripMainLayoutView = viewBinding.tripMainLayoutView;
        Intrinsics.checkNotNullExpressionValue(tripMainLayoutView, "binding.tripMainLayoutView");
        // Views are registered through the setters, so each null-checked binding view lands in the
        // field its getter reads.
        setTripMainLayout(tripMainLayoutView);
        TextView tripBookingRefTextView = this.binding.tripBookingRefTextView;
        Intrinsics.checkNotNullExpressionValue(tripBookingRefTextView, "binding.tripBookingRefTextView");
        setTripBookingRefText(tripBookingRefTextView);
        FrameLayout tripCardContainerView = this.binding.tripCardContainerView;
        Intrinsics.checkNotNullExpressionValue(tripCardContainerView, "binding.tripCardContainerView");
        setTripCardContainer(tripCardContainerView);
        RelativeLayout tripCardImageLayoutView = this.binding.tripCardImageLayoutView;
        Intrinsics.checkNotNullExpressionValue(tripCardImageLayoutView, "binding.tripCardImageLayoutView");
        setTripCardImageLayout(tripCardImageLayoutView);
        ImageView tripCardImageView = this.binding.tripCardImageView;
        Intrinsics.checkNotNullExpressionValue(tripCardImageView, "binding.tripCardImageView");
        setTripCardImage(tripCardImageView);
        View tripOverlayView = this.binding.tripOverlayView;
        Intrinsics.checkNotNullExpressionValue(tripOverlayView, "binding.tripOverlayView");
        setTripOverlay(tripOverlayView);
        TextView tripMsgView = this.binding.tripMsg;
        Intrinsics.checkNotNullExpressionValue(tripMsgView, "binding.tripMsg");
        setTripMsg(tripMsgView);
        TextView tripTravelDatesView = this.binding.tripTravelDatesView;
        Intrinsics.checkNotNullExpressionValue(tripTravelDatesView, "binding.tripTravelDatesView");
        setTripTravelDates(tripTravelDatesView);
        TextView tripDepartureCityView = this.binding.tripDepartureCityView;
        Intrinsics.checkNotNullExpressionValue(tripDepartureCityView, "binding.tripDepartureCityView");
        setTripDepartureCity(tripDepartureCityView);
        ImageView tripFlightImageView = this.binding.tripFlightImageView;
        Intrinsics.checkNotNullExpressionValue(tripFlightImageView, "binding.tripFlightImageView");
        // The view stored here is the one the image loader fills at the end of the constructor.
        setTripArrowImage(tripFlightImageView);
        TextView tripArrivalCityView = this.binding.tripArrivalCityView;
        Intrinsics.checkNotNullExpressionValue(tripArrivalCityView, "binding.tripArrivalCityView");
        setTripArrivalCity(tripArrivalCityView);
        LinearLayout lottieLayer = this.binding.lottieLayer;
        Intrinsics.checkNotNullExpressionValue(lottieLayer, "binding.lottieLayer");
        setTripFlightAnimationHolder(lottieLayer);
        LottieAnimationView tripFlightAnimation = this.binding.tripFlightAnimation;
        Intrinsics.checkNotNullExpressionValue(tripFlightAnimation, "binding.tripFlightAnimation");
        setTripFlightAnimationView(tripFlightAnimation);
        LinearLayout tripMessageView = this.binding.tripMessageView;
        Intrinsics.checkNotNullExpressionValue(tripMessageView, "binding.tripMessageView");
        setTripMessageLayout(tripMessageView);
        ImageView tripMessageIconView = this.binding.tripMessageIconView;
        Intrinsics.checkNotNullExpressionValue(tripMessageIconView, "binding.tripMessageIconView");
        setTripMessageIcon(tripMessageIconView);
        TextView tripMessageTextView = this.binding.tripMessageTextView;
        Intrinsics.checkNotNullExpressionValue(tripMessageTextView, "binding.tripMessageTextView");
        setTripMessageText(tripMessageTextView);
        ConstraintLayout tripButtonLayoutView = this.binding.tripButtonLayoutView;
        Intrinsics.checkNotNullExpressionValue(tripButtonLayoutView, "binding.tripButtonLayoutView");
        setTripButtonLayout(tripButtonLayoutView);
        ActionButton tripOverflow = this.binding.tripOverflow;
        Intrinsics.checkNotNullExpressionValue(tripOverflow, "binding.tripOverflow");
        setTripOverFlowBtn(tripOverflow);
        // With sharing on, tripOverflow2 becomes the share button for now; the layout flag below
        // can claim it as the overflow button and clear the share button.
        if (this.sharingEnabled) {
            setShareButton(this.binding.tripOverflow2);
        }
        // Default secondary and primary buttons; the alternate layout block below can replace
        // both.
        ActionButton tripSecondaryBtnView = this.binding.tripSecondaryBtnView;
        Intrinsics.checkNotNullExpressionValue(tripSecondaryBtnView, "binding.tripSecondaryBtnView");
        setTripSecondaryBtn(tripSecondaryBtnView);
        ConstraintLayout tripButtonLayoutView2 = this.binding.tripButtonLayoutView2;
        Intrinsics.checkNotNullExpressionValue(tripButtonLayoutView2, "binding.tripButtonLayoutView2");
        setTripButtonLayout2(tripButtonLayoutView2);
        ActionButton tripPrimaryBtnView = this.binding.tripPrimaryBtnView;
        Intrinsics.checkNotNullExpressionValue(tripPrimaryBtnView, "binding.tripPrimaryBtnView");
        setTripPrimaryBtn(tripPrimaryBtnView);
        TextView cityCountView = this.binding.cityCountView;
        Intrinsics.checkNotNullExpressionValue(cityCountView, "binding.cityCountView");
        setCityCountText(cityCountView);
        View divider = this.binding.divider;
        Intrinsics.checkNotNullExpressionValue(divider, "binding.divider");
        setTripButtonDivider(divider);
        // Must run after the default button assignments and the sharing step so that its values
        // win. Example: with both flags on, the share button is first tripOverflow2, is then
        // cleared to null, and tripOverflow2 becomes the overflow button instead, so one view
        // never holds both roles. With only sharing on, overflow stays tripOverflow and share
        // stays tripOverflow2.
        if (StringExtKt.asBoolean(AppConfigHolder.RemoteConfig.Companion.getString("enableTripCardLayout2"))) {
            ActionButton tripOverflow2 = this.binding.tripOverflow2;
            Intrinsics.checkNotNullExpressionValue(tripOverflow2, "binding.tripOverflow2");
            setTripOverFlowBtn(tripOverflow2);
            // Cleared whatever sharingEnabled says, because tripOverflow2 is now the overflow
            // button.
            setShareButton(null);
            ActionButton tripSecondaryBtnView2 = this.binding.tripSecondaryBtnView2;
            Intrinsics.checkNotNullExpressionValue(tripSecondaryBtnView2, "binding.tripSecondaryBtnView2");
            setTripSecondaryBtn(tripSecondaryBtnView2);
            ActionButton tripPrimaryBtnView2 = this.binding.tripPrimaryBtnView2;
            Intrinsics.checkNotNullExpressionValue(tripPrimaryBtnView2, "binding.tripPrimaryBtnView2");
            setTripPrimaryBtn(tripPrimaryBtnView2);
        }
        // Must come after setTripArrowImage, since getTripArrowImage throws while the field is
        // null.
        ImageLoader.loadImage(getTripArrowImage(), context);
        // Built only after every view and button choice is settled, so the presenter receives the
        // final primary, secondary, overflow and share views. The card is passed in two argument
        // positions.
        this.presenter = new TripCardPresenter(context, this, this);
        if (this.presenter != null) {
            this.presenter.initialize();
        }
    }
}
