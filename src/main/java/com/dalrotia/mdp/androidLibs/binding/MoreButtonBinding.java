/*
 * Wraps the more_button layout, whose root must be a SquareRelativeLayout holding one MoreButton.
 * inflate builds the tree, and bind resolves that button by id. With a single required view, bind
 * checks it inline instead of using a labeled block, and throws the same NullPointerException
 * naming the id when it is absent.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.customButton.MoreButton;
import com.dalrotia.mdp.uiKitCommon.squareLayout.SquareRelativeLayout;

public final class MoreButtonBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final MoreButton moreBtnImmQuaternaryOnlyIcon;

  private MoreButtonBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull MoreButton moreBtnImmQuaternaryOnlyIcon) {
    this.rootView = rootView;
    this.moreBtnImmQuaternaryOnlyIcon = moreBtnImmQuaternaryOnlyIcon;
  }

  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root that bind casts; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.more_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreButtonBinding bind(@NonNull View rootView) {
    int id = ViewIds.moreBtn_imm_quaternary_onlyIcon;
    MoreButton moreBtnImmQuaternaryOnlyIcon = rootView.findViewById(id);
    if (moreBtnImmQuaternaryOnlyIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast happens only after the button is found, so a missing button is reported before a
    // wrong root class would be.
    return new MoreButtonBinding((SquareRelativeLayout) rootView, moreBtnImmQuaternaryOnlyIcon);
  }
}
