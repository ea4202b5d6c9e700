/*
 * Wraps the splash screen layout. inflate builds the view tree and hands the root to bind, which
 * checks that the single required text view exists. bind then returns an instance, or throws with
 * that id's resource name.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;

/**
 * Views of the splash screen: the centred text on its background. mainBackground is the root
 * itself.
 */
public final class LayoutMdpSplashScreenViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView centerTextView;

  @NonNull
  public final ConstraintLayout mainBackground;

  /**
   * Only bind calls this, with a text view already found under rootView.
   */
  private LayoutMdpSplashScreenViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView centerTextView) {
    this.rootView = rootView;
    this.centerTextView = centerTextView;
    this.mainBackground = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMdpSplashScreenViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root, which bind needs; the root is
    // attached manually afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_mdp_splash_screen_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMdpSplashScreenViewBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so the message after a break names it.
    int id;
    missingId: {
      id = R.id.centerTextView;
      TextView centerTextView = rootView.findViewById(id);
      if (centerTextView == null) {
        break missingId;
      }
      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new LayoutMdpSplashScreenViewBinding((ConstraintLayout) rootView, centerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
