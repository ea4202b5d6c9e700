/*
 * Binds the preferences screen: a page header plus title and text pairs for seat, meal, marital
 * status, email consent and e-statement. inflate builds the layout and passes its root to bind.
 * bind checks each view in turn and either returns the holder or throws an exception naming the
 * first missing id. preferencesMainLayout is the root itself rather than a child found by lookup.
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
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class PreferencesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView consentEmailText;

  @NonNull
  public final TextView consentEmailTitle;

  @NonNull
  public final TextView eStatementText;

  @NonNull
  public final TextView eStatementTitle;

  @NonNull
  public final TextView maritalText;

  @NonNull
  public final TextView maritalTitle;

  @NonNull
  public final TextView mealText;

  @NonNull
  public final TextView mealTitle;

  @NonNull
  public final PageHeader pageHeader;

  /**
   * Assigned from rootView in the constructor, so this field and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout preferencesMainLayout;

  @NonNull
  public final TextView seatText;

  @NonNull
  public final TextView seatTitle;

  /**
   * Takes eleven views plus the root, and ten of those views are TextViews. The argument order
   * must follow the field order, or text lands in the wrong view without any compile error.
   */
  private PreferencesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView consentEmailText, @NonNull TextView consentEmailTitle, @NonNull TextView eStatementText, @NonNull TextView eStatementTitle, @NonNull TextView maritalText, @NonNull TextView maritalTitle, @NonNull TextView mealText, @NonNull TextView mealTitle, @NonNull PageHeader pageHeader, @NonNull TextView seatText, @NonNull TextView seatTitle) {
    this.rootView = rootView;
    this.consentEmailText = consentEmailText;
    this.consentEmailTitle = consentEmailTitle;
    this.eStatementText = eStatementText;
    this.eStatementTitle = eStatementTitle;
    this.maritalText = maritalText;
    this.maritalTitle = maritalTitle;
    this.mealText = mealText;
    this.mealTitle = mealTitle;
    this.pageHeader = pageHeader;
    this.preferencesMainLayout = rootView;
    this.seatText = seatText;
    this.seatTitle = seatTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the result is the layout root, then calls addView itself. A null
   * parent with attachToParent true fails at addView.
   */
  @NonNull
  public static PreferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout. Otherwise the cast at the end throws, even
   * after every lookup has passed.
   */
  @NonNull
  public static PreferencesBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the constructor and leaves id set to the failed lookup. The checks run in
    // field order, so with both mealTitle and seatText absent the message names mealTitle.
    missingId: {
      id = R.id.consentEmailText;
      TextView consentEmailText = rootView.findViewById(id);
      if (consentEmailText == null) {
        break missingId;
      }
      id = R.id.consentEmailTitle;
      TextView consentEmailTitle = rootView.findViewById(id);
      if (consentEmailTitle == null) {
        break missingId;
      }
      id = R.id.eStatementText;
      TextView eStatementText = rootView.findViewById(id);
      if (eStatementText == null) {
        break missingId;
      }
      id = R.id.eStatementTitle;
      TextView eStatementTitle = rootView.findViewById(id);
      if (eStatementTitle == null) {
        break missingId;
      }
      id = R.id.maritalText;
      TextView maritalText = rootView.findViewById(id);
      if (maritalText == null) {
        break missingId;
      }
      id = R.id.maritalTitle;
      TextView maritalTitle = rootView.findViewById(id);
      if (maritalTitle == null) {
        break missingId;
      }
      id = R.id.mealText;
      TextView mealText = rootView.findViewById(id);
      if (mealText == null) {
        break missingId;
      }
      id = R.id.mealTitle;
      TextView mealTitle = rootView.findViewById(id);
      if (mealTitle == null) {
        break missingId;
      }
      id = R.id.pageHeader;
      PageHeader pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }
      id = R.id.seatText;
      TextView seatText = rootView.findViewById(id);
      if (seatText == null) {
        break missingId;
      }
      id = R.id.seatTitle;
      TextView seatTitle = rootView.findViewById(id);
      if (seatTitle == null) {
        break missingId;
      }
      return new PreferencesBinding((ConstraintLayout) rootView, consentEmailText, consentEmailTitle, eStatementText, eStatementTitle, maritalText, maritalTitle, mealText, mealTitle, pageHeader, seatText, seatTitle);
    }
    // The resource name gives the exception message a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
