package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;

public final class FieldSelectorBinding2 {
  private final ConstraintLayout rootView;

  public final ConstraintLayout content;

  public final FieldSelector fieldSelector;

  public final TextView title;

  private FieldSelectorBinding2(ConstraintLayout rootView,
      ConstraintLayout content, FieldSelector fieldSelector,
      TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.fieldSelector = fieldSelector;
    this.title = title;
  }

  /**
   * A null parent with attachToParent true throws at addView.
   */
  public static FieldSelectorBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.field_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires content, title and field selector, checked in that order. The first missing one is
   * named in the exception and the later ones are not looked up.
   */
  public static FieldSelectorBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.field_selector_content;
      ConstraintLayout content = (ConstraintLayout) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.field_selector_title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.field_selector_view;
      FieldSelector fieldSelector = (FieldSelector) rootView.findViewById(id);
      if (fieldSelector == null) {
        break missingId;
      }

      // The constructor takes fieldSelector before title, unlike the lookup order.
      return new FieldSelectorBinding2((ConstraintLayout) rootView, content, fieldSelector, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
