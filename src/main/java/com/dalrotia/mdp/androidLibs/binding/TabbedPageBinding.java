/*
 * Binds the tabbed page layout, whose root is a LinearLayout holding a page header and a
 * TabViewPager. inflate builds it from LayoutIds.tabbedPage and passes the root to bind. bind
 * throws a NullPointerException naming the first of the two children that is absent. The
 * constructor stores the header under both pageHeader and boardingPassHeader.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabviewpager.TabViewPager;

public final class TabbedPageBinding {
    private final LinearLayout rootView;

    public final PageHeader pageHeader;
  /** The same view as pageHeader, under the name the pages use. */
  public final PageHeader boardingPassHeader;

    public final TabViewPager tabViewPager;

    private TabbedPageBinding(
            LinearLayout rootView,
            PageHeader pageHeader,
            TabViewPager tabViewPager
    ) {
        this.rootView = rootView;
        this.pageHeader = pageHeader;
        this.boardingPassHeader = pageHeader;
        this.tabViewPager = tabViewPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and then calls addView only if asked, which keeps the view given to bind
     * the layout's root. When attachToParent is true, parent must be non-null.
     */
    public static TabbedPageBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutIds.tabbedPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabbedPageBinding bind(View rootView) {
        int pageHeaderId = ViewIds.tabbedPageHeader;
        PageHeader pageHeader = rootView.findViewById(pageHeaderId);
        if (pageHeader == null) {
            String missingName = rootView.getResources().getResourceName(pageHeaderId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int tabViewPagerId = ViewIds.tabViewPager;
        TabViewPager tabViewPager = rootView.findViewById(tabViewPagerId);
        if (tabViewPager == null) {
            String missingName = rootView.getResources().getResourceName(tabViewPagerId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // Unlike the other bindings in this package, the root is cast to LinearLayout, so a
        // ConstraintLayout root throws ClassCastException here.
        return new TabbedPageBinding((LinearLayout) rootView, pageHeader, tabViewPager);
    }
}
