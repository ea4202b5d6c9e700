/*
 * Gives typed access to the layout_radio_view layout. inflate builds it and passes the root to
 * bind, which looks up radioTitle and then radioView. bind throws NullPointerException with the
 * resource name of the first one it cannot find.
 */
package com.dalrotia.mdp.androidLibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uikit.tabselector.TabSelector;

/**
 * Views of the radio page: a title above a tab selector. radioHolder is the root itself.
 */
public final class LayoutRadioViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind never looks this id up, so it can cause no missing-id error; the constructor fills it
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout radioHolder;

  @NonNull
  public final TextView radioTitle;

  @NonNull
  public final TabSelector radioView;

  private LayoutRadioViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView radioTitle,
      @NonNull TabSelector radioView) {
    this.rootView = rootView;
    this.radioHolder = rootView;
    this.radioTitle = radioTitle;
    this.radioView = radioView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRadioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. Attaching is done by addView below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_radio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRadioViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radioTitle;
      TextView radioTitle = rootView.findViewById(id);
      if (radioTitle == null) {
        break missingId;
      }
      id = R.id.radioView;
      TabSelector radioView = rootView.findViewById(id);
      if (radioView == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutRadioViewBinding((ConstraintLayout) rootView, radioTitle, radioView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
