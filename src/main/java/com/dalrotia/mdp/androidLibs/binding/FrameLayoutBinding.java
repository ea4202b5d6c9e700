/*
 * Wraps the frame layout: inflate builds it from LayoutIds.frameLayout and bind looks up the
 * container, title and icon, then hands them out as public fields, with getRoot returning the
 * ConstraintLayout root. A missing child view raises a NullPointerException naming the resource of
 * the first id not found.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class FrameLayoutBinding {
  public final FrameLayout container;

  private final ConstraintLayout rootView;

  public final ImageView icon;

  public final TextView title;

  private FrameLayoutBinding(ConstraintLayout rootView, FrameLayout container,
      TextView title, ImageView icon) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
    this.icon = icon;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FrameLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.frameLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FrameLayoutBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so when the block is left by break it still holds the id
    // that failed; the checks run container, title, icon.
    missingId: {
      id = ViewIds.frameLayoutContainer;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.frameLayoutTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.frameLayoutIcon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FrameLayoutBinding((ConstraintLayout) rootView, container, title, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
