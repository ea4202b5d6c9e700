/*
 * Binds a boarding pass card whose FrameLayout root holds two frame containers and two included
 * faces. bind finds each container, then finds the included front view and delegates to
 * LayoutBoardingpassFrontBinding.bind on it before looking up the back view and delegating to
 * LayoutBoardingpassBackBinding.bind. The result nests the two face bindings, so callers reach
 * face widgets through boardingPassFront and boardingPassBack rather than through this class's own
 * fields.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dalrotia.mdp.androidLibs.R;

/** A boarding pass card: the front and back faces that flip. */
public final class LayoutBoardingpassBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout cardFront;
  @NonNull
  public final FrameLayout cardBack;
  /**
   * Bound over the subtree of the view with id boardingPassFront, not over this card's root.
   */
  @NonNull
  public final LayoutBoardingpassFrontBinding boardingPassFront;
  @NonNull
  public final LayoutBoardingpassBackBinding boardingPassBack;

  private LayoutBoardingpassBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cardFront, @NonNull FrameLayout cardBack, @NonNull LayoutBoardingpassFrontBinding boardingPassFront, @NonNull LayoutBoardingpassBackBinding boardingPassBack) {
    this.rootView = rootView;
    this.cardFront = cardFront;
    this.cardBack = cardBack;
    this.boardingPassFront = boardingPassFront;
    this.boardingPassBack = boardingPassBack;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBoardingpassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_boardingpass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBoardingpassBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardFront;
      FrameLayout cardFront = rootView.findViewById(id);
      if (cardFront == null) {
        break missingId;
      }
      id = R.id.cardBack;
      FrameLayout cardBack = rootView.findViewById(id);
      if (cardBack == null) {
        break missingId;
      }
      id = R.id.boardingPassFront;
      View boardingPassFrontView = rootView.findViewById(id);
      if (boardingPassFrontView == null) {
        break missingId;
      }
      // A missing child inside the front face throws from the nested bind with that child's id;
      // this method's own break covers only the four ids looked up here.
      LayoutBoardingpassFrontBinding boardingPassFront = LayoutBoardingpassFrontBinding.bind(boardingPassFrontView);
      id = R.id.boardingPassBack;
      View boardingPassBackView = rootView.findViewById(id);
      if (boardingPassBackView == null) {
        break missingId;
      }
      LayoutBoardingpassBackBinding boardingPassBack = LayoutBoardingpassBackBinding.bind(boardingPassBackView);
      // Reached only after both nested binds returned, so a front-face failure means the back view
      // is never looked up.
      return new LayoutBoardingpassBinding((FrameLayout) rootView, cardFront, cardBack, boardingPassFront, boardingPassBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
