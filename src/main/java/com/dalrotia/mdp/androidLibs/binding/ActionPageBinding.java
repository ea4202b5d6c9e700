/*
 * Binds an action-page layout into typed public fields. The layout is a ConstraintLayout root
 * holding an ActionButton, a PageHeader, a ScrollView and a LinearLayout. inflate builds the tree
 * from the layout resource and passes it to bind, which looks each child up by id and throws a
 * NullPointerException naming the first one not found.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class ActionPageBinding {
  private final ConstraintLayout rootView;

  public final ActionButton actionButton;

  public final ConstraintLayout container;

  public final PageHeader header;

  public final LinearLayout contentLayout;

  public final ScrollView scrollView;

  private ActionPageBinding(ConstraintLayout rootView, ActionButton actionButton,
      ConstraintLayout container, PageHeader header,
      ScrollView scrollView, LinearLayout contentLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.container = container;
    this.header = header;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActionPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added below only on request; a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(LayoutIds.action_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActionPageBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the id of the
    // missing view for the message below.
    missingId: {
      id = ViewIds.action_page_button;
      ActionButton actionButton = (ActionButton) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      // The root itself serves as container; the cast throws ClassCastException if the top view is
      // not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.action_page_header;
      PageHeader header = (PageHeader) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.action_page_scroll;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.action_page_content;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // container fills both the root and container slots, so getRoot and the container field
      // return the same view.
      return new ActionPageBinding(container, actionButton, container, header, scrollView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
