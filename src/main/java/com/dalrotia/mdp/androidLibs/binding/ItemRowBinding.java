/*
 * Binds an already inflated item-row tree, rooted at a ConstraintLayout, to typed fields for
 * twelve children. These are a SelectableRoundedImageView photo, six TextViews (title, subtitle,
 * label, value, badge and caption), an ImageView icon, three LinearLayout rows and a plain divider
 * View. Callers supply the tree to bind. bind resolves the children one at a time in a fixed
 * order, from photo through footer, and throws a NullPointerException naming the first id that is
 * absent.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.joooonho.SelectableRoundedImageView;

public final class ItemRowBinding {
  private final ConstraintLayout rootView;

  public final View divider;

  public final LinearLayout footerRow;

  public final LinearLayout detailsRow;

  public final TextView badge;

  public final TextView subtitle;

  public final TextView caption;

  public final ImageView icon;

  public final TextView label;

  public final TextView value;

  public final LinearLayout valueRow;

  public final SelectableRoundedImageView photo;

  public final TextView title;

  /**
   * Parameter order differs from the lookup order in bind, so the call there must pass arguments
   * in exactly this sequence; six parameters share the TextView type, so swapping two of them
   * would still compile.
   */
  private ItemRowBinding(ConstraintLayout rootView, View divider,
      LinearLayout footerRow, LinearLayout detailsRow, TextView badge,
      TextView subtitle, TextView caption, ImageView icon,
      TextView label, TextView value, LinearLayout valueRow,
      SelectableRoundedImageView photo, TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.footerRow = footerRow;
    this.detailsRow = detailsRow;
    this.badge = badge;
    this.subtitle = subtitle;
    this.caption = caption;
    this.icon = icon;
    this.label = label;
    this.value = value;
    this.valueRow = valueRow;
    this.photo = photo;
    this.title = title;
  }

  public static ItemRowBinding bind(View rootView) {
    int id;
    // id is set before every lookup, and a break leaves it holding the id of the view not found.
    // Example: if the layout lacks the badge, nine lookups succeed, id equals item_row_badge at
    // the break, and the message names that resource.
    missingId: {
      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_photo;
      SelectableRoundedImageView photo = (SelectableRoundedImageView) rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_subtitle;
      TextView subtitle = (TextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_details;
      LinearLayout detailsRow = (LinearLayout) rootView.findViewById(id);
      if (detailsRow == null) {
        break missingId;
      }

      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_label;
      TextView label = (TextView) rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_value;
      TextView value = (TextView) rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_value_row;
      LinearLayout valueRow = (LinearLayout) rootView.findViewById(id);
      if (valueRow == null) {
        break missingId;
      }

      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_divider;
      // The divider is not cast, so any view type with this id is accepted.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_badge;
      TextView badge = (TextView) rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_caption;
      TextView caption = (TextView) rootView.findViewById(id);
      if (caption == null) {
        break missingId;
      }

      id = com.dalrotia.mdp.androidLibs.ViewIds.item_row_footer;
      LinearLayout footerRow = (LinearLayout) rootView.findViewById(id);
      if (footerRow == null) {
        break missingId;
      }

      // The root cast runs only after all twelve lookups succeed; a root that is not a
      // ConstraintLayout then fails with ClassCastException.
      return new ItemRowBinding((ConstraintLayout) rootView, divider, footerRow, detailsRow, badge,
          subtitle, caption, icon, label, value, valueRow, photo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
