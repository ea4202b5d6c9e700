/*
 * Binds the miles box. inflate creates the layout and passes its root to bind, which requires the
 * main view plus four text views for the miles and tier headers and values. bind returns an
 * instance when all five are found, or throws with the first missing id.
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
 * Views of the miles box: the tile and its miles and tier header/value pairs.
 */
public final class MilesBoxBinding {
  /**
   * Root of the inflated tree, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by its own id, not aliased to the root as in the other bindings, so bind fails if no
   * view inside the tree carries this id.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final TextView milesHeader;

  @NonNull
  public final TextView milesValue;

  @NonNull
  public final TextView tierHeader;

  @NonNull
  public final TextView tierValue;

  /**
   * Only bind calls this, with every view already found.
   */
  private MilesBoxBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout mainView,
      @NonNull TextView milesHeader, @NonNull TextView milesValue, @NonNull TextView tierHeader,
      @NonNull TextView tierValue) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.milesHeader = milesHeader;
    this.milesValue = milesValue;
    this.tierHeader = tierHeader;
    this.tierValue = tierValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MilesBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the box root; attaching happens afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.miles_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MilesBoxBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; mainView is checked first, so it is reported whenever it is
    // missing, whatever else is also absent.
    int id;
    missingId: {
      id = R.id.mainView;
      ConstraintLayout mainView = rootView.findViewById(id);
      if (mainView == null) {
        break missingId;
      }
      id = R.id.milesHeader;
      TextView milesHeader = rootView.findViewById(id);
      if (milesHeader == null) {
        break missingId;
      }
      id = R.id.milesValue;
      TextView milesValue = rootView.findViewById(id);
      if (milesValue == null) {
        break missingId;
      }
      id = R.id.tierHeader;
      TextView tierHeader = rootView.findViewById(id);
      if (tierHeader == null) {
        break missingId;
      }
      id = R.id.tierValue;
      TextView tierValue = rootView.findViewById(id);
      if (tierValue == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new MilesBoxBinding((ConstraintLayout) rootView, mainView, milesHeader, milesValue,
          tierHeader, tierValue);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
