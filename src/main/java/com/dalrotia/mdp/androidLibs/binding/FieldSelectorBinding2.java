/*
 * Binds the field-selector holder layout, a ConstraintLayout root with a title TextView and a
 * FieldSelector, into typed fields. inflate builds the tree from the layout resource and calls
 * bind, which finds both children by id and throws a NullPointerException naming the first absent
 * one.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;

public final class FieldSelectorBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout selectorHolder;

  @NonNull
  public final TextView selectorTitle;

  @NonNull
  public final FieldSelector selectorView;

  /**
   * selectorHolder has no parameter of its own; the same root is assigned to both rootView and
   * selectorHolder.
   */
  private FieldSelectorBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView selectorTitle, @NonNull FieldSelector selectorView) {
    this.rootView = rootView;
    this.selectorHolder = rootView;
    this.selectorTitle = selectorTitle;
    this.selectorView = selectorView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldSelectorBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.field_selector_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldSelectorBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selectorTitle;
      // findViewById is generic here, so the assignment types the result without an explicit cast.
      TextView selectorTitle = rootView.findViewById(id);
      if (selectorTitle == null) {
        break missingId;
      }
      id = R.id.selectorView;
      FieldSelector selectorView = rootView.findViewById(id);
      if (selectorView == null) {
        break missingId;
      }
      return new FieldSelectorBinding2((ConstraintLayout) rootView, selectorTitle, selectorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
