/*
 * Binds a LinearLayout page that holds a page header and a tab pager. bind checks each child
 * separately and throws a NullPointerException naming the missing resource. inflate builds the
 * page from LayoutIds.tabPage before binding it.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabviewpager.TabViewPager;

/**
 * View binding for a page with a header and a tab view pager.
 */
public final class TabPageBinding {

  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind casts the root view for both fields.
   */
  public final LinearLayout contentLayout;

  public final PageHeader pageHeader;

  public final TabViewPager tabPager;

  private TabPageBinding(
      LinearLayout rootView,
      LinearLayout contentLayout,
      PageHeader pageHeader,
      TabViewPager tabPager) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.pageHeader = pageHeader;
    this.tabPager = tabPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the page root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.tabPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPageBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
    // before any child lookup.
    LinearLayout contentLayout = (LinearLayout) rootView;
    int id = ViewIds.tabPageHeader;
    PageHeader pageHeader = rootView.findViewById(id);
    if (pageHeader == null) {
      String missing = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
    // Reached only if the header was found; the tab pager check repeats the same error path with
    // its own ID.
    id = ViewIds.tabPager;
    TabViewPager tabPager = rootView.findViewById(id);
    if (tabPager == null) {
      String missing = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
    return new TabPageBinding((LinearLayout) rootView, contentLayout, pageHeader, tabPager);
  }
}
