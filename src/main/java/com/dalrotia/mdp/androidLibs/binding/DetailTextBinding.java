/*
 * Gives typed access to fifteen view fields of the detail_text layout: titles, price, date, icon,
 * label, a content frame, two layouts and six numbered detail texts. inflate creates the layout
 * and delegates to bind. bind checks each ID in a fixed order and stops at the first one that is
 * absent. All fields are final and are set once in the private constructor, so a binding always
 * refers to the views found when bind ran.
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

public final class DetailTextBinding {
  private final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView priceText;

  public final TextView dateText;

  public final ImageView iconImage;

  public final TextView labelText;

  public final FrameLayout contentFrame;

  public final ConstraintLayout containerLayout;

  public final ConstraintLayout innerLayout;

  public final TextView detailText1;

  public final TextView detailText2;

  public final TextView detailText3;

  public final TextView detailText4;

  public final TextView detailText5;

  public final TextView detailText6;

  private DetailTextBinding(ConstraintLayout rootView, TextView titleText,
      TextView subtitleText, TextView priceText, TextView dateText,
      ImageView iconImage, TextView labelText, FrameLayout contentFrame,
      ConstraintLayout containerLayout, ConstraintLayout innerLayout,
      TextView detailText1, TextView detailText2, TextView detailText3,
      TextView detailText4, TextView detailText5, TextView detailText6) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.dateText = dateText;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.contentFrame = contentFrame;
    this.containerLayout = containerLayout;
    this.innerLayout = innerLayout;
    this.detailText1 = detailText1;
    this.detailText2 = detailText2;
    this.detailText3 = detailText3;
    this.detailText4 = detailText4;
    this.detailText5 = detailText5;
    this.detailText6 = detailText6;
  }

  public static DetailTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is created unattached and then added with addView only when attachToParent is
    // true, so the parent still supplies layout params. With attachToParent true, a null parent
    // throws at addView.
    View root = inflater.inflate(LayoutIds.detail_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailTextBinding bind(View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // Lookups run in the order below, and id always holds the last ID tried, so when a check
      // fails the error reports the missing one. For example, if title_text and subtitle_text
      // exist but price_text does not, id equals ViewIds.price_text at the break and nothing after
      // it is looked up.
      id = ViewIds.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.price_text;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = ViewIds.date_text;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.label_text;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ViewIds.container_layout;
      ConstraintLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      // innerLayout is not looked up by ID; it is the root itself cast to ConstraintLayout. A root
      // of another type therefore throws ClassCastException here, before the detail texts are
      // checked, and innerLayout ends up as the same object as rootView.
      ConstraintLayout innerLayout = (ConstraintLayout) rootView;

      id = ViewIds.detail_text1;
      TextView detailText1 = rootView.findViewById(id);
      if (detailText1 == null) {
        break missingId;
      }

      id = ViewIds.detail_text2;
      TextView detailText2 = rootView.findViewById(id);
      if (detailText2 == null) {
        break missingId;
      }

      id = ViewIds.detail_text3;
      TextView detailText3 = rootView.findViewById(id);
      if (detailText3 == null) {
        break missingId;
      }

      id = ViewIds.detail_text4;
      TextView detailText4 = rootView.findViewById(id);
      if (detailText4 == null) {
        break missingId;
      }

      id = ViewIds.detail_text5;
      TextView detailText5 = rootView.findViewById(id);
      if (detailText5 == null) {
        break missingId;
      }

      id = ViewIds.detail_text6;
      TextView detailText6 = rootView.findViewById(id);
      if (detailText6 == null) {
        break missingId;
      }

      // The root is cast again here. Every lookup has succeeded by this point, so the returned
      // object holds no null view field.
      return new DetailTextBinding((ConstraintLayout) rootView, titleText, subtitleText, priceText,
          dateText, iconImage, labelText, contentFrame, containerLayout, innerLayout, detailText1,
          detailText2, detailText3, detailText4, detailText5, detailText6);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name for the message, and the thrown type is NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
