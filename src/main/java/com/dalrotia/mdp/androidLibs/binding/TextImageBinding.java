/*
 * Gives typed access to the text_image layout. inflate builds the views, attaches them to the
 * parent only when asked, and hands the root to bind, which resolves the content text and top icon
 * by id and throws a NullPointerException naming the first one missing. The root must be a
 * ConstraintLayout and is returned by getRoot.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;

public final class TextImageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView topIcon;

  private TextImageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentText,
      @NonNull ImageView topIcon) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.topIcon = topIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the parent only supplies layout parameters, leaving attachment to
    // addView below.
    View root = inflater.inflate(R.layout.text_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.text_image_content_text;
      TextView contentText = (TextView) rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.text_image_top_icon;
      ImageView topIcon = (ImageView) rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      // Reached only when both children exist; a root of another type still fails here with
      // ClassCastException.
      return new TextImageBinding((ConstraintLayout) rootView, contentText, topIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
