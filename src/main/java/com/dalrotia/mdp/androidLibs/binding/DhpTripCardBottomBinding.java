/*
 * Binds the dhp_trip_card_bottom layout, whose LinearLayout root holds a container with a header
 * row and three header texts. It also holds texts for the booking reference, passenger count and
 * class, two check-in rows, small and large, each with text and time, and an action button. Two
 * inflate overloads, one with no parent, both end in bind. bind looks up fifteen ids in layout
 * order rather than alphabetically, and throws at the first missing one. All fifteen are required,
 * so the layout must keep both check-in variants.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

/**
 * The lower part of a home trip card: booking reference, passengers, cabin, check-in and its button.
 */
public final class DhpTripCardBottomBinding {
  /**
   * Distinct from bottomLayerContainer, which is found by id; findViewById checks the root itself
   * first, so if the root carried that id both fields would be the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayerContainer;

  /**
   * Parent row of the three header texts below; each text is bound separately, so callers rarely
   * need the row except to change its visibility or layout as a whole.
   */
  @NonNull
  public final LinearLayout blayerHeaderRow;

  @NonNull
  public final TextView blayerHeader1;

  @NonNull
  public final TextView blayerHeader2;

  @NonNull
  public final TextView blayerHeader3;

  @NonNull
  public final TextView blayerPnr;

  @NonNull
  public final TextView blayerPaxCount;

  @NonNull
  public final TextView blayerClass;

  /**
   * The small check-in row; its text and time are the checkinText and checkinTime fields that
   * follow.
   */
  @NonNull
  public final LinearLayout checkinTextRowSmall;

  @NonNull
  public final TextView checkinText;

  @NonNull
  public final TextView checkinTime;

  /**
   * The large check-in row, bound alongside the small one; bind fails if either row or any of
   * their four texts is absent.
   */
  @NonNull
  public final LinearLayout checkinTextRowLrg;

  @NonNull
  public final TextView checkinTextLrg;

  @NonNull
  public final TextView checkinTimeLrg;

  /**
   * An ActionButton from the shared UI kit, found by the last lookup in bind.
   */
  @NonNull
  public final ActionButton blayerActionButton;

  /**
   * Receives the root plus fifteen looked-up views, in the same order bind finds them.
   */
  private DhpTripCardBottomBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomLayerContainer, @NonNull LinearLayout blayerHeaderRow, @NonNull TextView blayerHeader1, @NonNull TextView blayerHeader2, @NonNull TextView blayerHeader3, @NonNull TextView blayerPnr, @NonNull TextView blayerPaxCount, @NonNull TextView blayerClass, @NonNull LinearLayout checkinTextRowSmall, @NonNull TextView checkinText, @NonNull TextView checkinTime, @NonNull LinearLayout checkinTextRowLrg, @NonNull TextView checkinTextLrg, @NonNull TextView checkinTimeLrg, @NonNull ActionButton blayerActionButton) {
    this.rootView = rootView;
    this.bottomLayerContainer = bottomLayerContainer;
    this.blayerHeaderRow = blayerHeaderRow;
    this.blayerHeader1 = blayerHeader1;
    this.blayerHeader2 = blayerHeader2;
    this.blayerHeader3 = blayerHeader3;
    this.blayerPnr = blayerPnr;
    this.blayerPaxCount = blayerPaxCount;
    this.blayerClass = blayerClass;
    this.checkinTextRowSmall = checkinTextRowSmall;
    this.checkinText = checkinText;
    this.checkinTime = checkinTime;
    this.checkinTextRowLrg = checkinTextRowLrg;
    this.checkinTextLrg = checkinTextLrg;
    this.checkinTimeLrg = checkinTimeLrg;
    this.blayerActionButton = blayerActionButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root gets no parent-derived layout
   * parameters until it is added somewhere.
   */
  @NonNull
  public static DhpTripCardBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it after inflation.
   */
  @NonNull
  public static DhpTripCardBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dhp_trip_card_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DhpTripCardBottomBinding bind(@NonNull View rootView) {
    // Reassigned before each of the fifteen lookups, so it names the missing view when the block
    // is left early.
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = R.id.bottomLayerContainer;
      LinearLayout bottomLayerContainer = rootView.findViewById(id);
      if (bottomLayerContainer == null) {
        break missingId;
      }

      id = R.id.blayerHeaderRow;
      LinearLayout blayerHeaderRow = rootView.findViewById(id);
      if (blayerHeaderRow == null) {
        break missingId;
      }

      id = R.id.blayerHeader1;
      TextView blayerHeader1 = rootView.findViewById(id);
      if (blayerHeader1 == null) {
        break missingId;
      }

      id = R.id.blayerHeader2;
      TextView blayerHeader2 = rootView.findViewById(id);
      if (blayerHeader2 == null) {
        break missingId;
      }

      id = R.id.blayerHeader3;
      TextView blayerHeader3 = rootView.findViewById(id);
      if (blayerHeader3 == null) {
        break missingId;
      }

      id = R.id.blayerPnr;
      TextView blayerPnr = rootView.findViewById(id);
      if (blayerPnr == null) {
        break missingId;
      }

      id = R.id.blayerPaxCount;
      TextView blayerPaxCount = rootView.findViewById(id);
      if (blayerPaxCount == null) {
        break missingId;
      }

      id = R.id.blayerClass;
      TextView blayerClass = rootView.findViewById(id);
      if (blayerClass == null) {
        break missingId;
      }

      id = R.id.checkinTextRowSmall;
      LinearLayout checkinTextRowSmall = rootView.findViewById(id);
      if (checkinTextRowSmall == null) {
        break missingId;
      }

      id = R.id.checkinText;
      TextView checkinText = rootView.findViewById(id);
      if (checkinText == null) {
        break missingId;
      }

      id = R.id.checkinTime;
      TextView checkinTime = rootView.findViewById(id);
      if (checkinTime == null) {
        break missingId;
      }

      id = R.id.checkinTextRowLrg;
      LinearLayout checkinTextRowLrg = rootView.findViewById(id);
      if (checkinTextRowLrg == null) {
        break missingId;
      }

      id = R.id.checkinTextLrg;
      TextView checkinTextLrg = rootView.findViewById(id);
      if (checkinTextLrg == null) {
        break missingId;
      }

      id = R.id.checkinTimeLrg;
      TextView checkinTimeLrg = rootView.findViewById(id);
      if (checkinTimeLrg == null) {
        break missingId;
      }

      id = R.id.blayerActionButton;
      ActionButton blayerActionButton = rootView.findViewById(id);
      if (blayerActionButton == null) {
        break missingId;
      }

      // All lookups succeeded; the root is cast to LinearLayout, so a layout with a different top
      // element ends in ClassCastException.
      return new DhpTripCardBottomBinding((LinearLayout) rootView, bottomLayerContainer, blayerHeaderRow, blayerHeader1, blayerHeader2, blayerHeader3, blayerPnr, blayerPaxCount, blayerClass, checkinTextRowSmall, checkinText, checkinTime, checkinTextRowLrg, checkinTextLrg, checkinTimeLrg, blayerActionButton);
    }
    // getResourceName yields the full id name, for example one ending in id/checkinTimeLrg if only
    // the large time text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
