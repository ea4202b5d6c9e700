/*
 * Binds the recent search card. inflate creates the card and passes its root to bind, which checks
 * nine required views. bind builds an instance only when all nine are present, and throws with the
 * first missing id otherwise. Lookups run in the order arrivalCode, arrowIcon, cabinText,
 * cityCountView, dateText, departureCode, destImg, passImg, paxText, and that order decides which
 * name the error reports.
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

import com.dalrotia.mdp.androidLibs.R;
import com.joooonho.SelectableRoundedImageView;

/**
 * Views of the recent search card: destination image, route codes and arrow, date, cabin,
 * passengers and city count. recentSearchLayout is the root itself.
 */
public final class LayoutRecentSearchCardBinding {
  /**
   * Root of the card, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView arrivalCode;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView cabinText;

  @NonNull
  public final TextView cityCountView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView departureCode;

  @NonNull
  public final SelectableRoundedImageView destImg;

  @NonNull
  public final ImageView passImg;

  @NonNull
  public final TextView paxText;

  @NonNull
  public final ConstraintLayout recentSearchLayout;

  /**
   * Only bind calls this, after each of the nine views has been found under rootView.
   */
  private LayoutRecentSearchCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView arrivalCode, @NonNull ImageView arrowIcon, @NonNull TextView cabinText,
      @NonNull TextView cityCountView, @NonNull TextView dateText, @NonNull TextView departureCode,
      @NonNull SelectableRoundedImageView destImg, @NonNull ImageView passImg,
      @NonNull TextView paxText) {
    this.rootView = rootView;
    this.arrivalCode = arrivalCode;
    this.arrowIcon = arrowIcon;
    this.cabinText = cabinText;
    this.cityCountView = cityCountView;
    this.dateText = dateText;
    this.departureCode = departureCode;
    this.destImg = destImg;
    this.passImg = passImg;
    this.paxText = paxText;
    this.recentSearchLayout = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecentSearchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the card root so bind can search from it; attaching is
    // done by hand afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_recent_search_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecentSearchCardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it identifies the view that failed.
    int id;
    missingId: {
      id = R.id.arrivalCode;
      TextView arrivalCode = rootView.findViewById(id);
      if (arrivalCode == null) {
        break missingId;
      }
      id = R.id.arrowIcon;
      ImageView arrowIcon = rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }
      id = R.id.cabinText;
      TextView cabinText = rootView.findViewById(id);
      if (cabinText == null) {
        break missingId;
      }
      id = R.id.cityCountView;
      TextView cityCountView = rootView.findViewById(id);
      if (cityCountView == null) {
        break missingId;
      }
      id = R.id.dateText;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }
      id = R.id.departureCode;
      TextView departureCode = rootView.findViewById(id);
      if (departureCode == null) {
        break missingId;
      }
      id = R.id.destImg;
      // findViewById returns the first match in the tree, so any view with this id that is not a
      // SelectableRoundedImageView makes the assignment throw ClassCastException.
      SelectableRoundedImageView destImg = rootView.findViewById(id);
      if (destImg == null) {
        break missingId;
      }
      id = R.id.passImg;
      ImageView passImg = rootView.findViewById(id);
      if (passImg == null) {
        break missingId;
      }
      id = R.id.paxText;
      TextView paxText = rootView.findViewById(id);
      if (paxText == null) {
        break missingId;
      }
      // Throws ClassCastException if the card root is not a ConstraintLayout.
      return new LayoutRecentSearchCardBinding((ConstraintLayout) rootView, arrivalCode, arrowIcon,
          cabinText, cityCountView, dateText, departureCode, destImg, passImg, paxText);
    }
    // Builds the error text from the failing id's resource name, for example one ending in
    // id/arrivalCode when every view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
