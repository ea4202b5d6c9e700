/*
 * Wraps a page with a RelativeLayout root holding an airport selector, date selector, page header,
 * scroll view, search button and tab view. inflate builds it from LayoutIds.searchFormLayout and
 * bind finds the six views by their timeTable ids, exposing them as fields and the root through
 * getRoot. The first id that finds no view ends bind with a NullPointerException naming that
 * resource.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.airportselector.AirportSelector;
import com.dalrotia.mdp.uikit.dateselector.DateSelector;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabview.TabView;

public final class TimeTableBinding {
  public final AirportSelector airportSelector;

  public final DateSelector dateSelector;

  private final RelativeLayout rootView;

  public final PageHeader pageHeader;

  public final NestedScrollView scrollView;

  public final ActionButton searchButton;

  public final TabView tabView;

  private TimeTableBinding(RelativeLayout rootView, AirportSelector airportSelector,
      DateSelector dateSelector, PageHeader pageHeader, NestedScrollView scrollView,
      ActionButton searchButton, TabView tabView) {
    this.rootView = rootView;
    this.airportSelector = airportSelector;
    this.dateSelector = dateSelector;
    this.pageHeader = pageHeader;
    this.scrollView = scrollView;
    this.searchButton = searchButton;
    this.tabView = tabView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TimeTableBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Uses the literal LayoutIds.searchFormLayout, not LayoutIds.searchForm; the chosen layout
    // must carry all six timeTable ids. It is inflated detached and added to parent only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.searchFormLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TimeTableBinding bind(View rootView) {
    int id;
    // Lookups run in field order, airport selector first and tab view last, and id always holds
    // the one being tried, so the exception names the earliest missing view.
    missingId: {
      id = ViewIds.timeTableAirportSelector;
      AirportSelector airportSelector = rootView.findViewById(id);
      if (airportSelector == null) {
        break missingId;
      }

      id = ViewIds.timeTableDateSelector;
      DateSelector dateSelector = rootView.findViewById(id);
      if (dateSelector == null) {
        break missingId;
      }

      id = ViewIds.timeTablePageHeader;
      PageHeader pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }

      id = ViewIds.timeTableScrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.timeTableSearchButton;
      ActionButton searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = ViewIds.timeTableTabView;
      TabView tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; it runs only after
      // all six views are found.
      return new TimeTableBinding((RelativeLayout) rootView, airportSelector, dateSelector,
          pageHeader, scrollView, searchButton, tabView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
