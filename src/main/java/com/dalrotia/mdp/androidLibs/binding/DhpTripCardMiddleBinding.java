/*
 * Collects the eighteen views of the dhp_trip_card_middle layout into one holder of typed fields.
 * The inflate overloads build that layout and hand its root to bind, and bind can also wrap a root
 * that was inflated elsewhere. bind looks the views up one by one. Either every lookup succeeds
 * and the private constructor stores them all in final fields, or the first absent id stops it and
 * it throws. Nothing here sets text, icons or visibility; callers write to the fields after bind
 * has found the views once.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dalrotia.mdp.androidLibs.R;

/**
 * The middle part of a home trip card: route, cities, dates and times.
 */
public final class DhpTripCardMiddleBinding {
  /**
   * Whatever view bind received, cast to LinearLayout. It is private and reached only through
   * getRoot, while the child views are public final fields fixed at construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout middleLayerContainer;

  @NonNull
  public final LinearLayout mlayerTripInfo;

  @NonNull
  public final TextView sourceAirportCode;

  @NonNull
  public final ImageView tripTypeIcon;

  @NonNull
  public final TextView tripTimeText;

  @NonNull
  public final TextView destinationAirportCode;

  @NonNull
  public final LinearLayout mlayerTripContent;

  @NonNull
  public final TextView sourceCityName;

  @NonNull
  public final TextView destinationCityName;

  @NonNull
  public final LinearLayout mlayerDateRow;

  @NonNull
  public final TextView journeyStartDate;

  @NonNull
  public final TextView journeyEndDate;

  @NonNull
  public final TextView scheduledDepartTime;

  @NonNull
  public final TextView scheduledArrivalTime;

  @NonNull
  public final TextView changedDepartTime;

  @NonNull
  public final TextView changedArrivalTime;

  @NonNull
  public final TextView departureBadgeDelayText;

  @NonNull
  public final TextView arrivalBadgeDelayText;

  /**
   * Arguments are matched by position with the single call in bind. Most parameters are TextView,
   * so swapping two of them, such as scheduledDepartTime and scheduledArrivalTime, still compiles
   * and silently points each field at the other view. Keep this order in step with bind's argument
   * list.
   */
  private DhpTripCardMiddleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout middleLayerContainer, @NonNull LinearLayout mlayerTripInfo, @NonNull TextView sourceAirportCode, @NonNull ImageView tripTypeIcon, @NonNull TextView tripTimeText, @NonNull TextView destinationAirportCode, @NonNull LinearLayout mlayerTripContent, @NonNull TextView sourceCityName, @NonNull TextView destinationCityName, @NonNull LinearLayout mlayerDateRow, @NonNull TextView journeyStartDate, @NonNull TextView journeyEndDate, @NonNull TextView scheduledDepartTime, @NonNull TextView scheduledArrivalTime, @NonNull TextView changedDepartTime, @NonNull TextView changedArrivalTime, @NonNull TextView departureBadgeDelayText, @NonNull TextView arrivalBadgeDelayText) {
    this.rootView = rootView;
    this.middleLayerContainer = middleLayerContainer;
    this.mlayerTripInfo = mlayerTripInfo;
    this.sourceAirportCode = sourceAirportCode;
    this.tripTypeIcon = tripTypeIcon;
    this.tripTimeText = tripTimeText;
    this.destinationAirportCode = destinationAirportCode;
    this.mlayerTripContent = mlayerTripContent;
    this.sourceCityName = sourceCityName;
    this.destinationCityName = destinationCityName;
    this.mlayerDateRow = mlayerDateRow;
    this.journeyStartDate = journeyStartDate;
    this.journeyEndDate = journeyEndDate;
    this.scheduledDepartTime = scheduledDepartTime;
    this.scheduledArrivalTime = scheduledArrivalTime;
    this.changedDepartTime = changedDepartTime;
    this.changedArrivalTime = changedArrivalTime;
    this.departureBadgeDelayText = departureBadgeDelayText;
    this.arrivalBadgeDelayText = arrivalBadgeDelayText;
  }

  /**
   * After the one-argument inflate this root is detached, so it is not on screen until the caller
   * adds it to a view hierarchy.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DhpTripCardMiddleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DhpTripCardMiddleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root.
    // attachToRoot stays false so that the inflater returns the layout's own root rather than the
    // parent, which bind needs to find the children and cast the root.
    View root = inflater.inflate(R.layout.dhp_trip_card_middle, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException. The view is added before bind runs, so if bind then throws, the
      // parent keeps the half-bound layout.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DhpTripCardMiddleBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. A failed lookup breaks out with id still set to that view's
    // id, which the code after the block turns into a name.
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.middleLayerContainer;
      // findViewById searches rootView and its descendants and casts the result to the declared
      // type. A view of another class under this id therefore throws ClassCastException here
      // instead of the missing-view error.
      LinearLayout middleLayerContainer = rootView.findViewById(id);
      if (middleLayerContainer == null) {
        break missingId;
      }

      id = R.id.mlayerTripInfo;
      LinearLayout mlayerTripInfo = rootView.findViewById(id);
      if (mlayerTripInfo == null) {
        break missingId;
      }

      id = R.id.sourceAirportCode;
      TextView sourceAirportCode = rootView.findViewById(id);
      if (sourceAirportCode == null) {
        break missingId;
      }

      id = R.id.tripTypeIcon;
      ImageView tripTypeIcon = rootView.findViewById(id);
      if (tripTypeIcon == null) {
        break missingId;
      }

      id = R.id.tripTimeText;
      TextView tripTimeText = rootView.findViewById(id);
      if (tripTimeText == null) {
        break missingId;
      }

      id = R.id.destinationAirportCode;
      TextView destinationAirportCode = rootView.findViewById(id);
      if (destinationAirportCode == null) {
        break missingId;
      }

      id = R.id.mlayerTripContent;
      LinearLayout mlayerTripContent = rootView.findViewById(id);
      if (mlayerTripContent == null) {
        break missingId;
      }

      id = R.id.sourceCityName;
      TextView sourceCityName = rootView.findViewById(id);
      if (sourceCityName == null) {
        break missingId;
      }

      id = R.id.destinationCityName;
      TextView destinationCityName = rootView.findViewById(id);
      if (destinationCityName == null) {
        break missingId;
      }

      id = R.id.mlayerDateRow;
      LinearLayout mlayerDateRow = rootView.findViewById(id);
      if (mlayerDateRow == null) {
        break missingId;
      }

      id = R.id.journeyStartDate;
      TextView journeyStartDate = rootView.findViewById(id);
      if (journeyStartDate == null) {
        break missingId;
      }

      id = R.id.journeyEndDate;
      TextView journeyEndDate = rootView.findViewById(id);
      if (journeyEndDate == null) {
        break missingId;
      }

      id = R.id.scheduledDepartTime;
      TextView scheduledDepartTime = rootView.findViewById(id);
      if (scheduledDepartTime == null) {
        break missingId;
      }

      id = R.id.scheduledArrivalTime;
      TextView scheduledArrivalTime = rootView.findViewById(id);
      if (scheduledArrivalTime == null) {
        break missingId;
      }

      id = R.id.changedDepartTime;
      TextView changedDepartTime = rootView.findViewById(id);
      if (changedDepartTime == null) {
        break missingId;
      }

      id = R.id.changedArrivalTime;
      TextView changedArrivalTime = rootView.findViewById(id);
      if (changedArrivalTime == null) {
        break missingId;
      }

      id = R.id.departureBadgeDelayText;
      TextView departureBadgeDelayText = rootView.findViewById(id);
      if (departureBadgeDelayText == null) {
        break missingId;
      }

      id = R.id.arrivalBadgeDelayText;
      TextView arrivalBadgeDelayText = rootView.findViewById(id);
      if (arrivalBadgeDelayText == null) {
        break missingId;
      }

      return new DhpTripCardMiddleBinding((LinearLayout) rootView, middleLayerContainer, mlayerTripInfo, sourceAirportCode, tripTypeIcon, tripTimeText, destinationAirportCode, mlayerTripContent, sourceCityName, destinationCityName, mlayerDateRow, journeyStartDate, journeyEndDate, scheduledDepartTime, scheduledArrivalTime, changedDepartTime, changedArrivalTime, departureBadgeDelayText, arrivalBadgeDelayText);
    }
    // getResourceName gives the full package:type/entry name. If, say, journeyEndDate is the first
    // absent view, the eleven lookups before it succeed and the message ends in id/journeyEndDate.
    // Only the first missing view in lookup order is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
