/*
 * Binds the header-page layout, a ConstraintLayout root containing a PageHeader, into typed
 * fields. inflate builds the tree from the layout resource, and bind finds the header by id,
 * throwing a NullPointerException with its resource name when absent.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class PageHeaderBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout content;

  public final PageHeader header;

  private PageHeaderBinding(ConstraintLayout rootView, ConstraintLayout content,
      PageHeader header) {
    this.rootView = rootView;
    this.content = content;
    this.header = header;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PageHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.header_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      // content is the root itself, so content and getRoot return the same view; this cast runs
      // before the header lookup.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = com.dalrotia.mdp.androidLibs.ViewIds.header_page_header;
      PageHeader header = (PageHeader) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      return new PageHeaderBinding((ConstraintLayout) rootView, content, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
