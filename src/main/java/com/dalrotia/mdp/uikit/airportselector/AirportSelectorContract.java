/*
 * Exposes the airport code and city text views, the arrival container, the switch icon, a
 * multi-city flag and three callback setters. AirportSelector implements it and passes itself to
 * the selection callbacks, so handlers reach its views through these getters.
 */
package com.dalrotia.mdp.uikit.airportselector;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public interface AirportSelectorContract {
  TextView getArrivalAirportCity();

  TextView getArrivalAirportCode();

  ConstraintLayout getArrivalContainer();

  TextView getDepartureAirportCity();

  TextView getDepartureAirportCode();

  ImageView getSwitchIcon();

  boolean isMultiCityType();

  void setOnArrivalSelected(Function2<? super AirportSelectorContract, ? super Integer, Unit> listener);

  void setOnDepartureSelected(Function2<? super AirportSelectorContract, ? super Integer, Unit> listener);

  void setOnViewsSwapped(Function0<Unit> listener);
}
