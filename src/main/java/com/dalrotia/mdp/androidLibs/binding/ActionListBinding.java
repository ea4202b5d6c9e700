/*
 * Holds typed references to the action button and recycler view of the action_list layout. inflate
 * builds the layout from LayoutIds.action_list, adds it to the parent only on request, and hands
 * the root to bind. bind looks up each required child by ID and throws NullPointerException naming
 * the first one that is absent.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

public final class ActionListBinding {
  private final ConstraintLayout rootView;

  public final ActionButton actionButton;

  public final RecyclerView recyclerView;

  private ActionListBinding(ConstraintLayout rootView, ActionButton actionButton,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.recyclerView = recyclerView;
  }

  public static ActionListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is created unattached and then added with addView only when attachToParent is
    // true, so the parent still supplies layout params. With attachToParent true, a null parent
    // throws at addView.
    View root = inflater.inflate(LayoutIds.action_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActionListBinding bind(View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.action_button;
      ActionButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.action_list_recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException, but only after both lookups have succeeded.
      return new ActionListBinding((ConstraintLayout) rootView, actionButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
