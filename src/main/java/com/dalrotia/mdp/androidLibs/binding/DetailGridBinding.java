/*
 * Binds the views of one inflated layout to typed fields so callers can reach them without
 * searching the hierarchy. inflate builds the layout through the given LayoutInflater, adds it to
 * the parent only when asked, and hands the root to bind. bind looks up thirteen child views by id
 * in a fixed order and stops at the first absent one, throwing a NullPointerException that names
 * it. When all are found, it passes them with the root to the private constructor. The fields hold
 * the views that findViewById returned from that hierarchy, so changes made through them show on
 * screen.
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

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class DetailGridBinding {
  /**
   * The root of the inflated layout. bind casts it to ConstraintLayout, and getRoot is the only
   * way it leaves the class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ConstraintLayout rowLayout;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView footerText;

  /**
   * Refers to the root layout itself, not to a child, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout bodyLayout;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each field holds a view
   * from the same hierarchy.
   */
  private DetailGridBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull ConstraintLayout headerLayout, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour,
      @NonNull ImageView image, @NonNull TextView valueText, @NonNull ConstraintLayout rowLayout,
      @NonNull TextView valueOne, @NonNull TextView valueTwo,
      @NonNull ConstraintLayout footerLayout, @NonNull TextView footerText,
      @NonNull ConstraintLayout bodyLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.image = image;
    this.valueText = valueText;
    this.rowLayout = rowLayout;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.bodyLayout = bodyLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and the view is added by hand below. The parent is
    // still given so the inflater can apply its layout parameters to the root.
    View root = inflater.inflate(LayoutIds.detailGrid, parent, false);
    // addView is called on parent, so callers that pass attachToParent as true must also pass a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in the order listed. If both labelTwo and footerText were absent, the
   * exception would name labelTwo's id, because the checks stop at the first null.
   */
  @NonNull
  public static DetailGridBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that its last value survives the break and reaches
    // the error message.
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = ViewIds.gridTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.headerLayout;
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.labelOne;
      TextView labelOne = rootView.findViewById(id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.labelTwo;
      TextView labelTwo = rootView.findViewById(id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.labelThree;
      TextView labelThree = rootView.findViewById(id);
      if (labelThree == null) {
        break missingId;
      }

      id = ViewIds.labelFour;
      TextView labelFour = rootView.findViewById(id);
      if (labelFour == null) {
        break missingId;
      }

      id = ViewIds.gridImage;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.valueText;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.rowLayout;
      ConstraintLayout rowLayout = rootView.findViewById(id);
      if (rowLayout == null) {
        break missingId;
      }

      id = ViewIds.valueOne;
      TextView valueOne = rootView.findViewById(id);
      if (valueOne == null) {
        break missingId;
      }

      id = ViewIds.valueTwo;
      TextView valueTwo = rootView.findViewById(id);
      if (valueTwo == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      ConstraintLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.gridFooterText;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // Needs no lookup: the root is cast directly, which throws ClassCastException if bind
      // received a root of another type.
      ConstraintLayout bodyLayout = (ConstraintLayout) rootView;
      return new DetailGridBinding((ConstraintLayout) rootView, titleText, headerLayout, labelOne,
          labelTwo, labelThree, labelFour, image, valueText, rowLayout, valueOne, valueTwo,
          footerLayout, footerText, bodyLayout);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
