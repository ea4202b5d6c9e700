/*
 * Binds the auto_complete_selector layout, looking up the same six ids as the auto_complete
 * binding: arrow, icon, label, inner container, value text and icon frame. inflate creates the
 * layout and passes its root to bind, and bind also works on a root inflated by other means.
 * Lookups run in alphabetical order of the id names, and the first one that comes back null stops
 * bind with an exception naming that id. Every binding that is returned therefore holds all six
 * views, each fixed once at construction.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;

/**
 * Views of the auto-complete selector: its label above a framed box holding the icon, the
 * chosen value and the arrow.
 */
public final class AutoCompleteSelectorBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout whose top element is of another type
   * fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView autoCompleteArrow;

  @NonNull
  public final ImageView autoCompleteImage;

  @NonNull
  public final TextView autoCompleteLabel;

  @NonNull
  public final ConstraintLayout autoCompleteSelectorContainer;

  @NonNull
  public final TextView autoCompleteView;

  @NonNull
  public final FrameLayout iconFrame1;

  private AutoCompleteSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView autoCompleteArrow, @NonNull ImageView autoCompleteImage,
      @NonNull TextView autoCompleteLabel, @NonNull ConstraintLayout autoCompleteSelectorContainer,
      @NonNull TextView autoCompleteView, @NonNull FrameLayout iconFrame1) {
    this.rootView = rootView;
    this.autoCompleteArrow = autoCompleteArrow;
    this.autoCompleteImage = autoCompleteImage;
    this.autoCompleteLabel = autoCompleteLabel;
    this.autoCompleteSelectorContainer = autoCompleteSelectorContainer;
    this.autoCompleteView = autoCompleteView;
    this.iconFrame1 = iconFrame1;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToRoot false lets the inflater build layout parameters from parent
   * without adding the view. When attachToParent is true, the method adds the view itself, so
   * parent must then be non-null.
   */
  @NonNull
  public static AutoCompleteSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auto_complete_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoCompleteSelectorBinding bind(@NonNull View rootView) {
    // Holds whichever id is being looked up, so when a lookup breaks out of the block it
    // identifies the missing view.
    int id;
    missingId: {
      id = R.id.autoCompleteArrow;
      ImageView autoCompleteArrow = rootView.findViewById(id);
      if (autoCompleteArrow == null) {
        break missingId;
      }
      id = R.id.autoCompleteImage;
      ImageView autoCompleteImage = rootView.findViewById(id);
      if (autoCompleteImage == null) {
        break missingId;
      }
      id = R.id.autoCompleteLabel;
      TextView autoCompleteLabel = rootView.findViewById(id);
      if (autoCompleteLabel == null) {
        break missingId;
      }
      id = R.id.autoCompleteSelectorContainer;
      ConstraintLayout autoCompleteSelectorContainer = rootView.findViewById(id);
      if (autoCompleteSelectorContainer == null) {
        break missingId;
      }
      id = R.id.autoCompleteView;
      TextView autoCompleteView = rootView.findViewById(id);
      if (autoCompleteView == null) {
        break missingId;
      }
      id = R.id.iconFrame1;
      FrameLayout iconFrame1 = rootView.findViewById(id);
      if (iconFrame1 == null) {
        break missingId;
      }
      return new AutoCompleteSelectorBinding((ConstraintLayout) rootView, autoCompleteArrow,
          autoCompleteImage, autoCompleteLabel, autoCompleteSelectorContainer, autoCompleteView,
          iconFrame1);
    }
    // The id is turned into its resource name so the exception text names the view, for example
    // ending in id/iconFrame1 if only that frame is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
