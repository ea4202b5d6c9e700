/*
 * Wraps a layout whose only view is an ImageView root, exposing it as both the root and image;
 * inflate creates it from the layout resource and bind only checks and casts it.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrotia.mdp.androidLibs.LayoutIds;

public final class ImageBinding2 {
  private final ImageView rootView;

  public final ImageView image;

  private ImageBinding2(ImageView rootView, ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  public ImageView getRoot() {
    return rootView;
  }

  public static ImageBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.single_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageBinding2 bind(View rootView) {
    // There are no children to look up, so a null root is rejected here by name; a non-ImageView
    // root fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView view = (ImageView) rootView;

    return new ImageBinding2((ImageView) rootView, view);
  }
}
