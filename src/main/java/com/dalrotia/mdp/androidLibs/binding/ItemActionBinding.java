/*
 * Wraps the item action layout, a LinearLayout holding an action button, label, rounded image,
 * container and title. inflate builds it from LayoutIds.itemActionLayout and bind collects those
 * views, stopping at the first missing id with a NullPointerException that names it. No getRoot is
 * offered; rootLayout exposes the root.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.joooonho.SelectableRoundedImageView;

public final class ItemActionBinding {
  public final ActionButton actionButton;

  public final AppCompatTextView label;

  public final SelectableRoundedImageView image;

  private final LinearLayout rootView;

  /**
   * Same object as the private rootView: bind casts the root once and passes it for both.
   */
  public final LinearLayout rootLayout;

  public final LinearLayout container;

  public final TextView title;

  private ItemActionBinding(LinearLayout rootView, ActionButton actionButton,
      AppCompatTextView label, SelectableRoundedImageView image,
      LinearLayout rootLayout, LinearLayout container, TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.label = label;
    this.image = image;
    this.rootLayout = rootLayout;
    this.container = container;
    this.title = title;
  }

  /**
   * Inflates without attaching, then calls addView only when attachToParent is true, so a null
   * parent works only with false.
   */
  public static ItemActionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.itemActionLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemActionBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.itemActionButton;
      ActionButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.itemActionLabel;
      AppCompatTextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.itemActionImage;
      SelectableRoundedImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Not a lookup: the root itself is used, so a root that is not a LinearLayout throws
      // ClassCastException here, after the first three views are found and before container is
      // looked up.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = ViewIds.itemActionContainer;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.itemActionTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemActionBinding((LinearLayout) rootView, actionButton, label, image, rootLayout,
          container, title);
    }
    // getResourceName turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
