/*
 * Binds an already inflated FrameLayout root and its ImageView child. bind looks the image up by
 * id and throws a NullPointerException naming that id if it is missing.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class FrameImageBinding {
  private final FrameLayout rootView;

  public final FrameLayout frame;

  public final ImageView image;

  private FrameImageBinding(FrameLayout rootView, FrameLayout frame, ImageView image) {
    this.rootView = rootView;
    this.frame = frame;
    this.image = image;
  }

  public static FrameImageBinding bind(View rootView) {
    // frame and rootView are the same view; the cast throws ClassCastException if the root is not
    // a FrameLayout.
    FrameLayout frame = (FrameLayout) rootView;

    int id = com.dalrotia.mdp.androidLibs.ViewIds.frame_image;
    ImageView image = (ImageView) rootView.findViewById(id);
    if (image == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FrameImageBinding((FrameLayout) rootView, frame, image);
  }
}
