package com.dalrotia.mdp.androidLibs.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of the first section included in the section container. It has no views of its own to
 * look up; bind only wraps the included root.
 */
public final class FirstSectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FirstSectionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstSectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FirstSectionBinding((ConstraintLayout) rootView);
  }
}
