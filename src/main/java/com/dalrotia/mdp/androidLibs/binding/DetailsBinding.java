/*
 * Gives typed, ready-found references to the views of the details layout. inflate builds the tree
 * from that layout and passes its root to bind. bind looks up each required child by ID in a fixed
 * order, then either builds the binding or throws, naming the first ID it could not find. The
 * constructor is private, so bind is the only way to get an instance, and every field is final and
 * set once there. contentLayout and getRoot both give back the root ConstraintLayout.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class DetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewOne;

  @NonNull
  public final TextView textViewTwo;

  @NonNull
  public final TextView textViewThree;

  @NonNull
  public final TextView textViewFour;

  @NonNull
  public final TextView textViewFive;

  @NonNull
  public final TextView textViewSix;

  /**
   * Not looked up by ID: bind casts the root itself into this field, so it is the same object as
   * the private rootView that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView textViewSeven;

  @NonNull
  public final TextView textViewEight;

  @NonNull
  public final PageHeader pageHeader;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textViewNine;

  @NonNull
  public final TextView textViewTen;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Called only from bind after every lookup has succeeded, so each argument is non-null.
   */
  private DetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textViewOne,
      @NonNull TextView textViewTwo, @NonNull TextView textViewThree, @NonNull TextView textViewFour,
      @NonNull TextView textViewFive, @NonNull TextView textViewSix,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView textViewSeven,
      @NonNull TextView textViewEight, @NonNull PageHeader pageHeader,
      @NonNull LinearLayout linearLayout, @NonNull TextView textViewNine,
      @NonNull TextView textViewTen, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.textViewOne = textViewOne;
    this.textViewTwo = textViewTwo;
    this.textViewThree = textViewThree;
    this.textViewFour = textViewFour;
    this.textViewFive = textViewFive;
    this.textViewSix = textViewSix;
    this.contentLayout = contentLayout;
    this.textViewSeven = textViewSeven;
    this.textViewEight = textViewEight;
    this.pageHeader = pageHeader;
    this.linearLayout = linearLayout;
    this.textViewNine = textViewNine;
    this.textViewTen = textViewTen;
    this.scrollView = scrollView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, while
    // false keeps the root detached; attaching is done separately below.
    View root = inflater.inflate(R.layout.details, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent; with attachToParent true the parent must be
      // non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup and left unchanged by a failed one, so after a break it holds the ID
    // of the first view that was not found.
    int id;
    // Any break from this block skips the return at its end and lands on the throw below; the
    // block cannot complete normally.
    missingId: {
      id = R.id.textView_one;
      // findViewById searches the root and its descendants; if the view under this ID is not a
      // TextView, the assignment throws ClassCastException instead of breaking out.
      TextView textViewOne = rootView.findViewById(id);
      if (textViewOne == null) {
        break missingId;
      }

      id = R.id.textView_two;
      TextView textViewTwo = rootView.findViewById(id);
      if (textViewTwo == null) {
        break missingId;
      }

      id = R.id.textView_three;
      TextView textViewThree = rootView.findViewById(id);
      if (textViewThree == null) {
        break missingId;
      }

      id = R.id.textView_four;
      TextView textViewFour = rootView.findViewById(id);
      if (textViewFour == null) {
        break missingId;
      }

      id = R.id.textView_five;
      TextView textViewFive = rootView.findViewById(id);
      if (textViewFive == null) {
        break missingId;
      }

      id = R.id.textView_six;
      TextView textViewSix = rootView.findViewById(id);
      if (textViewSix == null) {
        break missingId;
      }

      // Cast rather than found. A root that is not a ConstraintLayout throws ClassCastException
      // here, but only once the six lookups before it have succeeded.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.textView_seven;
      TextView textViewSeven = rootView.findViewById(id);
      if (textViewSeven == null) {
        break missingId;
      }

      id = R.id.textView_eight;
      TextView textViewEight = rootView.findViewById(id);
      if (textViewEight == null) {
        break missingId;
      }

      id = R.id.pageHeader;
      PageHeader pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textView_nine;
      TextView textViewNine = rootView.findViewById(id);
      if (textViewNine == null) {
        break missingId;
      }

      id = R.id.textView_ten;
      TextView textViewTen = rootView.findViewById(id);
      if (textViewTen == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      return new DetailsBinding((ConstraintLayout) rootView, textViewOne, textViewTwo, textViewThree,
          textViewFour, textViewFive, textViewSix, contentLayout, textViewSeven, textViewEight,
          pageHeader, linearLayout, textViewNine, textViewTen, scrollView);
    }
    // getResourceName returns the full package:type/entry form, so a missing textView_three gives
    // a message ending in id/textView_three.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
