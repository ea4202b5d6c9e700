/*
 * Binds the rating dialog layout. bind looks up the title, subtitle and three buttons and throws
 * on the first one that is absent. inflate creates the layout without attaching it and hands the
 * root to bind.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

/**
 * Views of the rating dialog: title, message and its three buttons. ratingContainer is the root
 * itself.
 */
public final class RatingDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain Button, unlike the two ActionButtons, so bind looks it up and casts it with that type.
   */
  @NonNull
  public final Button laterButton;

  @NonNull
  public final ActionButton negativeButton;

  @NonNull
  public final ActionButton positiveButton;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final TextView ratingSubtitle;

  @NonNull
  public final TextView ratingTitle;

  /**
   * The order of the view arguments must match bind's call. negativeButton and positiveButton
   * share a type, so swapping them would compile and wire the wrong view.
   */
  private RatingDialogBinding(@NonNull LinearLayout rootView, @NonNull Button laterButton,
      @NonNull ActionButton negativeButton, @NonNull ActionButton positiveButton,
      @NonNull TextView ratingSubtitle, @NonNull TextView ratingTitle) {
    this.rootView = rootView;
    this.laterButton = laterButton;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.ratingContainer = rootView;
    this.ratingSubtitle = ratingSubtitle;
    this.ratingTitle = ratingTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is false so that the inflater returns the dialog root, not the parent. parent
   * must be non-null when attachToParent is true.
   */
  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rating_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the failed lookup and skips the constructor. With laterButton and
    // ratingTitle both absent, the message names laterButton, which is checked first.
    missingId: {
      id = R.id.laterButton;
      Button laterButton = rootView.findViewById(id);
      if (laterButton == null) {
        break missingId;
      }
      id = R.id.negativeButton;
      ActionButton negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }
      id = R.id.positiveButton;
      ActionButton positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }
      id = R.id.ratingSubtitle;
      TextView ratingSubtitle = rootView.findViewById(id);
      if (ratingSubtitle == null) {
        break missingId;
      }
      id = R.id.ratingTitle;
      TextView ratingTitle = rootView.findViewById(id);
      if (ratingTitle == null) {
        break missingId;
      }
      // The root must be a LinearLayout. Any other type throws ClassCastException here.
      return new RatingDialogBinding((LinearLayout) rootView, laterButton, negativeButton,
          positiveButton, ratingSubtitle, ratingTitle);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
