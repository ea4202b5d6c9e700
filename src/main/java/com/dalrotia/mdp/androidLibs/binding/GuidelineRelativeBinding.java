/*
 * Gives typed access to the root and seven children of the guideline_relative layout. inflate
 * builds the views, attaches them to the parent only on request, and passes the root to bind. bind
 * resolves each child by id and throws a NullPointerException naming the first one not found. When
 * every lookup succeeds it returns an instance whose public fields stay fixed; container and the
 * private root are the same view, cast to ConstraintLayout.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dalrotia.mdp.androidLibs.R;

public final class GuidelineRelativeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  /**
   * Not looked up by id: it is the root itself, and since the private root has no getter here,
   * this is how callers reach it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guide;

  @NonNull
  public final LinearLayout guidelineFrame;

  @NonNull
  public final ConstraintLayout infoFrame;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final RelativeLayout topIconFrame;

  private GuidelineRelativeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull ConstraintLayout container, @NonNull Guideline guide,
      @NonNull LinearLayout guidelineFrame, @NonNull ConstraintLayout infoFrame,
      @NonNull TextView infoText, @NonNull ImageView topIcon,
      @NonNull RelativeLayout topIconFrame) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.container = container;
    this.guide = guide;
    this.guidelineFrame = guidelineFrame;
    this.infoFrame = infoFrame;
    this.infoText = infoText;
    this.topIcon = topIcon;
    this.topIconFrame = topIconFrame;
  }

  @NonNull
  public static GuidelineRelativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still uses the parent for layout parameters but leaves attaching to the
    // addView call below.
    View root = inflater.inflate(R.layout.guideline_relative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelineRelativeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.guideline_relative_content_text;
      // findViewById searches the root and its descendants; if the view with this id is not a
      // TextView, the cast throws ClassCastException instead of the missing-view error below.
      TextView contentText = (TextView) rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      // Cast after the content text check, so a missing content text is reported before a wrong
      // root type would raise ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.guideline_relative_guide;
      Guideline guide = (Guideline) rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.guideline_relative_frame;
      LinearLayout guidelineFrame = (LinearLayout) rootView.findViewById(id);
      if (guidelineFrame == null) {
        break missingId;
      }

      id = R.id.guideline_relative_info_frame;
      ConstraintLayout infoFrame = (ConstraintLayout) rootView.findViewById(id);
      if (infoFrame == null) {
        break missingId;
      }

      id = R.id.guideline_relative_info_text;
      TextView infoText = (TextView) rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.guideline_relative_top_icon;
      ImageView topIcon = (ImageView) rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.guideline_relative_top_icon_frame;
      RelativeLayout topIconFrame = (RelativeLayout) rootView.findViewById(id);
      if (topIconFrame == null) {
        break missingId;
      }

      return new GuidelineRelativeBinding((ConstraintLayout) rootView, contentText, container,
          guide, guidelineFrame, infoFrame, infoText, topIcon, topIconFrame);
    }
    // id holds the lookup that failed; for example, if the guide and info text are both missing,
    // the message names guideline_relative_guide because it is checked first and the later lookups
    // are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
