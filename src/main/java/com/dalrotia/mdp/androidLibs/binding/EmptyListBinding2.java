/*
 * Binds the empty_list2 layout, whose root is a FrameLayout holding an empty-state view and a
 * recycler view. inflate creates the layout and passes its root to bind. bind checks the two child
 * IDs in order and throws NullPointerException naming the first one missing. getRoot returns the
 * root frame.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView;

public final class EmptyListBinding2 {
  private final FrameLayout rootView;

  public final FrameLayout contentFrame;

  public final EmptyView emptyView;

  public final RecyclerView recyclerView;

  private EmptyListBinding2(FrameLayout rootView, FrameLayout contentFrame,
      EmptyView emptyView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static EmptyListBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.empty_list2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyListBinding2 bind(View rootView) {
    // contentFrame is the root itself, cast before any lookup runs. A root that is not a
    // FrameLayout therefore fails with ClassCastException even when both children exist, and
    // contentFrame and rootView end up as the same object.
    FrameLayout contentFrame = (FrameLayout) rootView;
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.empty_view;
      EmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.empty_list_recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // This point is reached only when both lookups succeeded. For example, if empty_view exists
      // but empty_list_recycler_view does not, the second break fires and the message names
      // empty_list_recycler_view.
      return new EmptyListBinding2((FrameLayout) rootView, contentFrame, emptyView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
