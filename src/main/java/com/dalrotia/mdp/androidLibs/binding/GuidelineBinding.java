/*
 * Wraps the guideline layout: inflate builds the view tree, and bind resolves a text view, two
 * Guideline views and two image views by id. bind throws a NullPointerException naming the first
 * id it cannot find. The root must be a ConstraintLayout, since bind casts it before storing it.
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
import androidx.constraintlayout.widget.Guideline;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class GuidelineBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textMediumButtonText;

  /**
   * Guideline views are ConstraintLayout helpers, but here they are required like any other view:
   * a layout without these ids fails bind.
   */
  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView imgStartMediumImage;

  @NonNull
  public final ImageView imgEndExpandView;

  private GuidelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textMediumButtonText, @NonNull Guideline guideline7,
      @NonNull Guideline guideline4, @NonNull ImageView imgStartMediumImage,
      @NonNull ImageView imgEndExpandView) {
    this.rootView = rootView;
    this.textMediumButtonText = textMediumButtonText;
    this.guideline7 = guideline7;
    this.guideline4 = guideline4;
    this.imgStartMediumImage = imgStartMediumImage;
    this.imgEndExpandView = imgEndExpandView;
  }

  @NonNull
  public static GuidelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so the call returns the layout root that bind casts;
    // parent only supplies layout parameters here.
    View root = inflater.inflate(LayoutIds.guideline, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelineBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the code after the labeled block can name the one that was
    // missing.
    int id;
    missingId: {
      id = ViewIds.text_medium_button_text;
      TextView textMediumButtonText = rootView.findViewById(id);
      if (textMediumButtonText == null) {
        break missingId;
      }

      id = ViewIds.guideline7;
      Guideline guideline7 = rootView.findViewById(id);
      if (guideline7 == null) {
        break missingId;
      }

      id = ViewIds.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = ViewIds.img_start_medium_image;
      ImageView imgStartMediumImage = rootView.findViewById(id);
      if (imgStartMediumImage == null) {
        break missingId;
      }

      id = ViewIds.img_end_expand_view;
      ImageView imgEndExpandView = rootView.findViewById(id);
      if (imgEndExpandView == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed, so a missing child is reported
      // before a root of the wrong class would be.
      return new GuidelineBinding((ConstraintLayout) rootView, textMediumButtonText, guideline7,
          guideline4, imgStartMediumImage, imgEndExpandView);
    }
    // Only reached via break; getResourceName gives a package:id/name string, for example one
    // ending in id/guideline4 when that guideline is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
