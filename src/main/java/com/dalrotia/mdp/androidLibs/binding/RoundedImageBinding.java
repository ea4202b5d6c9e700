/*
 * Binds the rounded_image layout, a ConstraintLayout holding three SelectableRoundedImageView
 * images, four texts and a badge layout with its own text. inflate creates the view tree and
 * delegates to bind. bind resolves the nine children by ID in a fixed order and throws
 * NullPointerException naming the first one missing. The resulting object keeps these children in
 * final public fields.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.joooonho.SelectableRoundedImageView;

public final class RoundedImageBinding {
  private final ConstraintLayout rootView;

  public final SelectableRoundedImageView mainImage;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView detailText;

  public final TextView footerText;

  public final ConstraintLayout badgeLayout;

  public final SelectableRoundedImageView badgeImage;

  public final TextView badgeText;

  public final SelectableRoundedImageView thumbnailImage;

  private RoundedImageBinding(ConstraintLayout rootView,
      SelectableRoundedImageView mainImage, TextView titleText,
      TextView subtitleText, TextView detailText, TextView footerText,
      ConstraintLayout badgeLayout, SelectableRoundedImageView badgeImage,
      TextView badgeText, SelectableRoundedImageView thumbnailImage) {
    this.rootView = rootView;
    this.mainImage = mainImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.footerText = footerText;
    this.badgeLayout = badgeLayout;
    this.badgeImage = badgeImage;
    this.badgeText = badgeText;
    this.thumbnailImage = thumbnailImage;
  }

  public static RoundedImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is created unattached and then added with addView only when attachToParent is
    // true, so the parent still supplies layout params. With attachToParent true, a null parent
    // throws at addView.
    View root = inflater.inflate(LayoutIds.rounded_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoundedImageBinding bind(View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.main_image;
      SelectableRoundedImageView mainImage = rootView.findViewById(id);
      if (mainImage == null) {
        break missingId;
      }

      // The title, subtitle and detail texts use the rounded_title_text, rounded_subtitle_text and
      // rounded_detail_text IDs, while the footer uses footer_text. Renaming a field does not
      // change which ID it is read from.
      id = ViewIds.rounded_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.rounded_subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.rounded_detail_text;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.footer_text;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.badge_layout;
      ConstraintLayout badgeLayout = rootView.findViewById(id);
      if (badgeLayout == null) {
        break missingId;
      }

      // badge_image and badge_text are searched from rootView rather than from badgeLayout, so
      // each lookup succeeds wherever the view sits under the root.
      id = ViewIds.badge_image;
      SelectableRoundedImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ViewIds.badge_text;
      TextView badgeText = rootView.findViewById(id);
      if (badgeText == null) {
        break missingId;
      }

      id = ViewIds.thumbnail_image;
      SelectableRoundedImageView thumbnailImage = rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // No lookup has failed at this point, so every public field is non-null. The root cast is
      // the last check and throws ClassCastException for a root that is not a ConstraintLayout.
      return new RoundedImageBinding((ConstraintLayout) rootView, mainImage, titleText,
          subtitleText, detailText, footerText, badgeLayout, badgeImage, badgeText,
          thumbnailImage);
    }
    // For example, if badge_layout is absent, main_image through footer_text have already been
    // found, id holds ViewIds.badge_layout, and that ID's resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
