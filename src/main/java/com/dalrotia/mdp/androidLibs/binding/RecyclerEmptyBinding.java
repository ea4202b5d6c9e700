/*
 * Binds a layout holding a RecyclerView and an empty-state view; each is reachable under two field
 * names that point to the same object. inflate builds the layout and passes its root to bind. bind
 * finds the list and then the empty view by id and throws a NullPointerException naming the first
 * one missing.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView;

public final class RecyclerEmptyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;
  /** The same view as list, under the name the pages use. */
  public final RecyclerView recyclerView;

  @NonNull
  public final EmptyView emptyView;
  /** The same view as emptyView, under the name the pages use. */
  public final EmptyView upcomingEmptyBoardingPassView;

  /**
   * Stores each found view twice, so working with the view through list is the same as working
   * with it through recyclerView.
   */
  private RecyclerEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull EmptyView emptyView) {
    this.rootView = rootView;
    this.list = list;
    this.recyclerView = list;
    this.emptyView = emptyView;
    this.upcomingEmptyBoardingPassView = emptyView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, addView below needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.recyclerEmpty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      // If both views were missing, only this id would be reported, because the search stops at
      // the first null.
      id = ViewIds.recyclerView;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.emptyStateView;
      EmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      return new RecyclerEmptyBinding((ConstraintLayout) rootView, list, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
