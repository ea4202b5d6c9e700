/*
 * Gives typed access to the views of the airport selector layout. inflate creates the layout and
 * passes it to bind. bind looks up each required child by id and either returns a binding or
 * throws, naming the first id it did not find. Every field is final and set once in the private
 * constructor, so a binding always refers to views of a single layout. bind casts the root view to
 * ConstraintLayout.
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

/**
 * Views of the airport selector: departure and arrival rows (icon, code, city, divider) and the
 * switch between them.
 */
public final class AirportSelectorBinding {
  /**
   * Kept private and reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container of the departure row; the arrival side has the same views inside its own container.
   */
  @NonNull
  public final ConstraintLayout departureContainer;

  @NonNull
  public final ImageView depAirportIcon;

  @NonNull
  public final TextView depAirportCode;

  @NonNull
  public final TextView depAirportCity;

  @NonNull
  public final View depAirportDivider;

  /**
   * Only the image is held here; what tapping it does is set by the code that uses the binding.
   */
  @NonNull
  public final ImageView airportSwitch;

  @NonNull
  public final ConstraintLayout arrivalContainer;

  @NonNull
  public final ImageView arrAirportIcon;

  @NonNull
  public final TextView arrAirportCode;

  @NonNull
  public final TextView arrAirportCity;

  @NonNull
  public final View arrAirportDivider;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private AirportSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout
      departureContainer, @NonNull ImageView depAirportIcon, @NonNull TextView depAirportCode,
      @NonNull TextView depAirportCity, @NonNull View depAirportDivider, @NonNull ImageView
      airportSwitch, @NonNull ConstraintLayout arrivalContainer, @NonNull ImageView arrAirportIcon,
      @NonNull TextView arrAirportCode, @NonNull TextView arrAirportCity, @NonNull View
      arrAirportDivider) {
    this.rootView = rootView;
    this.departureContainer = departureContainer;
    this.depAirportIcon = depAirportIcon;
    this.depAirportCode = depAirportCode;
    this.depAirportCity = depAirportCity;
    this.depAirportDivider = depAirportDivider;
    this.airportSwitch = airportSwitch;
    this.arrivalContainer = arrivalContainer;
    this.arrAirportIcon = arrAirportIcon;
    this.arrAirportCode = arrAirportCode;
    this.arrAirportCity = arrAirportCity;
    this.arrAirportDivider = arrAirportDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AirportSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the view can be added below; attachToParent true needs a
    // non-null parent because parent.addView is called.
    View root = inflater.inflate(R.layout.airport_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AirportSelectorBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // Labelled block: each lookup breaks out on null, which skips the return and reaches the
    // throw.
    missingId: {
      id = R.id.departureContainer;
      ConstraintLayout departureContainer = rootView.findViewById(id);
      if (departureContainer == null) {
        break missingId;
      }
      id = R.id.depAirportIcon;
      ImageView depAirportIcon = rootView.findViewById(id);
      if (depAirportIcon == null) {
        break missingId;
      }
      id = R.id.depAirportCode;
      TextView depAirportCode = rootView.findViewById(id);
      if (depAirportCode == null) {
        break missingId;
      }
      id = R.id.depAirportCity;
      TextView depAirportCity = rootView.findViewById(id);
      if (depAirportCity == null) {
        break missingId;
      }
      id = R.id.depAirportDivider;
      View depAirportDivider = rootView.findViewById(id);
      if (depAirportDivider == null) {
        break missingId;
      }
      id = R.id.airportSwitch;
      ImageView airportSwitch = rootView.findViewById(id);
      if (airportSwitch == null) {
        break missingId;
      }
      id = R.id.arrivalContainer;
      ConstraintLayout arrivalContainer = rootView.findViewById(id);
      if (arrivalContainer == null) {
        break missingId;
      }
      id = R.id.arrAirportIcon;
      ImageView arrAirportIcon = rootView.findViewById(id);
      if (arrAirportIcon == null) {
        break missingId;
      }
      id = R.id.arrAirportCode;
      TextView arrAirportCode = rootView.findViewById(id);
      if (arrAirportCode == null) {
        break missingId;
      }
      id = R.id.arrAirportCity;
      TextView arrAirportCity = rootView.findViewById(id);
      if (arrAirportCity == null) {
        break missingId;
      }
      id = R.id.arrAirportDivider;
      View arrAirportDivider = rootView.findViewById(id);
      if (arrAirportDivider == null) {
        break missingId;
      }
      // Reached only when all eleven child views were found.
      return new AirportSelectorBinding((ConstraintLayout) rootView, departureContainer,
          depAirportIcon, depAirportCode, depAirportCity, depAirportDivider, airportSwitch,
          arrivalContainer, arrAirportIcon, arrAirportCode, arrAirportCity, arrAirportDivider);
    }
    // The missing view's resource name, in package:id/name form, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws NullPointerException instead of yielding a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
