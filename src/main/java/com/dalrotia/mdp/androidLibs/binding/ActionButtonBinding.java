/*
 * Inflates or wraps the action_button layout and resolves its title, subtitle and trailing
 * ActionButton by id into final fields, so callers reach those views without repeated lookups.
 * inflate builds the view tree and hands it to bind. bind walks the required ids in a fixed order
 * and either builds the holder or throws a NullPointerException naming the first id it could not
 * find. The root must be a ConstraintLayout, because bind casts it both as the root and as the
 * header content layout.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

public final class ActionButtonBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionbtnHeaderTitle;

  @NonNull
  public final TextView actionbtnHeaderSubtitle;

  /**
   * Same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout actionbtnClHeaderContent;

  @NonNull
  public final ActionButton actionbtnHeaderImmTrailing;

  private ActionButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionbtnHeaderTitle, @NonNull TextView actionbtnHeaderSubtitle,
      @NonNull ConstraintLayout actionbtnClHeaderContent,
      @NonNull ActionButton actionbtnHeaderImmTrailing) {
    this.rootView = rootView;
    this.actionbtnHeaderTitle = actionbtnHeaderTitle;
    this.actionbtnHeaderSubtitle = actionbtnHeaderSubtitle;
    this.actionbtnClHeaderContent = actionbtnClHeaderContent;
    this.actionbtnHeaderImmTrailing = actionbtnHeaderImmTrailing;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout parameters from parent
    // while still returning the layout's own root; with true it would return parent, and bind
    // would search and cast the wrong view. When attachToParent is true, parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(LayoutIds.action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionButtonBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break out of the labeled block leaves it naming
    // the view that was not found.
    int id;
    missingId: {
      id = ViewIds.actionbtn_header_title;
      TextView actionbtnHeaderTitle = rootView.findViewById(id);
      if (actionbtnHeaderTitle == null) {
        break missingId;
      }

      id = ViewIds.actionbtn_header_subtitle;
      TextView actionbtnHeaderSubtitle = rootView.findViewById(id);
      if (actionbtnHeaderSubtitle == null) {
        break missingId;
      }

      // The root view itself serves as the header content layout.
      ConstraintLayout actionbtnClHeaderContent = (ConstraintLayout) rootView;

      id = ViewIds.actionbtn_header_imm_trailing;
      ActionButton actionbtnHeaderImmTrailing = rootView.findViewById(id);
      if (actionbtnHeaderImmTrailing == null) {
        break missingId;
      }

      return new ActionButtonBinding((ConstraintLayout) rootView, actionbtnHeaderTitle,
          actionbtnHeaderSubtitle, actionbtnClHeaderContent, actionbtnHeaderImmTrailing);
    }
    // Only reached through a break; getResourceName renders the numeric id as a package:id/name
    // string, so a missing title gives a message ending in id/actionbtn_header_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
