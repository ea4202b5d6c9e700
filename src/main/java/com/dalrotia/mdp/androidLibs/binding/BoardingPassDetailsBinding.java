/*
 * Binds the boarding_pass_details_page layout, whose root is a LinearLayout, to its page header,
 * ViewPager, TabLayout and button. inflate creates the layout from that resource and passes the
 * root to bind. bind checks each of the four ids and builds the binding only when all are present,
 * otherwise it throws with the name of the first absent one. Lookups are not alphabetical: header,
 * pager, tab strip, then button.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.google.android.material.tabs.TabLayout;

/** The boarding-pass details page: header, pager of cards, page dots and the bag-tag button. */
public final class BoardingPassDetailsBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final PageHeader pageHeader;
  @NonNull
  public final ViewPager viewPager;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final Button buttonBridaViaCheckIn;

  private BoardingPassDetailsBinding(@NonNull LinearLayout rootView, @NonNull PageHeader pageHeader, @NonNull ViewPager viewPager, @NonNull TabLayout tabLayout, @NonNull Button buttonBridaViaCheckIn) {
    this.rootView = rootView;
    this.pageHeader = pageHeader;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.buttonBridaViaCheckIn = buttonBridaViaCheckIn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent only provides layout parameters to the inflater; when attachToParent is true the root
   * is added to parent here, so parent must not be null in that case.
   */
  @NonNull
  public static BoardingPassDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.boarding_pass_details_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoardingPassDetailsBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so a break leaves it pointing at the view that was not found.
    int id;
    missingId: {
      id = R.id.pageHeader;
      PageHeader pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.buttonBridaViaCheckIn;
      Button buttonBridaViaCheckIn = rootView.findViewById(id);
      if (buttonBridaViaCheckIn == null) {
        break missingId;
      }
      // The root must be a LinearLayout, since it is cast here after all four lookups succeed.
      return new BoardingPassDetailsBinding((LinearLayout) rootView, pageHeader, viewPager, tabLayout, buttonBridaViaCheckIn);
    }
    // Converts the numeric id to its resource name, for example one ending in id/tabLayout, so the
    // error shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
