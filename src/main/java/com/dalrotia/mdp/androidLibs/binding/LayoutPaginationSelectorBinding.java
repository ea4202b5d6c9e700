/*
 * Wraps the pagination selector layout. inflate creates the tree and passes its root to bind,
 * which requires one RecyclerView under that root. bind returns an instance holding the root and
 * the list, or throws with the list's resource name.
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
 * The list of the pagination selector.
 */
public final class LayoutPaginationSelectorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView paginationListView;

  /**
   * Only reachable through bind, so paginationListView has always been found before it is stored.
   */
  private LayoutPaginationSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView
      paginationListView) {
    this.rootView = rootView;
    this.paginationListView = paginationListView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaginationSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root; attaching happens afterwards by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pagination_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaginationSelectorBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so a failed lookup can be reported by name.
    int id;
    missingId: {
      id = R.id.paginationListView;
      RecyclerView paginationListView = rootView.findViewById(id);
      if (paginationListView == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout or the cast throws.
      return new LayoutPaginationSelectorBinding((ConstraintLayout) rootView, paginationListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
