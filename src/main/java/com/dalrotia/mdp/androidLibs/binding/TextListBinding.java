/*
 * Binds a text-list layout, a ConstraintLayout root with a title TextView and a RecyclerView, into
 * typed fields. inflate creates the tree and calls bind, which looks up the title then the
 * recycler and throws a NullPointerException naming the first absent id.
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

public final class TextListBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  public final TextView title;

  /**
   * The constructor takes title before recyclerView, the reverse of the field order.
   */
  private TextListBinding(ConstraintLayout rootView, TextView title,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TextListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.text_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextListBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.text_list_title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.text_list_recycler;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast is checked last; a root other than a ConstraintLayout fails here with
      // ClassCastException after both children are found.
      return new TextListBinding((ConstraintLayout) rootView, title, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
