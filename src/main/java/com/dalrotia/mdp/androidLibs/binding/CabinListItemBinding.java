/*
 * Binds one row of the cabin_list_item layout: the cabin text, the selection icon and the divider
 * frame under a ConstraintLayout root. Rows can be inflated with or without a parent, and both
 * inflate overloads end in bind. bind looks up the text, the icon and then the divider, and throws
 * when any of them is missing.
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
 * A row of the cabin list: name, selection mark and divider.
 */
public final class CabinListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cabinText;

  @NonNull
  public final ImageView selectionIcon;

  @NonNull
  public final FrameLayout cabinDivider;

  private CabinListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cabinText, @NonNull ImageView selectionIcon, @NonNull FrameLayout cabinDivider) {
    this.rootView = rootView;
    this.cabinText = cabinText;
    this.selectionIcon = selectionIcon;
    this.cabinDivider = cabinDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument overload with a null parent and no attaching. The root then gets no
   * layout parameters derived from a parent, which the eventual container has to supply.
   */
  @NonNull
  public static CabinListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is added to it with
   * addView after inflation.
   */
  @NonNull
  public static CabinListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cabin_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CabinListItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.cabinText;
      TextView cabinText = rootView.findViewById(id);
      if (cabinText == null) {
        break missingId;
      }

      id = R.id.selectionIcon;
      ImageView selectionIcon = rootView.findViewById(id);
      if (selectionIcon == null) {
        break missingId;
      }

      id = R.id.cabinDivider;
      FrameLayout cabinDivider = rootView.findViewById(id);
      if (cabinDivider == null) {
        break missingId;
      }

      // The cast requires the row's top element to be a ConstraintLayout.
      return new CabinListItemBinding((ConstraintLayout) rootView, cabinText, selectionIcon, cabinDivider);
    }
    // getResourceName gives the full id name, for example one ending in id/selectionIcon, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
