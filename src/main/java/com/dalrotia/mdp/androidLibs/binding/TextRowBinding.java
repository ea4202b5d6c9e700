/*
 * Wraps the text row layout: inflate builds LayoutIds.textRowLayout and bind requires one
 * TextView, text, inside a ConstraintLayout root, throwing a NullPointerException naming the id if
 * it is absent.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class TextRowBinding {
  /**
   * The root view itself; bind assigns the same object to this field and to the private rootView.
   */
  public final ConstraintLayout rowLayout;

  public final TextView text;

  private final ConstraintLayout rootView;

  private TextRowBinding(ConstraintLayout rootView, TextView text,
      ConstraintLayout rowLayout) {
    this.rootView = rootView;
    this.text = text;
    this.rowLayout = rowLayout;
  }

  public static TextRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.textRowLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.textRowText;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after text is found.
      ConstraintLayout rowLayout = (ConstraintLayout) rootView;

      return new TextRowBinding((ConstraintLayout) rootView, text, rowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
