/*
 * Binds an action-sheet list layout: a ConstraintLayout root holding a RecyclerView and a header
 * TextView. inflate builds the tree from the layout resource in R and calls bind, which resolves
 * the list first and the header second. bind throws a NullPointerException naming the first
 * missing id.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrotia.mdp.androidLibs.R;

public final class RecyclerTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView actionListView;

  @NonNull
  public final TextView actionSheetHeader;

  private RecyclerTextBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView actionListView, @NonNull TextView actionSheetHeader) {
    this.rootView = rootView;
    this.actionListView = actionListView;
    this.actionSheetHeader = actionSheetHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_sheet_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerTextBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it identifies the absent view
    // for the error message.
    missingId: {
      id = R.id.actionListView;
      RecyclerView actionListView = rootView.findViewById(id);
      if (actionListView == null) {
        break missingId;
      }
      id = R.id.actionSheetHeader;
      TextView actionSheetHeader = rootView.findViewById(id);
      if (actionSheetHeader == null) {
        break missingId;
      }
      return new RecyclerTextBinding((ConstraintLayout) rootView, actionListView, actionSheetHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
