/*
 * Binds the loader dialog content. inflate creates the tree and hands the root to bind, which
 * requires five views: the close icon, the animation, its container, the message and the static
 * image. bind returns an instance only when all five exist, and otherwise throws naming the first
 * missing id. Callers then show, hide or fill these views through the public fields.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotia.mdp.androidLibs.R;

/**
 * Views of the loader dialog: background, close icon, animation or static image, and message.
 * mainBackgroundView is the root itself.
 */
public final class LoaderDialogBinding {
  /**
   * Root of the dialog content, handed out by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelAction;

  @NonNull
  public final LottieAnimationView loaderAnimation;

  @NonNull
  public final LinearLayout loaderContainer;

  @NonNull
  public final ConstraintLayout mainBackgroundView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView staticImg;

  /**
   * Private, so the five child views have always been located by bind before this runs.
   */
  private LoaderDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cancelAction,
      @NonNull LottieAnimationView loaderAnimation, @NonNull LinearLayout loaderContainer,
      @NonNull TextView messageText, @NonNull ImageView staticImg) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.loaderAnimation = loaderAnimation;
    this.loaderContainer = loaderContainer;
    this.mainBackgroundView = rootView;
    this.messageText = messageText;
    this.staticImg = staticImg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the dialog root itself; it is attached by hand afterwards, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.loader_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderDialogBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so a failure can be reported by resource name.
    int id;
    missingId: {
      id = R.id.cancelAction;
      ImageView cancelAction = rootView.findViewById(id);
      if (cancelAction == null) {
        break missingId;
      }
      id = R.id.loaderAnimation;
      LottieAnimationView loaderAnimation = rootView.findViewById(id);
      if (loaderAnimation == null) {
        break missingId;
      }
      id = R.id.loaderContainer;
      LinearLayout loaderContainer = rootView.findViewById(id);
      if (loaderContainer == null) {
        break missingId;
      }
      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }
      // Required as well as loaderAnimation, so binding fails if either image view is absent,
      // whichever one is shown at run time.
      id = R.id.staticImg;
      ImageView staticImg = rootView.findViewById(id);
      if (staticImg == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LoaderDialogBinding((ConstraintLayout) rootView, cancelAction, loaderAnimation,
          loaderContainer, messageText, staticImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
