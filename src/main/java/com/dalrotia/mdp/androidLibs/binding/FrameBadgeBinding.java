/*
 * Binds a small layout made of a frame, a caption and a badge image to typed fields. inflate
 * creates the layout and passes its root to bind. bind finds the three children by id, in order,
 * and throws a NullPointerException naming the first absent one.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class FrameBadgeBinding {
  /**
   * Returned by getRoot. bind casts the given root to ConstraintLayout, so a root of another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView badgeImage;

  private FrameBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView captionText, @NonNull ImageView badgeImage) {
    this.rootView = rootView;
    this.container = container;
    this.captionText = captionText;
    this.badgeImage = badgeImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added by hand when attachToParent is true; that step
    // requires a non-null parent.
    View root = inflater.inflate(LayoutIds.frameBadge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameBadgeBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress when the block is left, so the message names that
    // view. Views after the first missing one are never searched.
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = ViewIds.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.captionText;
      TextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.badgeImage;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      return new FrameBadgeBinding((ConstraintLayout) rootView, container, captionText,
          badgeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
