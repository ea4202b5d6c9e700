/*
 * Looks up nine views of the layout_multi_city_item layout by id and keeps them in public fields.
 * Either inflate builds the layout and passes the root to bind. bind checks each id in a fixed
 * order and throws NullPointerException naming the first view it cannot find; otherwise it wraps
 * the views with the LinearLayout root. The one-argument inflate is the three-argument one with no
 * parent and no attaching.
 */
package com.dalrotia.mdp.androidLibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uikit.airportselector.AirportSelector;

/**
 * A multi-city leg: header, airports, date (or its prompt) and the delete button.
 */
public final class LayoutMultiCityItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView multiCityHeader;

  @NonNull
  public final LinearLayout mcItemLayout;

  /**
   * The view with this id must be an AirportSelector. The typed lookup casts it on assignment and
   * throws ClassCastException if it is another class.
   */
  @NonNull
  public final AirportSelector multiCityAirportSelector;

  @NonNull
  public final LinearLayout multiCityItemContainer;

  @NonNull
  public final LinearLayout dateSelectedContainer;

  @NonNull
  public final TextView multiCityDate;

  @NonNull
  public final TextView multiCityDateRange;

  @NonNull
  public final TextView emptyDateText;

  @NonNull
  public final ImageView multiCityDelete;

  private LayoutMultiCityItemBinding(@NonNull LinearLayout rootView, @NonNull TextView multiCityHeader, @NonNull LinearLayout mcItemLayout, @NonNull AirportSelector multiCityAirportSelector, @NonNull LinearLayout multiCityItemContainer, @NonNull LinearLayout dateSelectedContainer, @NonNull TextView multiCityDate, @NonNull TextView multiCityDateRange, @NonNull TextView emptyDateText, @NonNull ImageView multiCityDelete) {
    this.rootView = rootView;
    this.multiCityHeader = multiCityHeader;
    this.mcItemLayout = mcItemLayout;
    this.multiCityAirportSelector = multiCityAirportSelector;
    this.multiCityItemContainer = multiCityItemContainer;
    this.dateSelectedContainer = dateSelectedContainer;
    this.multiCityDate = multiCityDate;
    this.multiCityDateRange = multiCityDateRange;
    this.emptyDateText = emptyDateText;
    this.multiCityDelete = multiCityDelete;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultiCityItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params; a ViewGroup that adds it later gives it default ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultiCityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. addView below does the attaching, so attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_multi_city_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultiCityItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. It is assigned before each findViewById so that the message
    // names the right view.
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.multiCityHeader;
      TextView multiCityHeader = rootView.findViewById(id);
      if (multiCityHeader == null) {
        break missingId;
      }

      id = R.id.mcItemLayout;
      LinearLayout mcItemLayout = rootView.findViewById(id);
      if (mcItemLayout == null) {
        break missingId;
      }

      id = R.id.multiCityAirportSelector;
      AirportSelector multiCityAirportSelector = rootView.findViewById(id);
      if (multiCityAirportSelector == null) {
        break missingId;
      }

      id = R.id.multiCityItemContainer;
      LinearLayout multiCityItemContainer = rootView.findViewById(id);
      if (multiCityItemContainer == null) {
        break missingId;
      }

      id = R.id.dateSelectedContainer;
      LinearLayout dateSelectedContainer = rootView.findViewById(id);
      if (dateSelectedContainer == null) {
        break missingId;
      }

      id = R.id.multiCityDate;
      TextView multiCityDate = rootView.findViewById(id);
      if (multiCityDate == null) {
        break missingId;
      }

      id = R.id.multiCityDateRange;
      TextView multiCityDateRange = rootView.findViewById(id);
      if (multiCityDateRange == null) {
        break missingId;
      }

      id = R.id.emptyDateText;
      TextView emptyDateText = rootView.findViewById(id);
      if (emptyDateText == null) {
        break missingId;
      }

      id = R.id.multiCityDelete;
      ImageView multiCityDelete = rootView.findViewById(id);
      if (multiCityDelete == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all nine lookups succeed; a root of another class
      // throws ClassCastException here.
      return new LayoutMultiCityItemBinding((LinearLayout) rootView, multiCityHeader, mcItemLayout, multiCityAirportSelector, multiCityItemContainer, dateSelectedContainer, multiCityDate, multiCityDateRange, emptyDateText, multiCityDelete);
    }
    // If both multiCityDate and emptyDateText are missing, id names multiCityDate, since it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
