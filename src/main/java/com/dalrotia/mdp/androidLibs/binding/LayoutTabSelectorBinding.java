/*
 * Wraps the tab selector layout. inflate builds it and passes its root to bind, which requires one
 * RecyclerView. bind returns an instance holding the root and that list, or throws with the list's
 * resource name.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.androidLibs.R;

/**
 * The list of the tab selector.
 */
public final class LayoutTabSelectorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView tabListView;

  /**
   * Private, so tabListView has always been found by bind before it is stored.
   */
  private LayoutTabSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView
      tabListView) {
    this.rootView = rootView;
    this.tabListView = tabListView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than parent; attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_tab_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabSelectorBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress for the error message.
    int id;
    missingId: {
      id = R.id.tabListView;
      RecyclerView tabListView = rootView.findViewById(id);
      if (tabListView == null) {
        break missingId;
      }
      // Requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new LayoutTabSelectorBinding((ConstraintLayout) rootView, tabListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
