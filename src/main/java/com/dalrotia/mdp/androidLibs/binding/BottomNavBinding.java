/*
 * Wraps the bottom navigation layout: inflate builds it from LayoutIds.bottomNavLayout and bind
 * finds the BottomNavigationView inside, failing fast when the layout lacks it. The root is kept
 * only in a private field; callers reach the navigation view through the public field.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding {
  public final BottomNavigationView bottomNavigation;

  private final ConstraintLayout rootView;

  private BottomNavBinding(ConstraintLayout rootView,
      BottomNavigationView bottomNavigation) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
  }

  public static BottomNavBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false and adds the view itself afterwards; parent may be null
    // only when attachToParent is false, or addView throws.
    View root = inflater.inflate(LayoutIds.bottomNavLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomNavBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.bottomNavigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      return new BottomNavBinding((ConstraintLayout) rootView, bottomNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
