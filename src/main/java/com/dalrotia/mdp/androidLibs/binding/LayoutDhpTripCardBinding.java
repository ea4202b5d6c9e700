/*
 * Keeps typed references to the trip card views so callers need not look them up again. inflate
 * builds the view tree from the layout resource, optionally adds it to a parent, and passes the
 * root to bind. bind finds each required view by id and binds the three included sections through
 * their own binding classes. It returns a fully populated instance or throws with the name of the
 * first missing id, and no field changes after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dalrotia.mdp.androidLibs.R;
import com.joooonho.SelectableRoundedImageView;

/**
 * A home trip card (its three parts are included layouts); dhpTripCardContainer is the root itself.
 */
public final class LayoutDhpTripCardBinding {
  /**
   * Root of the inflated tree, returned by getRoot; every other field points to a view inside this
   * tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dhpTripCardContainer;

  @NonNull
  public final LinearLayout dhpTripCard;

  @NonNull
  public final SelectableRoundedImageView upcomingTripCardBg;

  /**
   * Binding of the included top section, built from the view found under topLayout; the section's
   * own views are reached through this object, not through fields here.
   */
  @NonNull
  public final DhpTripCardTopBinding topLayout;

  @NonNull
  public final LinearLayout tripMessageView;

  @NonNull
  public final ImageView tripMessageIconView;

  @NonNull
  public final TextView tripMessageTextView;

  @NonNull
  public final DhpTripCardMiddleBinding middleLayout;

  @NonNull
  public final DhpTripCardBottomBinding bottomLayout;

  /**
   * Private, so instances come only from bind, which has already found every argument in the tree;
   * each field is set once here and never reassigned.
   */
  private LayoutDhpTripCardBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout dhpTripCard, @NonNull SelectableRoundedImageView upcomingTripCardBg, @NonNull DhpTripCardTopBinding topLayout, @NonNull LinearLayout tripMessageView, @NonNull ImageView tripMessageIconView, @NonNull TextView tripMessageTextView, @NonNull DhpTripCardMiddleBinding middleLayout, @NonNull DhpTripCardBottomBinding bottomLayout) {
    this.rootView = rootView;
    this.dhpTripCardContainer = rootView;
    this.dhpTripCard = dhpTripCard;
    this.upcomingTripCardBg = upcomingTripCardBg;
    this.topLayout = topLayout;
    this.tripMessageView = tripMessageView;
    this.tripMessageIconView = tripMessageIconView;
    this.tripMessageTextView = tripMessageTextView;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDhpTripCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDhpTripCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root rather than parent, so bind
    // always receives the card itself; the root is then added by hand. parent is still used to
    // build the root's layout params. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.layout_dhp_trip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDhpTripCardBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so after a break it holds the id that failed. When several
    // views are missing, the order of the checks decides which one is reported.
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.dhpTripCard;
      LinearLayout dhpTripCard = rootView.findViewById(id);
      if (dhpTripCard == null) {
        break missingId;
      }

      id = R.id.upcomingTripCardBg;
      SelectableRoundedImageView upcomingTripCardBg = rootView.findViewById(id);
      if (upcomingTripCardBg == null) {
        break missingId;
      }

      id = R.id.topLayout;
      View topLayoutView = rootView.findViewById(id);
      if (topLayoutView == null) {
        break missingId;
      }
      // Binding the include at this point means a view missing inside the top section throws from
      // DhpTripCardTopBinding before tripMessageView, middleLayout or bottomLayout are even
      // checked.
      DhpTripCardTopBinding topLayout = DhpTripCardTopBinding.bind(topLayoutView);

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

      id = R.id.middleLayout;
      View middleLayoutView = rootView.findViewById(id);
      if (middleLayoutView == null) {
        break missingId;
      }
      // Same pattern as the top section: a failure inside the middle include surfaces before
      // bottomLayout is looked up.
      DhpTripCardMiddleBinding middleLayout = DhpTripCardMiddleBinding.bind(middleLayoutView);

      id = R.id.bottomLayout;
      View bottomLayoutView = rootView.findViewById(id);
      if (bottomLayoutView == null) {
        break missingId;
      }
      DhpTripCardBottomBinding bottomLayout = DhpTripCardBottomBinding.bind(bottomLayoutView);

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout, even when every child view is present.
      return new LayoutDhpTripCardBinding((ConstraintLayout) rootView, dhpTripCard, upcomingTripCardBg, topLayout, tripMessageView, tripMessageIconView, tripMessageTextView, middleLayout, bottomLayout);
    }
    // Reached only through a break. getResourceName returns the full package:type/entry form, so
    // the message ends in something like id/dhpTripCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
