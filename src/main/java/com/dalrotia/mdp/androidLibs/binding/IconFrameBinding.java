/*
 * Holds typed references to an icon frame and its image inside a layout whose root must be a
 * LinearLayout. inflate loads the icon_frame layout and optionally adds it to the parent, then
 * bind resolves both children by id and throws on the first one absent.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dalrotia.mdp.androidLibs.R;

public final class IconFrameBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout iconFrame;

  @NonNull
  public final ImageView image;

  private IconFrameBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout iconFrame, @NonNull ImageView image) {
    this.rootView = rootView;
    this.iconFrame = iconFrame;
    this.image = image;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params from the parent,
    // while the attach is done separately below.
    View root = inflater.inflate(R.layout.icon_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconFrame;
      FrameLayout iconFrame = rootView.findViewById(id);
      if (iconFrame == null) {
        break missingId;
      }
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }
      // The cast throws a ClassCastException, not the NullPointerException below, if the root view
      // is not a LinearLayout.
      return new IconFrameBinding((LinearLayout) rootView, iconFrame, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
