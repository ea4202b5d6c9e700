/*
 * Binds a FrameLayout root and its single rounded image child. inflate builds the layout from
 * LayoutIds.roundedImage, and bind throws a NullPointerException naming the resource if the image
 * is absent.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.joooonho.SelectableRoundedImageView;

/** View binding for a frame holding a single rounded image. */
public final class RoundedImageBinding2 {

  private final FrameLayout rootView;
  /**
   * Same object as rootView; bind casts the view it receives for both fields.
   */
  public final FrameLayout rootLayout;
  public final SelectableRoundedImageView image;


  private RoundedImageBinding2(FrameLayout rootView, FrameLayout rootLayout,
      SelectableRoundedImageView image) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.image = image;
  }


  public FrameLayout getRoot() {
    return rootView;
  }


  public static RoundedImageBinding2 bind(View view) {
    // The cast runs before the lookup, so a root that is not a FrameLayout fails with
    // ClassCastException even when the image exists.
    FrameLayout rootLayout = (FrameLayout) view;

    int id = ViewIds.roundedImage;
    SelectableRoundedImageView image = view.findViewById(id);
    if (image == null) {
      String missing = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    FrameLayout rootView = (FrameLayout) view;
    return new RoundedImageBinding2(rootView, rootLayout, image);
  }


  public static RoundedImageBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // attachToRoot false makes inflate return the new view instead of root; root must be non-null
    // when attachToRoot is true.
    View view = inflater.inflate(LayoutIds.roundedImage, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }
}
