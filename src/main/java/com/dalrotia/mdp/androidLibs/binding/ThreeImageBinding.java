/*
 * Binds the three_image layout and exposes its three ImageViews as final fields on a
 * ConstraintLayout root. inflate creates the layout and hands it to bind. bind resolves
 * first_image, second_image and third_image in that order and builds the binding only when all
 * three are present.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class ThreeImageBinding {
  private final ConstraintLayout rootView;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final ImageView thirdImage;

  private ThreeImageBinding(ConstraintLayout rootView, ImageView firstImage,
      ImageView secondImage, ImageView thirdImage) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
  }

  public static ThreeImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is created unattached and then added with addView only when attachToParent is
    // true, so the parent still supplies layout params. With attachToParent true, a null parent
    // throws at addView.
    View root = inflater.inflate(LayoutIds.three_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThreeImageBinding bind(View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // If first_image is found and second_image is absent, id holds ViewIds.second_image at the
      // break and third_image is never looked up.
      id = ViewIds.first_image;
      ImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.second_image;
      ImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.third_image;
      ImageView thirdImage = rootView.findViewById(id);
      if (thirdImage == null) {
        break missingId;
      }

      return new ThreeImageBinding((ConstraintLayout) rootView, firstImage, secondImage,
          thirdImage);
    }
    // The message names the resource rather than the number, because getResourceName maps the ID
    // back to its declared name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
