/*
 * Binds a toggle-info layout, a LinearLayout root with a divider View and a ToggleInfoView, into
 * typed fields. inflate creates the tree from the layout resource and calls bind, which finds the
 * divider, then the toggle view, and throws a NullPointerException naming the first one absent.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.toggleinfoview.ToggleInfoView;

public final class ToggleInfoBinding {
  private final LinearLayout rootView;

  public final View divider;

  public final ToggleInfoView toggleInfo;

  private ToggleInfoBinding(LinearLayout rootView, View divider,
      ToggleInfoView toggleInfo) {
    this.rootView = rootView;
    this.divider = divider;
    this.toggleInfo = toggleInfo;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ToggleInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.toggle_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToggleInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.toggle_info_divider;
      // No cast here, so any view type carrying the divider id satisfies the check.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.toggle_info_view;
      ToggleInfoView toggleInfo = (ToggleInfoView) rootView.findViewById(id);
      if (toggleInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast after both lookups
      // succeed.
      return new ToggleInfoBinding((LinearLayout) rootView, divider, toggleInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
