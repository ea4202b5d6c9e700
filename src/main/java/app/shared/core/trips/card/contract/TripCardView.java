/*
 * Declares a getter and setter pair for most views of a trip card, so a card holder can be given
 * its views and code such as TripCardPresenter can read them back later. The flight animation, its
 * holder, the arrow image, the message icon, the card container and the image layout have setters
 * only, so they can be assigned through this interface but never read through it.
 */
package app.shared.core.trips.card.contract;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

/** The views of a trip card that the trip list binds (MyTripsCard). */
public interface TripCardView {
    TextView getTripDepartureCity();
    void setTripDepartureCity(TextView textView);
    TextView getTripArrivalCity();
    void setTripArrivalCity(TextView textView);
    TextView getCityCountText();
    void setCityCountText(TextView textView);
    TextView getTripBookingRefText();
    void setTripBookingRefText(TextView textView);
    ImageView getTripCardImage();
    void setTripCardImage(ImageView imageView);
    View getTripButtonDivider();
    void setTripButtonDivider(View view);
    LinearLayout getTripMessageLayout();
    void setTripMessageLayout(LinearLayout linearLayout);
    TextView getTripMessageText();
    void setTripMessageText(TextView textView);
    /**
     * A second button area, separate from getTripButtonLayout; TripCardPresenter gives a
     * background style only to the latter.
     */
    ConstraintLayout getTripButtonLayout2();
    void setTripButtonLayout2(ConstraintLayout constraintLayout);
    /**
     * No getter is declared for this view or the next three, so these can be stored but not read
     * back here.
     */
    void setTripFlightAnimationView(LottieAnimationView lottieAnimationView);
    void setTripFlightAnimationHolder(LinearLayout linearLayout);
    void setTripArrowImage(ImageView imageView);
    void setTripMessageIcon(ImageView imageView);
    ConstraintLayout getTripButtonLayout();
    void setTripButtonLayout(ConstraintLayout constraintLayout);
    ActionButton getShareButton();
    void setShareButton(ActionButton actionButton);
    void setTripCardContainer(FrameLayout frameLayout);
    void setTripCardImageLayout(RelativeLayout relativeLayout);
    View getTripOverlay();
    void setTripOverlay(View view);
    ActionButton getTripPrimaryBtn();
    void setTripPrimaryBtn(ActionButton actionButton);
    ActionButton getTripSecondaryBtn();
    void setTripSecondaryBtn(ActionButton actionButton);
    LinearLayout getTripMainLayout();
    void setTripMainLayout(LinearLayout linearLayout);
    /**
     * TripCardPresenter gives the dates the same color3 style as the booking reference and city
     * count.
     */
    TextView getTripTravelDates();
    void setTripTravelDates(TextView textView);
    ActionButton getTripOverFlowBtn();
    void setTripOverFlowBtn(ActionButton actionButton);
    TextView getTripMsg();
    void setTripMsg(TextView textView);
}
