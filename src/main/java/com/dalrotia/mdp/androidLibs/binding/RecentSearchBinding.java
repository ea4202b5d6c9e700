/*
 * Binds the recent searches layout to a holder with its page header and list, either by inflating
 * the layout or from an existing root. Each inflate path ends in bind, which returns a filled
 * holder or throws for the first id it cannot find.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

/**
 * The recent searches dialog: its header and the list of stored searches.
 */
public final class RecentSearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PageHeader recentSearchHeader;

  @NonNull
  public final RecyclerView recentSearchList;

  private RecentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull PageHeader recentSearchHeader, @NonNull RecyclerView recentSearchList) {
    this.rootView = rootView;
    this.recentSearchHeader = recentSearchHeader;
    this.recentSearchList = recentSearchList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For use with no parent: nothing is attached and no layout params are taken from a parent.
   */
  @NonNull
  public static RecentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps the return value as the layout root. parent must be
   * non-null if attachToParent is true.
   */
  @NonNull
  public static RecentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recent_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentSearchBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.recentSearchHeader;
      PageHeader recentSearchHeader = rootView.findViewById(id);
      if (recentSearchHeader == null) {
        break missingId;
      }

      id = R.id.recentSearchList;
      RecyclerView recentSearchList = rootView.findViewById(id);
      if (recentSearchList == null) {
        break missingId;
      }

      // Reached only when both views are found. The root must be a ConstraintLayout for this cast
      // to succeed.
      return new RecentSearchBinding((ConstraintLayout) rootView, recentSearchHeader, recentSearchList);
    }
    // Names the missing view; for example, it is recentSearchList when the header exists but the
    // list does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
