/*
 * Binds an image-with-title layout: a ConstraintLayout root holding an ImageView image, a TextView
 * title, a second ImageView icon and a FrameLayout. inflate builds the tree and calls bind. bind
 * looks up the four children in the order image, title, icon, frame and throws a
 * NullPointerException naming the first one not found.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class ImageTextBinding2 {
  private final ConstraintLayout rootView;

  public final FrameLayout frame;

  public final ImageView icon;

  public final ImageView image;

  public final ConstraintLayout root;

  public final TextView title;

  private ImageTextBinding2(ConstraintLayout rootView, FrameLayout frame,
      ImageView icon, ImageView image, ConstraintLayout root,
      TextView title) {
    this.rootView = rootView;
    this.frame = frame;
    this.icon = icon;
    this.image = image;
    this.root = root;
    this.title = title;
  }

  public static ImageTextBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // This local root is the inflated view, not the root field; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageTextBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.image_text_image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The cast runs after the image lookup succeeds, so a missing image is reported before a
      // wrong root type would be.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = ViewIds.image_text_title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.image_text_icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.image_text_frame;
      FrameLayout frame = (FrameLayout) rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      // root is passed twice, so rootView and the public root field hold the same
      // ConstraintLayout.
      return new ImageTextBinding2(root, frame, icon, image, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
