/*
 * Gives typed references to the swipe_list layout, a SwipeRefreshLayout root holding a
 * LinearLayout, an EmptyView and a RecyclerView. inflate builds the tree, and bind finds the three
 * children by ID or throws naming the first missing one. Three fields are second names for others,
 * set from the same constructor arguments, so each pair always refers to one view.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView;

public final class SwipeListBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Not found by ID: bind casts the root into it, so it is the same object getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;
  /** The same view as swipeRefreshLayout, under the name the pages use. */
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout linearLayout;
  /** The same view as linearLayout, under the name the pages use. */
  public final LinearLayout upcomingTripContainerView;

  @NonNull
  public final EmptyView emptyView;
  /** The same view as emptyView, under the name the pages use. */
  public final EmptyView upcomingTripEmptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private SwipeListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout linearLayout,
      @NonNull EmptyView emptyView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.swipeContainer = swipeRefreshLayout;
    this.linearLayout = linearLayout;
    this.upcomingTripContainerView = linearLayout;
    this.emptyView = emptyView;
    this.upcomingTripEmptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while false keeps the root detached; it is attached only
    // through the addView below.
    View root = inflater.inflate(R.layout.swipe_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root that is not a SwipeRefreshLayout throws
      // ClassCastException before any ID is checked.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // IDs are checked in the order swipe_linearLayout, empty_view, recycler_view, and that order
      // decides which one is named when several are absent.
      id = R.id.swipe_linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new SwipeListBinding((SwipeRefreshLayout) rootView, swipeRefreshLayout, linearLayout,
          emptyView, recyclerView);
    }
    // id still holds the ID of the failed lookup, for example giving a message ending in
    // id/empty_view when only the EmptyView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
