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

/**
 * Holds the views of the empty list layout, each looked up once in bind, so no field is null after
 * construction.
 */
public final class EmptyListBinding {
  @NonNull
  private final ConstraintLayout rootView;
  /** The frame around the list and its empty view (the past trips page's container). */
  public final android.widget.FrameLayout pastTripContainerView;

  @NonNull
  public final EmptyView emptyView;
  /** The same view as emptyView, under the name the pages use. */
  public final EmptyView pastTripEmptyView;
  /** The same view as emptyView, under the name the pages use. */
  public final EmptyView pastEmptyBoardingPassView;

  @NonNull
  public final RecyclerView recyclerView;

  private EmptyListBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyView emptyView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.pastTripContainerView = rootView.findViewById(com.dalrotia.mdp.androidLibs.R.id.pastTripContainerView);
    this.emptyView = emptyView;
    this.pastTripEmptyView = emptyView;
    this.pastEmptyBoardingPassView = emptyView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params; false keeps the
    // view detached until it is added below. With attachToParent true, a null parent makes addView
    // throw.
    View root = inflater.inflate(LayoutIds.emptyList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyListBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = ViewIds.emptyView;
      // findViewById also searches the root itself. A view under this id of another type fails the
      // implicit cast with ClassCastException instead of being reported as missing.
      EmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new EmptyListBinding((ConstraintLayout) rootView, emptyView, recyclerView);
    }
    // Only reached by a break, so id is the first lookup that failed. The order of the checks
    // above decides which id is named when several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
