/*
 * Wraps the search field layout, a LinearLayout with leading, trailing and search icons, a
 * progress bar and an EditText. inflate builds it from LayoutIds.searchFieldLayout and bind
 * gathers the views in a fixed order, throwing a NullPointerException that names the first id it
 * cannot find. The root is exposed as rootLayout, with no getRoot.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class SearchFieldBinding {
  public final ImageView leadingIcon;

  public final ImageView trailingIcon;

  public final ProgressBar progress;

  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView; both come from one cast of the root in bind.
   */
  public final LinearLayout rootLayout;

  public final ImageView searchIcon;

  public final EditText input;

  private SearchFieldBinding(LinearLayout rootView, ImageView leadingIcon,
      ImageView trailingIcon, ProgressBar progress, LinearLayout rootLayout,
      ImageView searchIcon, EditText input) {
    this.rootView = rootView;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.progress = progress;
    this.rootLayout = rootLayout;
    this.searchIcon = searchIcon;
    this.input = input;
  }

  public static SearchFieldBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.searchFieldLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchFieldBinding bind(View rootView) {
    int id;
    // Each step sets id before looking it up, so the message after the block names the view that
    // was missing; order is leading icon, trailing icon, progress, search icon, input.
    missingId: {
      id = ViewIds.searchFieldLeadingIcon;
      ImageView leadingIcon = rootView.findViewById(id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ViewIds.searchFieldTrailingIcon;
      ImageView trailingIcon = rootView.findViewById(id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = ViewIds.searchFieldProgress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up; a non-LinearLayout root throws
      // ClassCastException here once the first three views are found.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = ViewIds.searchFieldSearchIcon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ViewIds.searchFieldInput;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      return new SearchFieldBinding((LinearLayout) rootView, leadingIcon, trailingIcon, progress,
          rootLayout, searchIcon, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
