/*
 * Looks up eight views of the layout_dhp_custom_card layout by id and keeps them in public fields
 * for the code that fills the card. inflate builds the layout, adds it to parent by hand when
 * asked, and passes the root to bind. bind checks each id in a fixed order and throws
 * NullPointerException with the resource name of the first one it cannot find. The three image
 * fields are typed SelectableRoundedImageView, so the views with those ids must be of that class.
 */
package com.dalrotia.mdp.androidLibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;
import com.joooonho.SelectableRoundedImageView;

/**
 * Views of the home custom card: top and bottom images, the new badge and the three content
 * rows. dhpCustomCardView is the root itself.
 */
public final class LayoutDhpCustomCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SelectableRoundedImageView bottomImagePanel;

  @NonNull
  public final TextView customCardContent1;

  @NonNull
  public final TextView customCardContent2Text1;

  @NonNull
  public final TextView customCardContent2Text2;

  @NonNull
  public final TextView customCardContent3;

  @NonNull
  public final ConstraintLayout dhpCustomCardView;

  @NonNull
  public final SelectableRoundedImageView newBadge;

  @NonNull
  public final TextView newBadgeText;

  @NonNull
  public final SelectableRoundedImageView topImagePanel;

  private LayoutDhpCustomCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SelectableRoundedImageView bottomImagePanel, @NonNull TextView customCardContent1,
      @NonNull TextView customCardContent2Text1, @NonNull TextView customCardContent2Text2,
      @NonNull TextView customCardContent3, @NonNull SelectableRoundedImageView newBadge,
      @NonNull TextView newBadgeText, @NonNull SelectableRoundedImageView topImagePanel) {
    this.rootView = rootView;
    this.bottomImagePanel = bottomImagePanel;
    this.customCardContent1 = customCardContent1;
    this.customCardContent2Text1 = customCardContent2Text1;
    this.customCardContent2Text2 = customCardContent2Text2;
    this.customCardContent3 = customCardContent3;
    this.dhpCustomCardView = rootView;
    this.newBadge = newBadge;
    this.newBadgeText = newBadgeText;
    this.topImagePanel = topImagePanel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDhpCustomCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dhp_custom_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDhpCustomCardBinding bind(@NonNull View rootView) {
    int id;
    // Each break keeps id at the view that was just missing, so the order of the checks below
    // decides which name is reported when several are absent.
    missingId: {
      id = R.id.bottomImagePanel;
      SelectableRoundedImageView bottomImagePanel = rootView.findViewById(id);
      if (bottomImagePanel == null) {
        break missingId;
      }
      id = R.id.customCardContent1;
      TextView customCardContent1 = rootView.findViewById(id);
      if (customCardContent1 == null) {
        break missingId;
      }
      id = R.id.customCardContent2Text1;
      TextView customCardContent2Text1 = rootView.findViewById(id);
      if (customCardContent2Text1 == null) {
        break missingId;
      }
      id = R.id.customCardContent2Text2;
      TextView customCardContent2Text2 = rootView.findViewById(id);
      if (customCardContent2Text2 == null) {
        break missingId;
      }
      id = R.id.customCardContent3;
      TextView customCardContent3 = rootView.findViewById(id);
      if (customCardContent3 == null) {
        break missingId;
      }
      id = R.id.newBadge;
      SelectableRoundedImageView newBadge = rootView.findViewById(id);
      if (newBadge == null) {
        break missingId;
      }
      id = R.id.newBadgeText;
      TextView newBadgeText = rootView.findViewById(id);
      if (newBadgeText == null) {
        break missingId;
      }
      id = R.id.topImagePanel;
      SelectableRoundedImageView topImagePanel = rootView.findViewById(id);
      if (topImagePanel == null) {
        break missingId;
      }
      // The cast to ConstraintLayout happens only once every view is found, so a wrong root class
      // shows up as ClassCastException here.
      return new LayoutDhpCustomCardBinding((ConstraintLayout) rootView, bottomImagePanel,
          customCardContent1, customCardContent2Text1, customCardContent2Text2, customCardContent3,
          newBadge, newBadgeText, topImagePanel);
    }
    // getResourceName turns the numeric id into its package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
