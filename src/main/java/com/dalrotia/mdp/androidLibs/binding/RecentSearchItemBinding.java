/*
 * Wraps one recent search row: a FrameLayout root that holds a single card. The holder is obtained
 * by inflating the row layout or by binding an existing root. bind fails with an exception when
 * the card cannot be found.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.searchpage.recentsearchcard.RecentSearchCard;

/**
 * A row of the recent searches list: one recent search card.
 */
public final class RecentSearchItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecentSearchCard recent_search_card;

  private RecentSearchItemBinding(@NonNull FrameLayout rootView, @NonNull RecentSearchCard recent_search_card) {
    this.rootView = rootView;
    this.recent_search_card = recent_search_card;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: it passes null and false, so the row is neither attached nor given
   * layout params from a parent.
   */
  @NonNull
  public static RecentSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the row root is returned. parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static RecentSearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recent_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentSearchItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.recent_search_card;
      RecentSearchCard recent_search_card = rootView.findViewById(id);
      if (recent_search_card == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new RecentSearchItemBinding((FrameLayout) rootView, recent_search_card);
    }
    // bind makes a single lookup, so this message can only name recent_search_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
