/*
 * Binds one passenger-type row. inflate builds the row from its layout and passes the root to
 * bind, which checks six required views in a fixed order. bind returns an instance only when all
 * six exist; otherwise it throws naming the first id that is missing. The row's root is a
 * LinearLayout, not a ConstraintLayout.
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
import com.dalrotia.mdp.uikit.counterview.CounterView;

/**
 * A passenger type row: icon, title, description, info icon, counter and divider.
 */
public final class LayoutPaxSelectorBinding {
  /**
   * The row's root LinearLayout, handed out by getRoot; the other fields are views inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView paxTypeIcon;

  @NonNull
  public final TextView paxTypeTitle;

  @NonNull
  public final TextView paxTypeDesc;

  @NonNull
  public final ImageView paxTypeInfoImage;

  @NonNull
  public final CounterView counterComponent;

  /**
   * Typed as plain View, so any view type carrying this id satisfies the check.
   */
  @NonNull
  public final View paxTypeDivider;

  /**
   * Private, so every instance comes from bind with all six views already located.
   */
  private LayoutPaxSelectorBinding(@NonNull LinearLayout rootView, @NonNull ImageView paxTypeIcon, @NonNull TextView paxTypeTitle, @NonNull TextView paxTypeDesc, @NonNull ImageView paxTypeInfoImage, @NonNull CounterView counterComponent, @NonNull View paxTypeDivider) {
    this.rootView = rootView;
    this.paxTypeIcon = paxTypeIcon;
    this.paxTypeTitle = paxTypeTitle;
    this.paxTypeDesc = paxTypeDesc;
    this.paxTypeInfoImage = paxTypeInfoImage;
    this.counterComponent = counterComponent;
    this.paxTypeDivider = paxTypeDivider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaxSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the row is not attached and its root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaxSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row root itself rather than parent, which is what bind expects;
    // with attachToParent true the row is added manually and parent must be non-null.
    View root = inflater.inflate(R.layout.layout_pax_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaxSelectorBinding bind(@NonNull View rootView) {
    // Updated before each lookup; if both paxTypeTitle and paxTypeDesc were missing, only
    // paxTypeTitle would be reported, because it is checked first.
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.paxTypeIcon;
      ImageView paxTypeIcon = rootView.findViewById(id);
      if (paxTypeIcon == null) {
        break missingId;
      }

      id = R.id.paxTypeTitle;
      TextView paxTypeTitle = rootView.findViewById(id);
      if (paxTypeTitle == null) {
        break missingId;
      }

      id = R.id.paxTypeDesc;
      TextView paxTypeDesc = rootView.findViewById(id);
      if (paxTypeDesc == null) {
        break missingId;
      }

      id = R.id.paxTypeInfoImage;
      ImageView paxTypeInfoImage = rootView.findViewById(id);
      if (paxTypeInfoImage == null) {
        break missingId;
      }

      id = R.id.counterComponent;
      CounterView counterComponent = rootView.findViewById(id);
      if (counterComponent == null) {
        break missingId;
      }

      id = R.id.paxTypeDivider;
      View paxTypeDivider = rootView.findViewById(id);
      if (paxTypeDivider == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the row root is any other view type.
      return new LayoutPaxSelectorBinding((LinearLayout) rootView, paxTypeIcon, paxTypeTitle, paxTypeDesc, paxTypeInfoImage, counterComponent, paxTypeDivider);
    }
    // Converts the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
