/*
 * Wraps the launch_page layout, whose ConstraintLayout root holds a single LaunchPage view.
 * inflate creates the layout, attaches it only on request and passes it to bind. bind finds the
 * LaunchPage by ID or throws NullPointerException with that ID's resource name. getRoot exposes
 * the root.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.launchpage.LaunchPage;

public final class LaunchPageBinding {
  private final ConstraintLayout rootView;

  public final LaunchPage launchPage;

  private LaunchPageBinding(ConstraintLayout rootView, LaunchPage launchPage) {
    this.rootView = rootView;
    this.launchPage = launchPage;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LaunchPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.launch_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LaunchPageBinding bind(View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.launch_page;
      LaunchPage launchPage = rootView.findViewById(id);
      if (launchPage == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing LaunchPage is reported
      // before a wrong root type would be.
      return new LaunchPageBinding((ConstraintLayout) rootView, launchPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
