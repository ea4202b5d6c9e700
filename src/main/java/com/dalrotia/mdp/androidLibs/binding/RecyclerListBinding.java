/*
 * Wraps the recycler list layout: inflate builds LayoutIds.recyclerListLayout and bind finds the
 * title TextView and RecyclerView by the recyclerList ids, exposing them with getRoot for the
 * ConstraintLayout root. Its code mirrors RecyclerLayoutBinding line for line, differing only in
 * the layout and id constants.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class RecyclerListBinding {
  public final RecyclerView recyclerView;

  private final ConstraintLayout rootView;

  public final TextView title;

  private RecyclerListBinding(ConstraintLayout rootView, TextView title,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.title = title;
    this.recyclerView = recyclerView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RecyclerListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the inflater only uses parent for layout params; the
    // view is added by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.recyclerListLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerListBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.recyclerListTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Checked after the title, so a layout missing both reports the title id.
      id = ViewIds.recyclerListView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new RecyclerListBinding((ConstraintLayout) rootView, title, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
