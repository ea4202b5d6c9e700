/*
 * Wraps the recycler layout: inflate builds LayoutIds.recyclerLayout and bind finds its title
 * TextView and RecyclerView, exposing them as fields with getRoot returning the ConstraintLayout
 * root. It matches RecyclerListBinding except for the layout and the two view ids it uses.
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

public final class RecyclerLayoutBinding {
  public final RecyclerView recyclerView;

  private final ConstraintLayout rootView;

  public final TextView title;

  private RecyclerLayoutBinding(ConstraintLayout rootView, TextView title,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.title = title;
    this.recyclerView = recyclerView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RecyclerLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false.
    View root = inflater.inflate(LayoutIds.recyclerLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerLayoutBinding bind(View rootView) {
    int id;
    // The title is looked up before the list, so when both are missing the error names the title
    // id.
    missingId: {
      id = ViewIds.recyclerLayoutTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.recyclerLayoutList;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // ClassCastException if the root is not a ConstraintLayout.
      return new RecyclerLayoutBinding((ConstraintLayout) rootView, title, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
