/*
 * Gives typed access to the tab_view layout. inflate builds it and passes the root to bind, which
 * looks up the CustomTabLayout and wraps it together with the LinearLayout root.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uikit.tabview.tablayout.CustomTabLayout;

/**
 * The tab row of a TabView.
 */
public final class TabViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTabLayout tabViewLayout;

  private TabViewBinding(@NonNull LinearLayout rootView, @NonNull CustomTabLayout tabViewLayout) {
    this.rootView = rootView;
    this.tabViewLayout = tabViewLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's id, so the code after the block
    // can put its resource name in the exception.
    missingId: {
      id = R.id.tabViewLayout;
      CustomTabLayout tabViewLayout = rootView.findViewById(id);
      if (tabViewLayout == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a LinearLayout.
      return new TabViewBinding((LinearLayout) rootView, tabViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
