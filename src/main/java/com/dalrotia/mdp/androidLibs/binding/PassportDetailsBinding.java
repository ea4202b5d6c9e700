/*
 * Binds the passport details screen: a page header plus title and value text pairs for passport
 * number, nationality, country of issue, issue date and expiry date. inflate creates the layout
 * and hands its root to bind. bind checks each view by id and either builds the holder or throws
 * an exception naming the first missing id. The root also serves as mainLayout, so that field has
 * no lookup of its own.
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

public final class PassportDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countryOfIssueTitle;

  @NonNull
  public final TextView countryOfIssueValue;

  @NonNull
  public final TextView expiryDateTitle;

  @NonNull
  public final TextView expiryDateValue;

  @NonNull
  public final TextView issueDateTitle;

  @NonNull
  public final TextView issueDateValue;

  /**
   * This is the same object as rootView. The constructor assigns the root here instead of looking
   * it up, so this field cannot be missing.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView nationalityTitle;

  @NonNull
  public final TextView nationalityValue;

  @NonNull
  public final PageHeader pageHeader;

  @NonNull
  public final TextView passportNumberTitle;

  @NonNull
  public final TextView passportNumberValue;

  /**
   * mainLayout has no parameter of its own and is filled from rootView. Title and value views
   * share the TextView type, so a swapped argument would compile and put text in the wrong view.
   */
  private PassportDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView countryOfIssueTitle, @NonNull TextView countryOfIssueValue, @NonNull TextView expiryDateTitle, @NonNull TextView expiryDateValue, @NonNull TextView issueDateTitle, @NonNull TextView issueDateValue, @NonNull TextView nationalityTitle, @NonNull TextView nationalityValue, @NonNull PageHeader pageHeader, @NonNull TextView passportNumberTitle, @NonNull TextView passportNumberValue) {
    this.rootView = rootView;
    this.countryOfIssueTitle = countryOfIssueTitle;
    this.countryOfIssueValue = countryOfIssueValue;
    this.expiryDateTitle = expiryDateTitle;
    this.expiryDateValue = expiryDateValue;
    this.issueDateTitle = issueDateTitle;
    this.issueDateValue = issueDateValue;
    this.mainLayout = rootView;
    this.nationalityTitle = nationalityTitle;
    this.nationalityValue = nationalityValue;
    this.pageHeader = pageHeader;
    this.passportNumberTitle = passportNumberTitle;
    this.passportNumberValue = passportNumberValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so that the returned view is the layout root, then attaches it by
   * hand. parent must be non-null when attachToParent is true. There is no single-argument
   * overload here, so callers with no parent pass null and false themselves.
   */
  @NonNull
  public static PassportDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.passport_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks eleven views in alphabetical order of their ids and stops at the first one that is
   * absent. The root must be a ConstraintLayout, or the final cast fails even after every lookup
   * has passed.
   */
  @NonNull
  public static PassportDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early skips the constructor, and id still holds the id of the missing
    // view. For example, if only expiryDateValue is absent, the first three checks pass and the
    // message names expiryDateValue.
    missingId: {
      id = R.id.countryOfIssueTitle;
      TextView countryOfIssueTitle = rootView.findViewById(id);
      if (countryOfIssueTitle == null) {
        break missingId;
      }
      id = R.id.countryOfIssueValue;
      TextView countryOfIssueValue = rootView.findViewById(id);
      if (countryOfIssueValue == null) {
        break missingId;
      }
      id = R.id.expiryDateTitle;
      TextView expiryDateTitle = rootView.findViewById(id);
      if (expiryDateTitle == null) {
        break missingId;
      }
      id = R.id.expiryDateValue;
      TextView expiryDateValue = rootView.findViewById(id);
      if (expiryDateValue == null) {
        break missingId;
      }
      id = R.id.issueDateTitle;
      TextView issueDateTitle = rootView.findViewById(id);
      if (issueDateTitle == null) {
        break missingId;
      }
      id = R.id.issueDateValue;
      TextView issueDateValue = rootView.findViewById(id);
      if (issueDateValue == null) {
        break missingId;
      }
      id = R.id.nationalityTitle;
      TextView nationalityTitle = rootView.findViewById(id);
      if (nationalityTitle == null) {
        break missingId;
      }
      id = R.id.nationalityValue;
      TextView nationalityValue = rootView.findViewById(id);
      if (nationalityValue == null) {
        break missingId;
      }
      id = R.id.pageHeader;
      PageHeader pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }
      id = R.id.passportNumberTitle;
      TextView passportNumberTitle = rootView.findViewById(id);
      if (passportNumberTitle == null) {
        break missingId;
      }
      id = R.id.passportNumberValue;
      TextView passportNumberValue = rootView.findViewById(id);
      if (passportNumberValue == null) {
        break missingId;
      }
      return new PassportDetailsBinding((ConstraintLayout) rootView, countryOfIssueTitle, countryOfIssueValue, expiryDateTitle, expiryDateValue, issueDateTitle, issueDateValue, nationalityTitle, nationalityValue, pageHeader, passportNumberTitle, passportNumberValue);
    }
    // Converts the numeric id into its resource name so the exception text is readable instead of
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
