/*
 * Wraps the dialog_cabin layout's header text and RecyclerView so a caller can inflate the dialog
 * content and reach both views. inflate passes the inflated root to bind, which checks cabinHeader
 * and then cabinListView and throws for the first one absent, naming it by resource name. The root
 * must be a ConstraintLayout, or the cast in the constructor call throws ClassCastException.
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

/**
 * The cabin dialog: a header and the cabin list.
 */
public final class DialogCabinBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cabinHeader;

  @NonNull
  public final RecyclerView cabinListView;

  private DialogCabinBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cabinHeader, @NonNull RecyclerView cabinListView) {
    this.rootView = rootView;
    this.cabinHeader = cabinHeader;
    this.cabinListView = cabinListView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCabinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCabinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cabin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCabinBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.cabinHeader;
      TextView cabinHeader = rootView.findViewById(id);
      if (cabinHeader == null) {
        break missingId;
      }

      id = R.id.cabinListView;
      RecyclerView cabinListView = rootView.findViewById(id);
      if (cabinListView == null) {
        break missingId;
      }

      // Nothing here sets an adapter on cabinListView, so it shows no rows until a caller gives it
      // one.
      return new DialogCabinBinding((ConstraintLayout) rootView, cabinHeader, cabinListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
