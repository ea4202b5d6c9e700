/*
 * Gives typed access to the views of the field_selector layout. inflate builds the layout and
 * passes its root to bind, which looks up each required child by id and throws a
 * NullPointerException naming the first one not found; otherwise it stores the root and both
 * children in final fields. The root must be a LinearLayout, or bind fails with a
 * ClassCastException when it builds the instance.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;

public final class FieldSelectorBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FieldSelector fieldSelector;

  @NonNull
  public final View view;

  private FieldSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull FieldSelector fieldSelector, @NonNull View view) {
    this.rootView = rootView;
    this.fieldSelector = fieldSelector;
    this.view = view;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout parameters for that parent
    // without attaching the view, so attaching happens only in addView below, when asked.
    View root = inflater.inflate(R.layout.field_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldSelectorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.field_selector_field;
      FieldSelector fieldSelector = (FieldSelector) rootView.findViewById(id);
      if (fieldSelector == null) {
        break missingId;
      }

      id = R.id.field_selector_view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new FieldSelectorBinding((LinearLayout) rootView, fieldSelector, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
