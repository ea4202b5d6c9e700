/*
 * Gives typed, non-null access to every view of the trip card layout. Callers can call inflate,
 * which creates the layout and passes its new root to bind, or they can pass an already inflated
 * root to bind directly. bind looks up each required view by id in a fixed order. It then either
 * builds the holder or throws an exception that names the first id it could not find. The
 * constructor only stores references, so the holder shares views with the layout and creates none.
 * All fields are final and set once, so a holder stays tied to the one view tree it was bound to.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

/** A trip card: destination image, route, dates, booking reference, message and action buttons. */
public final class MytripsTripcardBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot. bind casts the given view
   * to LinearLayout before it is stored here.
   */
  @NonNull
  private final LinearLayout rootView;
  /**
   * Found by an id lookup under the root, not assigned from the root, so bind fails if the layout
   * has no view with this id. It is the first check bind makes.
   */
  @NonNull
  public final LinearLayout tripMainLayoutView;
  @NonNull
  public final TextView tripBookingRefTextView;
  @NonNull
  public final FrameLayout tripCardContainerView;
  @NonNull
  public final RelativeLayout tripCardImageLayoutView;
  @NonNull
  public final ImageView tripCardImageView;
  @NonNull
  public final View tripOverlayView;
  @NonNull
  public final TextView tripMsg;
  @NonNull
  public final TextView tripTravelDatesView;
  @NonNull
  public final TextView tripDepartureCityView;
  @NonNull
  public final ImageView tripFlightImageView;
  @NonNull
  public final TextView tripArrivalCityView;
  /**
   * The layer and the animation view are checked separately in bind, so a layout that drops either
   * of them fails to bind.
   */
  @NonNull
  public final LinearLayout lottieLayer;
  @NonNull
  public final LottieAnimationView tripFlightAnimation;
  @NonNull
  public final LinearLayout tripMessageView;
  @NonNull
  public final ImageView tripMessageIconView;
  @NonNull
  public final TextView tripMessageTextView;
  @NonNull
  public final ConstraintLayout tripButtonLayoutView;
  @NonNull
  public final ActionButton tripOverflow;
  @NonNull
  public final ActionButton tripSecondaryBtnView;
  /**
   * Second button container. It and the second set of buttons are required just as the first set
   * is, so a layout that lacks either set fails in bind.
   */
  @NonNull
  public final ConstraintLayout tripButtonLayoutView2;
  @NonNull
  public final ActionButton tripPrimaryBtnView;
  @NonNull
  public final TextView cityCountView;
  @NonNull
  public final View divider;
  /**
   * These are separate fields from tripOverflow, tripSecondaryBtnView and tripPrimaryBtnView, so
   * code that changes one set of buttons does not touch the other.
   */
  @NonNull
  public final ActionButton tripOverflow2;
  @NonNull
  public final ActionButton tripSecondaryBtnView2;
  @NonNull
  public final ActionButton tripPrimaryBtnView2;

  /**
   * Only bind calls this, and it relies on bind having null-checked every argument. The argument
   * order must match the field list exactly: many parameters share a type, so a swapped pair would
   * still compile and bind the wrong view.
   */
  private MytripsTripcardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tripMainLayoutView, @NonNull TextView tripBookingRefTextView, @NonNull FrameLayout tripCardContainerView, @NonNull RelativeLayout tripCardImageLayoutView, @NonNull ImageView tripCardImageView, @NonNull View tripOverlayView, @NonNull TextView tripMsg, @NonNull TextView tripTravelDatesView, @NonNull TextView tripDepartureCityView, @NonNull ImageView tripFlightImageView, @NonNull TextView tripArrivalCityView, @NonNull LinearLayout lottieLayer, @NonNull LottieAnimationView tripFlightAnimation, @NonNull LinearLayout tripMessageView, @NonNull ImageView tripMessageIconView, @NonNull TextView tripMessageTextView, @NonNull ConstraintLayout tripButtonLayoutView, @NonNull ActionButton tripOverflow, @NonNull ActionButton tripSecondaryBtnView, @NonNull ConstraintLayout tripButtonLayoutView2, @NonNull ActionButton tripPrimaryBtnView, @NonNull TextView cityCountView, @NonNull View divider, @NonNull ActionButton tripOverflow2, @NonNull ActionButton tripSecondaryBtnView2, @NonNull ActionButton tripPrimaryBtnView2) {
    this.rootView = rootView;
    this.tripMainLayoutView = tripMainLayoutView;
    this.tripBookingRefTextView = tripBookingRefTextView;
    this.tripCardContainerView = tripCardContainerView;
    this.tripCardImageLayoutView = tripCardImageLayoutView;
    this.tripCardImageView = tripCardImageView;
    this.tripOverlayView = tripOverlayView;
    this.tripMsg = tripMsg;
    this.tripTravelDatesView = tripTravelDatesView;
    this.tripDepartureCityView = tripDepartureCityView;
    this.tripFlightImageView = tripFlightImageView;
    this.tripArrivalCityView = tripArrivalCityView;
    this.lottieLayer = lottieLayer;
    this.tripFlightAnimation = tripFlightAnimation;
    this.tripMessageView = tripMessageView;
    this.tripMessageIconView = tripMessageIconView;
    this.tripMessageTextView = tripMessageTextView;
    this.tripButtonLayoutView = tripButtonLayoutView;
    this.tripOverflow = tripOverflow;
    this.tripSecondaryBtnView = tripSecondaryBtnView;
    this.tripButtonLayoutView2 = tripButtonLayoutView2;
    this.tripPrimaryBtnView = tripPrimaryBtnView;
    this.cityCountView = cityCountView;
    this.divider = divider;
    this.tripOverflow2 = tripOverflow2;
    this.tripSecondaryBtnView2 = tripSecondaryBtnView2;
    this.tripPrimaryBtnView2 = tripPrimaryBtnView2;
  }

  /**
   * Returns the same root that was passed to bind, which for inflate is the freshly inflated
   * layout, never the parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so that the inflater returns the layout's own root; with true
   * it would return the parent instead. It then adds the root by hand when asked. Passing parent
   * still lets the inflater build layout params from it. When attachToParent is true the parent
   * must be non-null, because addView is called on it.
   */
  @NonNull
  public static MytripsTripcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mytrips_tripcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout, or the cast at the end throws
   * ClassCastException. Each view is found by searching the tree under rootView, so a view with
   * the right id nested anywhere below the root counts.
   */
  @NonNull
  public static MytripsTripcardBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after an early exit it still names the view
    // that was missing.
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the throw
    // below. The checks run top to bottom, so when several views are missing only the first is
    // reported. For example, with tripMsg and divider both absent, the message names tripMsg.
    missingId: {
      id = R.id.tripMainLayoutView;
      LinearLayout tripMainLayoutView = rootView.findViewById(id);
      if (tripMainLayoutView == null) {
        break missingId;
      }
      id = R.id.tripBookingRefTextView;
      TextView tripBookingRefTextView = rootView.findViewById(id);
      if (tripBookingRefTextView == null) {
        break missingId;
      }
      id = R.id.tripCardContainerView;
      FrameLayout tripCardContainerView = rootView.findViewById(id);
      if (tripCardContainerView == null) {
        break missingId;
      }
      id = R.id.tripCardImageLayoutView;
      RelativeLayout tripCardImageLayoutView = rootView.findViewById(id);
      if (tripCardImageLayoutView == null) {
        break missingId;
      }
      id = R.id.tripCardImageView;
      ImageView tripCardImageView = rootView.findViewById(id);
      if (tripCardImageView == null) {
        break missingId;
      }
      id = R.id.tripOverlayView;
      View tripOverlayView = rootView.findViewById(id);
      if (tripOverlayView == null) {
        break missingId;
      }
      id = R.id.tripMsg;
      TextView tripMsg = rootView.findViewById(id);
      if (tripMsg == null) {
        break missingId;
      }
      id = R.id.tripTravelDatesView;
      TextView tripTravelDatesView = rootView.findViewById(id);
      if (tripTravelDatesView == null) {
        break missingId;
      }
      id = R.id.tripDepartureCityView;
      TextView tripDepartureCityView = rootView.findViewById(id);
      if (tripDepartureCityView == null) {
        break missingId;
      }
      id = R.id.tripFlightImageView;
      ImageView tripFlightImageView = rootView.findViewById(id);
      if (tripFlightImageView == null) {
        break missingId;
      }
      id = R.id.tripArrivalCityView;
      TextView tripArrivalCityView = rootView.findViewById(id);
      if (tripArrivalCityView == null) {
        break missingId;
      }
      id = R.id.lottieLayer;
      LinearLayout lottieLayer = rootView.findViewById(id);
      if (lottieLayer == null) {
        break missingId;
      }
      id = R.id.tripFlightAnimation;
      // findViewById's result is cast to LottieAnimationView at this assignment. A view of another
      // class under this id therefore throws ClassCastException rather than breaking out of the
      // block.
      LottieAnimationView tripFlightAnimation = rootView.findViewById(id);
      if (tripFlightAnimation == null) {
        break missingId;
      }
      id = R.id.tripMessageView;
      LinearLayout tripMessageView = rootView.findViewById(id);
      if (tripMessageView == null) {
        break missingId;
      }
      id = R.id.tripMessageIconView;
      ImageView tripMessageIconView = rootView.findViewById(id);
      if (tripMessageIconView == null) {
        break missingId;
      }
      id = R.id.tripMessageTextView;
      TextView tripMessageTextView = rootView.findViewById(id);
      if (tripMessageTextView == null) {
        break missingId;
      }
      id = R.id.tripButtonLayoutView;
      ConstraintLayout tripButtonLayoutView = rootView.findViewById(id);
      if (tripButtonLayoutView == null) {
        break missingId;
      }
      id = R.id.tripOverflow;
      ActionButton tripOverflow = rootView.findViewById(id);
      if (tripOverflow == null) {
        break missingId;
      }
      id = R.id.tripSecondaryBtnView;
      ActionButton tripSecondaryBtnView = rootView.findViewById(id);
      if (tripSecondaryBtnView == null) {
        break missingId;
      }
      id = R.id.tripButtonLayoutView2;
      ConstraintLayout tripButtonLayoutView2 = rootView.findViewById(id);
      if (tripButtonLayoutView2 == null) {
        break missingId;
      }
      id = R.id.tripPrimaryBtnView;
      ActionButton tripPrimaryBtnView = rootView.findViewById(id);
      if (tripPrimaryBtnView == null) {
        break missingId;
      }
      id = R.id.cityCountView;
      TextView cityCountView = rootView.findViewById(id);
      if (cityCountView == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.tripOverflow2;
      ActionButton tripOverflow2 = rootView.findViewById(id);
      if (tripOverflow2 == null) {
        break missingId;
      }
      id = R.id.tripSecondaryBtnView2;
      ActionButton tripSecondaryBtnView2 = rootView.findViewById(id);
      if (tripSecondaryBtnView2 == null) {
        break missingId;
      }
      id = R.id.tripPrimaryBtnView2;
      ActionButton tripPrimaryBtnView2 = rootView.findViewById(id);
      if (tripPrimaryBtnView2 == null) {
        break missingId;
      }
      // Every local is non-null at this point. The cast of the root to LinearLayout is the only
      // step that can still fail.
      return new MytripsTripcardBinding((LinearLayout) rootView, tripMainLayoutView, tripBookingRefTextView, tripCardContainerView, tripCardImageLayoutView, tripCardImageView, tripOverlayView, tripMsg, tripTravelDatesView, tripDepartureCityView, tripFlightImageView, tripArrivalCityView, lottieLayer, tripFlightAnimation, tripMessageView, tripMessageIconView, tripMessageTextView, tripButtonLayoutView, tripOverflow, tripSecondaryBtnView, tripButtonLayoutView2, tripPrimaryBtnView, cityCountView, divider, tripOverflow2, tripSecondaryBtnView2, tripPrimaryBtnView2);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable name ending in id/ plus the view's name, not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing NullPointerException rather than by returning null,
    // so callers never receive a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
