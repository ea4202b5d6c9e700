/*
 * Binds the custom_card layout: a LinearLayout root holding a rounded image, a text column with
 * title and description, and an action button. inflate creates the layout and hands the root to
 * bind. bind finds the five children in alphabetical order of the id names and throws at the first
 * one missing. The constructor then fills customCardLayout from the root rather than from a
 * lookup.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.joooonho.SelectableRoundedImageView;

/**
 * Views of the static card: image, title, description and action button. customCardLayout is
 * the root itself.
 */
public final class CustomCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionButton actionbutton;

  @NonNull
  public final TextView customCardDesc;

  @NonNull
  public final SelectableRoundedImageView customCardImage;

  /**
   * Not looked up: it is the same object as the root returned by getRoot().
   */
  @NonNull
  public final LinearLayout customCardLayout;

  @NonNull
  public final LinearLayout customCardTextLayout;

  @NonNull
  public final TextView customCardTitle;

  /**
   * Takes one argument fewer than there are view fields, because customCardLayout is filled from
   * rootView rather than passed in.
   */
  private CustomCardBinding(@NonNull LinearLayout rootView, @NonNull ActionButton actionbutton,
      @NonNull TextView customCardDesc, @NonNull SelectableRoundedImageView customCardImage,
      @NonNull LinearLayout customCardTextLayout, @NonNull TextView customCardTitle) {
    this.rootView = rootView;
    this.actionbutton = actionbutton;
    this.customCardDesc = customCardDesc;
    this.customCardImage = customCardImage;
    // Aliases the root, so layout changes through customCardLayout affect getRoot() too.
    this.customCardLayout = rootView;
    this.customCardTextLayout = customCardTextLayout;
    this.customCardTitle = customCardTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is added to parent only when attachToParent is true, and parent must then be
   * non-null. With false, parent only shapes the layout parameters.
   */
  @NonNull
  public static CustomCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionbutton;
      ActionButton actionbutton = rootView.findViewById(id);
      if (actionbutton == null) {
        break missingId;
      }
      id = R.id.customCardDesc;
      TextView customCardDesc = rootView.findViewById(id);
      if (customCardDesc == null) {
        break missingId;
      }
      id = R.id.customCardImage;
      SelectableRoundedImageView customCardImage = rootView.findViewById(id);
      if (customCardImage == null) {
        break missingId;
      }
      id = R.id.customCardTextLayout;
      LinearLayout customCardTextLayout = rootView.findViewById(id);
      if (customCardTextLayout == null) {
        break missingId;
      }
      id = R.id.customCardTitle;
      TextView customCardTitle = rootView.findViewById(id);
      if (customCardTitle == null) {
        break missingId;
      }
      // Requires the root to be a LinearLayout; the cast runs only after all five lookups succeed.
      return new CustomCardBinding((LinearLayout) rootView, actionbutton, customCardDesc,
          customCardImage, customCardTextLayout, customCardTitle);
    }
    // The id that broke the block is converted to its resource name, for example one ending in
    // id/customCardTitle, and reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
