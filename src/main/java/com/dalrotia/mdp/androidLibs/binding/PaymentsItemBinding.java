/*
 * Holds the three views of a payment list row, built either by inflating the row layout or by
 * binding an existing root. Both inflate overloads end in bind, which returns a complete holder or
 * throws naming the first missing view.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dalrotia.mdp.androidLibs.R;

/**
 * A row of the payment card list: label, selection mark and divider.
 */
public final class PaymentsItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView paymentsText;

  @NonNull
  public final ImageView paymentsSelectionIcon;

  @NonNull
  public final FrameLayout paymentsDivider;

  private PaymentsItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView paymentsText, @NonNull ImageView paymentsSelectionIcon, @NonNull FrameLayout paymentsDivider) {
    this.rootView = rootView;
    this.paymentsText = paymentsText;
    this.paymentsSelectionIcon = paymentsSelectionIcon;
    this.paymentsDivider = paymentsDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a row with no parent: it passes null and false, so nothing is attached and the
   * inflater builds no layout params from a parent.
   */
  @NonNull
  public static PaymentsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so that the inflater returns the row itself. When attachToParent is
   * true the parent must not be null.
   */
  @NonNull
  public static PaymentsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payments_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentsItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.paymentsText;
      TextView paymentsText = rootView.findViewById(id);
      if (paymentsText == null) {
        break missingId;
      }

      id = R.id.paymentsSelectionIcon;
      ImageView paymentsSelectionIcon = rootView.findViewById(id);
      if (paymentsSelectionIcon == null) {
        break missingId;
      }

      id = R.id.paymentsDivider;
      FrameLayout paymentsDivider = rootView.findViewById(id);
      if (paymentsDivider == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new PaymentsItemBinding((ConstraintLayout) rootView, paymentsText, paymentsSelectionIcon, paymentsDivider);
    }
    // The id left by the break names the first missing view; for example, it is paymentsDivider
    // when only the divider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
