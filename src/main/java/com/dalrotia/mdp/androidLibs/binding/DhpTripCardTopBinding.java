/*
 * Gathers the twelve views of the dhp_trip_card_top layout into one holder, including a
 * SelectableRoundedImageView background and a plain overlay view. The inflate overloads inflate
 * that layout and pass its root to bind. bind looks each view up in a fixed order and either
 * constructs the binding with all of them or throws for the first id it cannot find. Fields are
 * final and set once, so a binding keeps pointing at the views found when bind ran, even if the
 * hierarchy changes later.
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
import com.joooonho.SelectableRoundedImageView;

/**
 * The upper part of a home trip card: image, short and expanded texts, flight status.
 */
public final class DhpTripCardTopBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout shortTextLayout;

  @NonNull
  public final TextView shortText1;

  @NonNull
  public final TextView shortText2;

  @NonNull
  public final LinearLayout expandedTextLayout;

  @NonNull
  public final TextView expandedText1;

  @NonNull
  public final TextView expandedText2;

  @NonNull
  public final LinearLayout flightStatusLayout;

  @NonNull
  public final ImageView flightIcon;

  @NonNull
  public final TextView flightNumber;

  @NonNull
  public final TextView flightStatus;

  @NonNull
  public final SelectableRoundedImageView customCardBackground;

  @NonNull
  public final View overlayView;

  /**
   * Arguments arrive by position from bind. The text fields are all TextView, so mixing up
   * shortText1 and expandedText1, for example, compiles and swaps which view each field holds.
   */
  private DhpTripCardTopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout shortTextLayout, @NonNull TextView shortText1, @NonNull TextView shortText2, @NonNull LinearLayout expandedTextLayout, @NonNull TextView expandedText1, @NonNull TextView expandedText2, @NonNull LinearLayout flightStatusLayout, @NonNull ImageView flightIcon, @NonNull TextView flightNumber, @NonNull TextView flightStatus, @NonNull SelectableRoundedImageView customCardBackground, @NonNull View overlayView) {
    this.rootView = rootView;
    this.shortTextLayout = shortTextLayout;
    this.shortText1 = shortText1;
    this.shortText2 = shortText2;
    this.expandedTextLayout = expandedTextLayout;
    this.expandedText1 = expandedText1;
    this.expandedText2 = expandedText2;
    this.flightStatusLayout = flightStatusLayout;
    this.flightIcon = flightIcon;
    this.flightNumber = flightNumber;
    this.flightStatus = flightStatus;
    this.customCardBackground = customCardBackground;
    this.overlayView = overlayView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DhpTripCardTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DhpTripCardTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Leaving attachToRoot false makes the inflater return the
    // layout's own root, which bind casts to LinearLayout. With attachToParent true and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dhp_trip_card_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DhpTripCardTopBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.shortTextLayout;
      LinearLayout shortTextLayout = rootView.findViewById(id);
      if (shortTextLayout == null) {
        break missingId;
      }

      id = R.id.shortText1;
      TextView shortText1 = rootView.findViewById(id);
      if (shortText1 == null) {
        break missingId;
      }

      id = R.id.shortText2;
      TextView shortText2 = rootView.findViewById(id);
      if (shortText2 == null) {
        break missingId;
      }

      id = R.id.expandedTextLayout;
      LinearLayout expandedTextLayout = rootView.findViewById(id);
      if (expandedTextLayout == null) {
        break missingId;
      }

      id = R.id.expandedText1;
      TextView expandedText1 = rootView.findViewById(id);
      if (expandedText1 == null) {
        break missingId;
      }

      id = R.id.expandedText2;
      TextView expandedText2 = rootView.findViewById(id);
      if (expandedText2 == null) {
        break missingId;
      }

      id = R.id.flightStatusLayout;
      LinearLayout flightStatusLayout = rootView.findViewById(id);
      if (flightStatusLayout == null) {
        break missingId;
      }

      id = R.id.flightIcon;
      ImageView flightIcon = rootView.findViewById(id);
      if (flightIcon == null) {
        break missingId;
      }

      id = R.id.flightNumber;
      TextView flightNumber = rootView.findViewById(id);
      if (flightNumber == null) {
        break missingId;
      }

      id = R.id.flightStatus;
      TextView flightStatus = rootView.findViewById(id);
      if (flightStatus == null) {
        break missingId;
      }

      id = R.id.customCardBackground;
      // The lookup's type comes from this declaration. If the layout puts a different class under
      // customCardBackground, the implicit cast throws ClassCastException, which the missing-view
      // path does not handle.
      SelectableRoundedImageView customCardBackground = rootView.findViewById(id);
      if (customCardBackground == null) {
        break missingId;
      }

      id = R.id.overlayView;
      // Declared as plain View, so any view class satisfies it; only its absence fails the lookup.
      View overlayView = rootView.findViewById(id);
      if (overlayView == null) {
        break missingId;
      }

      return new DhpTripCardTopBinding((LinearLayout) rootView, shortTextLayout, shortText1, shortText2, expandedTextLayout, expandedText1, expandedText2, flightStatusLayout, flightIcon, flightNumber, flightStatus, customCardBackground, overlayView);
    }
    // With only flightNumber missing, the first eight lookups pass and id is left at
    // R.id.flightNumber. The message then carries that id's full resource name, ending in
    // id/flightNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
