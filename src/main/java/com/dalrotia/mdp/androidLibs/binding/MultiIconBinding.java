/*
 * Binds a layout of nested ConstraintLayouts, title and subtitle text, three icons, a RecyclerView
 * and a footer text to typed fields. inflate creates the layout, adds it to the parent only when
 * asked, and passes the root to bind. bind takes the root itself as outerLayout, then searches for
 * eight views by id in a fixed order. The first absent view ends the search and its resource name
 * goes into a NullPointerException. Otherwise the private constructor stores all of them.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class MultiIconBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Points to the root layout, so outerLayout and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout outerLayout;

  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final TextView footerText;

  /**
   * Called only from bind, once all eight lookups have succeeded.
   */
  private MultiIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout outerLayout, @NonNull ConstraintLayout innerLayout,
      @NonNull TextView titleText, @NonNull ImageView iconOne, @NonNull TextView subtitleText,
      @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
      @NonNull RecyclerView recyclerList, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.outerLayout = outerLayout;
    this.innerLayout = innerLayout;
    this.titleText = titleText;
    this.iconOne = iconOne;
    this.subtitleText = subtitleText;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.recyclerList = recyclerList;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters during inflation, while attaching is left to the check
    // below.
    View root = inflater.inflate(LayoutIds.multiIcon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiIconBinding bind(@NonNull View rootView) {
    // Nothing is assigned to id before the cast below, because that step cannot break out of the
    // block. Each lookup sets id before it can fail.
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      // Cast rather than looked up, so a root of another class throws ClassCastException here
      // before any id is searched.
      ConstraintLayout outerLayout = (ConstraintLayout) rootView;
      id = ViewIds.innerLayout;
      ConstraintLayout innerLayout = rootView.findViewById(id);
      if (innerLayout == null) {
        break missingId;
      }

      id = ViewIds.multiIconTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.iconOne;
      ImageView iconOne = rootView.findViewById(id);
      if (iconOne == null) {
        break missingId;
      }

      id = ViewIds.multiIconSubtitle;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.iconTwo;
      ImageView iconTwo = rootView.findViewById(id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ViewIds.iconThree;
      ImageView iconThree = rootView.findViewById(id);
      if (iconThree == null) {
        break missingId;
      }

      // The list is looked up under ViewIds.iconList, an id not named after the field
      // recyclerList.
      id = ViewIds.iconList;
      RecyclerView recyclerList = rootView.findViewById(id);
      if (recyclerList == null) {
        break missingId;
      }

      id = ViewIds.multiIconFooter;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      return new MultiIconBinding((ConstraintLayout) rootView, outerLayout, innerLayout, titleText,
          iconOne, subtitleText, iconTwo, iconThree, recyclerList, footerText);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
