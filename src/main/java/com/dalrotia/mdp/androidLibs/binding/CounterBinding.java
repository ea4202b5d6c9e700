/*
 * Binds a counter-row layout whose root is a RelativeLayout to typed fields for its CounterView,
 * label and value TextViews, divider View and two ImageViews. inflate creates the tree from the
 * layout resource and hands it to bind. bind looks the children up one by one and stops at the
 * first one absent, so a layout missing several views reports only the earliest in lookup order.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uikit.counterview.CounterView;

public final class CounterBinding {
  private final RelativeLayout rootView;

  public final View divider;

  public final TextView label;

  public final ImageView icon;

  public final CounterView counter;

  public final ImageView arrow;

  public final TextView value;

  private CounterBinding(RelativeLayout rootView, CounterView counter, TextView label,
      View divider, ImageView icon, ImageView arrow, TextView value) {
    this.rootView = rootView;
    this.divider = divider;
    this.label = label;
    this.icon = icon;
    this.counter = counter;
    this.arrow = arrow;
    this.value = value;
  }

  public static CounterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true it must be non-null, since
    // addView is then called on it directly.
    View root = inflater.inflate(LayoutIds.counter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CounterBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.counter_row_counter;
      CounterView counter = (CounterView) rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = ViewIds.counter_row_label;
      TextView label = (TextView) rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.counter_row_divider;
      // Kept as a plain View with no cast, so any view type carrying this id satisfies the lookup.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.counter_row_icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.counter_row_arrow;
      ImageView arrow = (ImageView) rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = ViewIds.counter_row_value;
      TextView value = (TextView) rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a RelativeLayout, and it runs
      // only after all six children are found.
      return new CounterBinding((RelativeLayout) rootView, counter, label, divider, icon, arrow,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
