/*
 * Gives typed references to the views of a summary layout whose child IDs all carry the summary_
 * prefix. Instances come only from bind, applied to a view tree the caller already holds. bind
 * finds fifteen required views by ID in field order and builds the binding, or throws naming the
 * first missing ID. The root must be a ConstraintLayout; it is stored in the private rootView and
 * also exposed through the public constraintLayout field.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

public final class SummaryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final TextView textViewOne;

  @NonNull
  public final LinearLayout linearLayoutOne;

  @NonNull
  public final TextView textViewTwo;

  @NonNull
  public final TextView textViewThree;

  @NonNull
  public final TextView textViewFour;

  @NonNull
  public final LinearLayout linearLayoutTwo;

  @NonNull
  public final TextView textViewFive;

  @NonNull
  public final TextView textViewSix;

  /**
   * Not found by ID: bind casts the root into this field, so it and rootView are the same object.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView textViewSeven;

  @NonNull
  public final TextView textViewEight;

  @NonNull
  public final LinearLayout linearLayoutThree;

  @NonNull
  public final LinearLayout linearLayoutFour;

  @NonNull
  public final TextView textViewNine;

  @NonNull
  public final TextView textViewTen;

  /**
   * Private and reached only from bind once every lookup has passed, so each argument is non-null.
   */
  private SummaryBinding(@NonNull ConstraintLayout rootView, @NonNull ActionButton actionButton,
      @NonNull TextView textViewOne, @NonNull LinearLayout linearLayoutOne,
      @NonNull TextView textViewTwo, @NonNull TextView textViewThree,
      @NonNull TextView textViewFour, @NonNull LinearLayout linearLayoutTwo,
      @NonNull TextView textViewFive, @NonNull TextView textViewSix,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView textViewSeven,
      @NonNull TextView textViewEight, @NonNull LinearLayout linearLayoutThree,
      @NonNull LinearLayout linearLayoutFour, @NonNull TextView textViewNine,
      @NonNull TextView textViewTen) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.textViewOne = textViewOne;
    this.linearLayoutOne = linearLayoutOne;
    this.textViewTwo = textViewTwo;
    this.textViewThree = textViewThree;
    this.textViewFour = textViewFour;
    this.linearLayoutTwo = linearLayoutTwo;
    this.textViewFive = textViewFive;
    this.textViewSix = textViewSix;
    this.constraintLayout = constraintLayout;
    this.textViewSeven = textViewSeven;
    this.textViewEight = textViewEight;
    this.linearLayoutThree = linearLayoutThree;
    this.linearLayoutFour = linearLayoutFour;
    this.textViewNine = textViewNine;
    this.textViewTen = textViewTen;
  }

  @NonNull
  public static SummaryBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; a failed lookup leaves it set, so the message after the block
    // names the first absent view.
    int id;
    // A break skips the return at the end of this block and goes to the throw; the block never
    // completes normally.
    missingId: {
      id = R.id.summary_actionButton;
      // findViewById searches the root and its descendants; a view under summary_actionButton that
      // is not an ActionButton throws ClassCastException here instead of breaking out.
      ActionButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.summary_textView_one;
      TextView textViewOne = rootView.findViewById(id);
      if (textViewOne == null) {
        break missingId;
      }

      id = R.id.summary_linearLayout_one;
      LinearLayout linearLayoutOne = rootView.findViewById(id);
      if (linearLayoutOne == null) {
        break missingId;
      }

      id = R.id.summary_textView_two;
      TextView textViewTwo = rootView.findViewById(id);
      if (textViewTwo == null) {
        break missingId;
      }

      id = R.id.summary_textView_three;
      TextView textViewThree = rootView.findViewById(id);
      if (textViewThree == null) {
        break missingId;
      }

      id = R.id.summary_textView_four;
      TextView textViewFour = rootView.findViewById(id);
      if (textViewFour == null) {
        break missingId;
      }

      id = R.id.summary_linearLayout_two;
      LinearLayout linearLayoutTwo = rootView.findViewById(id);
      if (linearLayoutTwo == null) {
        break missingId;
      }

      id = R.id.summary_textView_five;
      TextView textViewFive = rootView.findViewById(id);
      if (textViewFive == null) {
        break missingId;
      }

      id = R.id.summary_textView_six;
      TextView textViewSix = rootView.findViewById(id);
      if (textViewSix == null) {
        break missingId;
      }

      // The root cast sits after nine lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only when all views above were found.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.summary_textView_seven;
      TextView textViewSeven = rootView.findViewById(id);
      if (textViewSeven == null) {
        break missingId;
      }

      id = R.id.summary_textView_eight;
      TextView textViewEight = rootView.findViewById(id);
      if (textViewEight == null) {
        break missingId;
      }

      id = R.id.summary_linearLayout_three;
      LinearLayout linearLayoutThree = rootView.findViewById(id);
      if (linearLayoutThree == null) {
        break missingId;
      }

      id = R.id.summary_linearLayout_four;
      LinearLayout linearLayoutFour = rootView.findViewById(id);
      if (linearLayoutFour == null) {
        break missingId;
      }

      id = R.id.summary_textView_nine;
      TextView textViewNine = rootView.findViewById(id);
      if (textViewNine == null) {
        break missingId;
      }

      id = R.id.summary_textView_ten;
      TextView textViewTen = rootView.findViewById(id);
      if (textViewTen == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have succeeded; the root is cast again for rootView,
      // giving the same object as constraintLayout.
      return new SummaryBinding((ConstraintLayout) rootView, actionButton, textViewOne,
          linearLayoutOne, textViewTwo, textViewThree, textViewFour, linearLayoutTwo, textViewFive,
          textViewSix, constraintLayout, textViewSeven, textViewEight, linearLayoutThree,
          linearLayoutFour, textViewNine, textViewTen);
    }
    // For example, a layout lacking summary_textView_four breaks out with id set to that ID, and
    // the message ends in id/summary_textView_four; later lookups are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
