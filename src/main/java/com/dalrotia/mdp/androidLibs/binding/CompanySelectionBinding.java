/*
 * Binds the company_selection layout to its header text and the RecyclerView that lists companies.
 * inflate creates the layout and passes the root to bind, which looks up both ids and throws if
 * either is missing.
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
 * Both fields are final and set once, so the view references stay fixed for the binding's
 * lifetime.
 */
public final class CompanySelectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView companyHeader;

  @NonNull
  public final RecyclerView companyListView;

  private CompanySelectionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView companyHeader, @NonNull RecyclerView companyListView) {
    this.rootView = rootView;
    this.companyHeader = companyHeader;
    this.companyListView = companyListView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so parent only shapes the layout parameters, then attaches by hand
   * if asked. parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static CompanySelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.company_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanySelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.companyHeader;
      TextView companyHeader = rootView.findViewById(id);
      if (companyHeader == null) {
        break missingId;
      }
      id = R.id.companyListView;
      RecyclerView companyListView = rootView.findViewById(id);
      if (companyListView == null) {
        break missingId;
      }
      // Reached only when both views were found; the root must be a ConstraintLayout for the cast
      // to succeed.
      return new CompanySelectionBinding((ConstraintLayout) rootView, companyHeader, companyListView);
    }
    // The numeric id left in id becomes a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
