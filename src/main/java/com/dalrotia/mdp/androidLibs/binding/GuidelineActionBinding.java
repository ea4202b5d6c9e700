/*
 * Gives typed access to the root and six required children of the guideline_action layout. inflate
 * builds the views, attaches them to the parent only on request, and hands the root to bind. bind
 * resolves each child by id in a fixed order and either returns a complete binding or throws a
 * NullPointerException naming the first missing id. The root is never looked up by id: it is cast
 * to ConstraintLayout and stored both privately and as container.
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

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

public final class GuidelineActionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private root; with no getter declared here, this field is the public handle
   * to the root view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final Guideline guide;

  @NonNull
  public final ConstraintLayout guidelineFrame;

  @NonNull
  public final ActionButton submitButton;

  @NonNull
  public final ImageView topIcon;

  private GuidelineActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView contentText,
      @NonNull Guideline endGuide, @NonNull Guideline guide,
      @NonNull ConstraintLayout guidelineFrame, @NonNull ActionButton submitButton,
      @NonNull ImageView topIcon) {
    this.rootView = rootView;
    this.container = container;
    this.contentText = contentText;
    this.endGuide = endGuide;
    this.guide = guide;
    this.guidelineFrame = guidelineFrame;
    this.submitButton = submitButton;
    this.topIcon = topIcon;
  }

  @NonNull
  public static GuidelineActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view while it still uses the parent to
    // build layout parameters; addView below attaches only when asked.
    View root = inflater.inflate(R.layout.guideline_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelineActionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with a ClassCastException, before any
      // child lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.guideline_action_content_text;
      TextView contentText = (TextView) rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.guideline_action_end_guide;
      Guideline endGuide = (Guideline) rootView.findViewById(id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.guideline_action_guide;
      Guideline guide = (Guideline) rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.guideline_action_frame;
      ConstraintLayout guidelineFrame = (ConstraintLayout) rootView.findViewById(id);
      if (guidelineFrame == null) {
        break missingId;
      }

      id = R.id.guideline_action_submit_button;
      ActionButton submitButton = (ActionButton) rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.guideline_action_top_icon;
      ImageView topIcon = (ImageView) rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      return new GuidelineActionBinding((ConstraintLayout) rootView, container, contentText,
          endGuide, guide, guidelineFrame, submitButton, topIcon);
    }
    // Reached only by a break, so id holds the lookup that returned null; for example, with the
    // content text present and the end guide absent, id is guideline_action_end_guide and the four
    // later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
