/*
 * Wraps a layout whose root view is itself a MyTripsCard, exposing it as both the root and card;
 * inflate creates it from the layout resource and bind casts it.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.triplistpage.tripcard.ui.MyTripsCard;

public final class MyTripsCardBinding {
  private final MyTripsCard rootView;

  public final MyTripsCard card;

  private MyTripsCardBinding(MyTripsCard rootView, MyTripsCard card) {
    this.rootView = rootView;
    this.card = card;
  }

  public MyTripsCard getRoot() {
    return rootView;
  }

  public static MyTripsCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.my_trips_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MyTripsCardBinding bind(View rootView) {
    // A null root is rejected with its parameter name; a non-null root of another type fails the
    // cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MyTripsCard view = (MyTripsCard) rootView;

    return new MyTripsCardBinding((MyTripsCard) rootView, view);
  }
}
