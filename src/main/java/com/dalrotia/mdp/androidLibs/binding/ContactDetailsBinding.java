/*
 * Binds the contact_details layout, which shows address, billing-address, email and mobile-number
 * fields as label and value text pairs under form headers and a page header. inflate creates the
 * layout and gives its root to bind. bind looks up every id in alphabetical order of the names and
 * stops with an exception at the first that is absent. The three flag fields are nested bindings
 * rather than plain views: bind finds the included view's root and wraps it with
 * IconFrameBinding.bind. The constructor receives the root separately from the 28 looked-up
 * children, and the root also serves as mainLayout.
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
import com.dalrotia.mdp.uikit.formheader.FormHeaderView;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

/**
 * Every public field is final and non-null once bind returns, so callers can set text on any label
 * or value without checks.
 */
public final class ContactDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding: its root is found by id in this layout, and its own children are reached
   * through IconFrameBinding.
   */
  @NonNull
  public final IconFrameBinding addressCountryFlag;

  @NonNull
  public final FormHeaderView addressHeader;

  @NonNull
  public final TextView addressLine1Label;

  @NonNull
  public final TextView addressLine1Value;

  @NonNull
  public final TextView addressLine2Label;

  @NonNull
  public final TextView addressLine2Value;

  /**
   * Same kind of nested binding as addressCountryFlag, but found under the baAddressCountryFlag
   * id, which the billing fields share as a prefix.
   */
  @NonNull
  public final IconFrameBinding baAddressCountryFlag;

  @NonNull
  public final TextView baCityLabel;

  @NonNull
  public final TextView baCityValue;

  @NonNull
  public final TextView baCountryLabel;

  @NonNull
  public final TextView baCountryValue;

  @NonNull
  public final TextView baStateLabel;

  @NonNull
  public final TextView baStateValue;

  @NonNull
  public final FormHeaderView billingAddressHeader;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final TextView cityValue;

  @NonNull
  public final TextView countryLabel;

  @NonNull
  public final TextView countryValue;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView emailValue;

  /**
   * Not looked up by id: the constructor assigns the root itself, so mainLayout and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Third nested flag binding, placed next to the mobile number label and value.
   */
  @NonNull
  public final IconFrameBinding mobileNumberFlag;

  @NonNull
  public final TextView mobileNumberLabel;

  @NonNull
  public final TextView mobileNumberValue;

  @NonNull
  public final PageHeader pageHeader;

  @NonNull
  public final TextView postCodeLabel;

  @NonNull
  public final TextView postCodeValue;

  @NonNull
  public final TextView stateLabel;

  @NonNull
  public final TextView stateValue;

  /**
   * There is no mainLayout parameter; the constructor fills that field from rootView.
   */
  private ContactDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull IconFrameBinding addressCountryFlag, @NonNull FormHeaderView addressHeader, @NonNull TextView addressLine1Label, @NonNull TextView addressLine1Value, @NonNull TextView addressLine2Label, @NonNull TextView addressLine2Value, @NonNull IconFrameBinding baAddressCountryFlag, @NonNull TextView baCityLabel, @NonNull TextView baCityValue, @NonNull TextView baCountryLabel, @NonNull TextView baCountryValue, @NonNull TextView baStateLabel, @NonNull TextView baStateValue, @NonNull FormHeaderView billingAddressHeader, @NonNull TextView cityLabel, @NonNull TextView cityValue, @NonNull TextView countryLabel, @NonNull TextView countryValue, @NonNull TextView emailLabel, @NonNull TextView emailValue, @NonNull IconFrameBinding mobileNumberFlag, @NonNull TextView mobileNumberLabel, @NonNull TextView mobileNumberValue, @NonNull PageHeader pageHeader, @NonNull TextView postCodeLabel, @NonNull TextView postCodeValue, @NonNull TextView stateLabel, @NonNull TextView stateValue) {
    this.rootView = rootView;
    this.addressCountryFlag = addressCountryFlag;
    this.addressHeader = addressHeader;
    this.addressLine1Label = addressLine1Label;
    this.addressLine1Value = addressLine1Value;
    this.addressLine2Label = addressLine2Label;
    this.addressLine2Value = addressLine2Value;
    this.baAddressCountryFlag = baAddressCountryFlag;
    this.baCityLabel = baCityLabel;
    this.baCityValue = baCityValue;
    this.baCountryLabel = baCountryLabel;
    this.baCountryValue = baCountryValue;
    this.baStateLabel = baStateLabel;
    this.baStateValue = baStateValue;
    this.billingAddressHeader = billingAddressHeader;
    this.cityLabel = cityLabel;
    this.cityValue = cityValue;
    this.countryLabel = countryLabel;
    this.countryValue = countryValue;
    this.emailLabel = emailLabel;
    this.emailValue = emailValue;
    // Assigned from the root, so any change made through mainLayout is a change to getRoot().
    this.mainLayout = rootView;
    this.mobileNumberFlag = mobileNumberFlag;
    this.mobileNumberLabel = mobileNumberLabel;
    this.mobileNumberValue = mobileNumberValue;
    this.pageHeader = pageHeader;
    this.postCodeLabel = postCodeLabel;
    this.postCodeValue = postCodeValue;
    this.stateLabel = stateLabel;
    this.stateValue = stateValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is used by the inflater only for layout parameters. When attachToParent is true, the
   * root is added to parent here, so parent must be non-null.
   */
  @NonNull
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailsBinding bind(@NonNull View rootView) {
    // Each step stores its id here before the lookup, so after a break this is the id that was not
    // found.
    int id;
    missingId: {
      // Lookups follow alphabetical order of the id names, so when several views are missing, the
      // error names the first one alphabetically.
      id = R.id.addressCountryFlag;
      View addressCountryFlagView = rootView.findViewById(id);
      if (addressCountryFlagView == null) {
        break missingId;
      }
      // Only the include root is checked here. Anything IconFrameBinding.bind requires of that
      // subtree is left to that method, and a failure there is not caught.
      IconFrameBinding addressCountryFlag = IconFrameBinding.bind(addressCountryFlagView);
      id = R.id.addressHeader;
      FormHeaderView addressHeader = rootView.findViewById(id);
      if (addressHeader == null) {
        break missingId;
      }
      id = R.id.addressLine1Label;
      TextView addressLine1Label = rootView.findViewById(id);
      if (addressLine1Label == null) {
        break missingId;
      }
      id = R.id.addressLine1Value;
      TextView addressLine1Value = rootView.findViewById(id);
      if (addressLine1Value == null) {
        break missingId;
      }
      id = R.id.addressLine2Label;
      TextView addressLine2Label = rootView.findViewById(id);
      if (addressLine2Label == null) {
        break missingId;
      }
      id = R.id.addressLine2Value;
      TextView addressLine2Value = rootView.findViewById(id);
      if (addressLine2Value == null) {
        break missingId;
      }
      id = R.id.baAddressCountryFlag;
      View baAddressCountryFlagView = rootView.findViewById(id);
      if (baAddressCountryFlagView == null) {
        break missingId;
      }
      // Same wrapping as for addressCountryFlag, done only after the null check so
      // IconFrameBinding.bind never receives null.
      IconFrameBinding baAddressCountryFlag = IconFrameBinding.bind(baAddressCountryFlagView);
      id = R.id.baCityLabel;
      TextView baCityLabel = rootView.findViewById(id);
      if (baCityLabel == null) {
        break missingId;
      }
      id = R.id.baCityValue;
      TextView baCityValue = rootView.findViewById(id);
      if (baCityValue == null) {
        break missingId;
      }
      id = R.id.baCountryLabel;
      TextView baCountryLabel = rootView.findViewById(id);
      if (baCountryLabel == null) {
        break missingId;
      }
      id = R.id.baCountryValue;
      TextView baCountryValue = rootView.findViewById(id);
      if (baCountryValue == null) {
        break missingId;
      }
      id = R.id.baStateLabel;
      TextView baStateLabel = rootView.findViewById(id);
      if (baStateLabel == null) {
        break missingId;
      }
      id = R.id.baStateValue;
      TextView baStateValue = rootView.findViewById(id);
      if (baStateValue == null) {
        break missingId;
      }
      id = R.id.billingAddressHeader;
      FormHeaderView billingAddressHeader = rootView.findViewById(id);
      if (billingAddressHeader == null) {
        break missingId;
      }
      id = R.id.cityLabel;
      TextView cityLabel = rootView.findViewById(id);
      if (cityLabel == null) {
        break missingId;
      }
      id = R.id.cityValue;
      TextView cityValue = rootView.findViewById(id);
      if (cityValue == null) {
        break missingId;
      }
      id = R.id.countryLabel;
      TextView countryLabel = rootView.findViewById(id);
      if (countryLabel == null) {
        break missingId;
      }
      id = R.id.countryValue;
      TextView countryValue = rootView.findViewById(id);
      if (countryValue == null) {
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
      id = R.id.mobileNumberFlag;
      View mobileNumberFlagView = rootView.findViewById(id);
      if (mobileNumberFlagView == null) {
        break missingId;
      }
      // The last nested flag; after this, only the mobile number texts, page header, post code and
      // state remain to be found.
      IconFrameBinding mobileNumberFlag = IconFrameBinding.bind(mobileNumberFlagView);
      id = R.id.mobileNumberLabel;
      TextView mobileNumberLabel = rootView.findViewById(id);
      if (mobileNumberLabel == null) {
        break missingId;
      }
      id = R.id.mobileNumberValue;
      TextView mobileNumberValue = rootView.findViewById(id);
      if (mobileNumberValue == null) {
        break missingId;
      }
      id = R.id.pageHeader;
      PageHeader pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }
      id = R.id.postCodeLabel;
      TextView postCodeLabel = rootView.findViewById(id);
      if (postCodeLabel == null) {
        break missingId;
      }
      id = R.id.postCodeValue;
      TextView postCodeValue = rootView.findViewById(id);
      if (postCodeValue == null) {
        break missingId;
      }
      id = R.id.stateLabel;
      TextView stateLabel = rootView.findViewById(id);
      if (stateLabel == null) {
        break missingId;
      }
      id = R.id.stateValue;
      TextView stateValue = rootView.findViewById(id);
      if (stateValue == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout, so a layout with another top-level type fails with a
      // ClassCastException after all lookups succeed.
      return new ContactDetailsBinding((ConstraintLayout) rootView, addressCountryFlag, addressHeader, addressLine1Label, addressLine1Value, addressLine2Label, addressLine2Value, baAddressCountryFlag, baCityLabel, baCityValue, baCountryLabel, baCountryValue, baStateLabel, baStateValue, billingAddressHeader, cityLabel, cityValue, countryLabel, countryValue, emailLabel, emailValue, mobileNumberFlag, mobileNumberLabel, mobileNumberValue, pageHeader, postCodeLabel, postCodeValue, stateLabel, stateValue);
    }
    // Turns the stored id into its resource name, for example one ending in id/postCodeValue, for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
