/*
 * Binds the tab_pager layout, a LinearLayout holding a TabView and a ViewPager. inflate creates
 * the layout unattached, adds it to the parent only when asked, and calls bind. bind finds the tab
 * view and then the pager by ID, throwing NullPointerException with the resource name of the first
 * ID that is absent.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uikit.tabview.TabView;

public final class TabPagerBinding {
  private final LinearLayout rootView;

  public final TabView tabView;

  public final ViewPager viewPager;

  private TabPagerBinding(LinearLayout rootView, TabView tabView,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.tabView = tabView;
    this.viewPager = viewPager;
  }

  public static TabPagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabPagerBinding bind(View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // If both views are missing, only tab_view is reported, because the check stops at the first
      // absent ID.
      id = ViewIds.tab_view;
      TabView tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = ViewIds.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, unlike the ConstraintLayout roots of the other bindings;
      // any other root type makes the cast throw ClassCastException.
      return new TabPagerBinding((LinearLayout) rootView, tabView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
