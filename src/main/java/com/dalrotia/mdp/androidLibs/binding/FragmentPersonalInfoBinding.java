/*
 * Gathers the personal info screen's page header and its label and value TextViews into one holder
 * for a caller to fill. inflate builds the layout and passes its root to bind. bind performs 23
 * lookups in alphabetical order of field name and constructs the binding only when all of them
 * succeed; otherwise the first absent id is reported by name in a NullPointerException. All fields
 * are final and set once by the private constructor, and nothing here writes text into them.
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

/**
 * Views of the personal information page: the page header and a label and value for each
 * profile field. mainLayout is the root itself.
 */
public final class FragmentPersonalInfoBinding {
  /**
   * Holds whatever view bind received, cast to ConstraintLayout; it is reached from outside
   * through getRoot or mainLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateOfBirthLabel;

  @NonNull
  public final TextView dateOfBirthValue;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView emailValue;

  @NonNull
  public final TextView firstNameLabel;

  @NonNull
  public final TextView firstNameValue;

  @NonNull
  public final TextView frequentFlyerNumberLabel;

  @NonNull
  public final TextView frequentFlyerNumberValue;

  @NonNull
  public final TextView frequentFlyerProgrammeLabel;

  @NonNull
  public final TextView frequentFlyerProgrammeValue;

  @NonNull
  public final TextView genderLabel;

  @NonNull
  public final TextView genderValue;

  @NonNull
  public final TextView lastNameLabel;

  @NonNull
  public final TextView lastNameValue;

  /**
   * It is copied from the root rather than found by id, so bind never fails on it and it has no
   * constructor parameter of its own.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView middleNameLabel;

  @NonNull
  public final TextView middleNameValue;

  @NonNull
  public final TextView nationalityLabel;

  @NonNull
  public final TextView nationalityValue;

  @NonNull
  public final PageHeader pageHeader;

  @NonNull
  public final TextView suffixLabel;

  @NonNull
  public final TextView suffixValue;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView titleValue;

  /**
   * Twenty-two of the parameters are TextView. Swapping a pair such as firstNameValue and
   * lastNameValue compiles and makes each field hold the other's view, so the order must match the
   * argument list in bind exactly.
   */
  private FragmentPersonalInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateOfBirthLabel, @NonNull TextView dateOfBirthValue,
      @NonNull TextView emailLabel, @NonNull TextView emailValue, @NonNull TextView firstNameLabel,
      @NonNull TextView firstNameValue, @NonNull TextView frequentFlyerNumberLabel,
      @NonNull TextView frequentFlyerNumberValue, @NonNull TextView frequentFlyerProgrammeLabel,
      @NonNull TextView frequentFlyerProgrammeValue, @NonNull TextView genderLabel,
      @NonNull TextView genderValue, @NonNull TextView lastNameLabel,
      @NonNull TextView lastNameValue, @NonNull TextView middleNameLabel,
      @NonNull TextView middleNameValue, @NonNull TextView nationalityLabel,
      @NonNull TextView nationalityValue, @NonNull PageHeader pageHeader,
      @NonNull TextView suffixLabel, @NonNull TextView suffixValue, @NonNull TextView titleLabel,
      @NonNull TextView titleValue) {
    this.rootView = rootView;
    this.dateOfBirthLabel = dateOfBirthLabel;
    this.dateOfBirthValue = dateOfBirthValue;
    this.emailLabel = emailLabel;
    this.emailValue = emailValue;
    this.firstNameLabel = firstNameLabel;
    this.firstNameValue = firstNameValue;
    this.frequentFlyerNumberLabel = frequentFlyerNumberLabel;
    this.frequentFlyerNumberValue = frequentFlyerNumberValue;
    this.frequentFlyerProgrammeLabel = frequentFlyerProgrammeLabel;
    this.frequentFlyerProgrammeValue = frequentFlyerProgrammeValue;
    this.genderLabel = genderLabel;
    this.genderValue = genderValue;
    this.lastNameLabel = lastNameLabel;
    this.lastNameValue = lastNameValue;
    this.mainLayout = rootView;
    this.middleNameLabel = middleNameLabel;
    this.middleNameValue = middleNameValue;
    this.nationalityLabel = nationalityLabel;
    this.nationalityValue = nationalityValue;
    this.pageHeader = pageHeader;
    this.suffixLabel = suffixLabel;
    this.suffixValue = suffixValue;
    this.titleLabel = titleLabel;
    this.titleValue = titleValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. attachToRoot stays false so the returned view is
    // the layout's own root, which bind needs to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_personal_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. Because the add happens before
      // bind, a failing bind leaves the unbound layout inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each failed check breaks out of this block, skipping the constructor call and falling
    // through to the throw.
    missingId: {
      id = R.id.dateOfBirthLabel;
      // findViewById searches the root and its descendants and casts to the declared type. A view
      // of another class under this id throws ClassCastException rather than the missing-view
      // error.
      TextView dateOfBirthLabel = rootView.findViewById(id);
      if (dateOfBirthLabel == null) {
        break missingId;
      }
      id = R.id.dateOfBirthValue;
      TextView dateOfBirthValue = rootView.findViewById(id);
      if (dateOfBirthValue == null) {
        break missingId;
      }
      id = R.id.emailLabel;
      TextView emailLabel = rootView.findViewById(id);
      if (emailLabel == null) {
        break missingId;
      }
      id = R.id.emailValue;
      TextView emailValue = rootView.findViewById(id);
      if (emailValue == null) {
        break missingId;
      }
      id = R.id.firstNameLabel;
      TextView firstNameLabel = rootView.findViewById(id);
      if (firstNameLabel == null) {
        break missingId;
      }
      id = R.id.firstNameValue;
      TextView firstNameValue = rootView.findViewById(id);
      if (firstNameValue == null) {
        break missingId;
      }
      id = R.id.frequentFlyerNumberLabel;
      TextView frequentFlyerNumberLabel = rootView.findViewById(id);
      if (frequentFlyerNumberLabel == null) {
        break missingId;
      }
      id = R.id.frequentFlyerNumberValue;
      TextView frequentFlyerNumberValue = rootView.findViewById(id);
      if (frequentFlyerNumberValue == null) {
        break missingId;
      }
      id = R.id.frequentFlyerProgrammeLabel;
      TextView frequentFlyerProgrammeLabel = rootView.findViewById(id);
      if (frequentFlyerProgrammeLabel == null) {
        break missingId;
      }
      id = R.id.frequentFlyerProgrammeValue;
      TextView frequentFlyerProgrammeValue = rootView.findViewById(id);
      if (frequentFlyerProgrammeValue == null) {
        break missingId;
      }
      id = R.id.genderLabel;
      TextView genderLabel = rootView.findViewById(id);
      if (genderLabel == null) {
        break missingId;
      }
      id = R.id.genderValue;
      TextView genderValue = rootView.findViewById(id);
      if (genderValue == null) {
        break missingId;
      }
      id = R.id.lastNameLabel;
      TextView lastNameLabel = rootView.findViewById(id);
      if (lastNameLabel == null) {
        break missingId;
      }
      id = R.id.lastNameValue;
      TextView lastNameValue = rootView.findViewById(id);
      if (lastNameValue == null) {
        break missingId;
      }
      id = R.id.middleNameLabel;
      TextView middleNameLabel = rootView.findViewById(id);
      if (middleNameLabel == null) {
        break missingId;
      }
      id = R.id.middleNameValue;
      TextView middleNameValue = rootView.findViewById(id);
      if (middleNameValue == null) {
        break missingId;
      }
      id = R.id.nationalityLabel;
      TextView nationalityLabel = rootView.findViewById(id);
      if (nationalityLabel == null) {
        break missingId;
      }
      id = R.id.nationalityValue;
      TextView nationalityValue = rootView.findViewById(id);
      if (nationalityValue == null) {
        break missingId;
      }
      id = R.id.pageHeader;
      // The only lookup not typed TextView. A view of another class under pageHeader throws
      // ClassCastException here.
      PageHeader pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }
      id = R.id.suffixLabel;
      TextView suffixLabel = rootView.findViewById(id);
      if (suffixLabel == null) {
        break missingId;
      }
      id = R.id.suffixValue;
      TextView suffixValue = rootView.findViewById(id);
      if (suffixValue == null) {
        break missingId;
      }
      id = R.id.titleLabel;
      TextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }
      id = R.id.titleValue;
      TextView titleValue = rootView.findViewById(id);
      if (titleValue == null) {
        break missingId;
      }
      // Reached only after all 23 lookups succeed. The root cast is unchecked, so a root that is
      // not a ConstraintLayout throws ClassCastException even with every child present.
      return new FragmentPersonalInfoBinding((ConstraintLayout) rootView, dateOfBirthLabel,
          dateOfBirthValue, emailLabel, emailValue, firstNameLabel, firstNameValue,
          frequentFlyerNumberLabel, frequentFlyerNumberValue, frequentFlyerProgrammeLabel,
          frequentFlyerProgrammeValue, genderLabel, genderValue, lastNameLabel, lastNameValue,
          middleNameLabel, middleNameValue, nationalityLabel, nationalityValue, pageHeader,
          suffixLabel, suffixValue, titleLabel, titleValue);
    }
    // With genderValue and titleValue both absent, the first eleven lookups pass and the twelfth,
    // genderValue, fails and breaks out. The message names only genderValue, because titleValue is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
