/*
 * Looks up eight views of the pax_selection_dialog layout by id and keeps them in public fields:
 * four RecyclerViews, two plain divider views and two ActionButtons. Either inflate builds the
 * layout and passes the root to bind. bind checks the ids in a fixed order and throws
 * NullPointerException naming the first view it cannot find, so a binding exists only with every
 * field set. The one-argument inflate uses no parent and no attaching.
 */
package com.dalrotia.mdp.androidLibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

/**
 * The passenger dialog: concession types, passenger types, minors' dates of birth, information options and the Cancel and Done buttons.
 */
public final class PaxSelectionDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView concessionPaxListView;

  /**
   * Typed as plain View, so any view class with this id passes the lookup; only its absence fails.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final RecyclerView paxListView;

  /**
   * A RecyclerView here, while LayoutDateSelectorBinding reads the same R.id.dateSelectorView as a
   * ConstraintLayout. Each binding only sees the view in its own layout.
   */
  @NonNull
  public final RecyclerView dateSelectorView;

  @NonNull
  public final RecyclerView paxInfoTypesView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ActionButton cancelButton;

  @NonNull
  public final ActionButton doneButton;

  private PaxSelectionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView concessionPaxListView, @NonNull View topDivider, @NonNull RecyclerView paxListView, @NonNull RecyclerView dateSelectorView, @NonNull RecyclerView paxInfoTypesView, @NonNull View bottomDivider, @NonNull ActionButton cancelButton, @NonNull ActionButton doneButton) {
    this.rootView = rootView;
    this.concessionPaxListView = concessionPaxListView;
    this.topDivider = topDivider;
    this.paxListView = paxListView;
    this.dateSelectorView = dateSelectorView;
    this.paxInfoTypesView = paxInfoTypesView;
    this.bottomDivider = bottomDivider;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaxSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params; a ViewGroup
    // that adds it later gives it default ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaxSelectionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. addView below does the attaching, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pax_selection_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaxSelectionDialogBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.concessionPaxListView;
      RecyclerView concessionPaxListView = rootView.findViewById(id);
      if (concessionPaxListView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.paxListView;
      RecyclerView paxListView = rootView.findViewById(id);
      if (paxListView == null) {
        break missingId;
      }

      id = R.id.dateSelectorView;
      RecyclerView dateSelectorView = rootView.findViewById(id);
      if (dateSelectorView == null) {
        break missingId;
      }

      id = R.id.paxInfoTypesView;
      RecyclerView paxInfoTypesView = rootView.findViewById(id);
      if (paxInfoTypesView == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ActionButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      ActionButton doneButton = rootView.findViewById(id);
      if (doneButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all eight lookups succeed, so a wrong root class
      // throws ClassCastException here.
      return new PaxSelectionDialogBinding((ConstraintLayout) rootView, concessionPaxListView, topDivider, paxListView, dateSelectorView, paxInfoTypesView, bottomDivider, cancelButton, doneButton);
    }
    // If cancelButton and doneButton are both missing, the message names cancelButton, the earlier
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
