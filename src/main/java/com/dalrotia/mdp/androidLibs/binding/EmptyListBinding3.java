/*
 * Wraps an empty-list page layout: a ConstraintLayout root holding an EmptyView, a PageHeader and
 * a RecyclerView. inflate creates the tree and defers to bind, which resolves the three children
 * by id and throws a NullPointerException naming the first one not found.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class EmptyListBinding3 {
  private final ConstraintLayout rootView;

  public final EmptyView emptyView;

  public final PageHeader header;

  public final RecyclerView recyclerView;

  public final ConstraintLayout content;

  private EmptyListBinding3(ConstraintLayout rootView, EmptyView emptyView,
      PageHeader header, RecyclerView recyclerView,
      ConstraintLayout content) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.header = header;
    this.recyclerView = recyclerView;
    this.content = content;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EmptyListBinding3 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyListBinding3 bind(View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a non-ConstraintLayout root fails with
      // ClassCastException even when every child exists; content and rootView end up as the same
      // view.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = ViewIds.empty_list_empty_view;
      EmptyView emptyView = (EmptyView) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.empty_list_header;
      PageHeader header = (PageHeader) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.empty_list_recycler;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Example: if the recycler is absent, id still holds ViewIds.empty_list_recycler when the
      // block is left, so the message names that view.
      return new EmptyListBinding3((ConstraintLayout) rootView, emptyView, header, recyclerView,
          content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
