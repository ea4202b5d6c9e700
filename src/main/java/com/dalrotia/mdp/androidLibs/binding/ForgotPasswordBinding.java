/*
 * Gathers the views of the forgot_password layout: an emailInput TextInput, two description texts
 * and a label, a PageHeaderLarge, an inner ConstraintLayout, and the ActionButtons sendEmail and
 * goToHome. inflate builds the layout and hands its root to bind, which must find every view and
 * otherwise throws NullPointerException naming the first absent id. The binding attaches no
 * listeners and reads no input; it only stores references for the caller.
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
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uikit.pageheaderlarge.PageHeaderLarge;

/**
 * The eight child views are public final fields, and the root is private and exposed only through
 * getRoot.
 */
public final class ForgotPasswordBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInput emailInput;

  @NonNull
  public final TextView forgotPasswordDescription1;

  @NonNull
  public final TextView forgotPasswordDescription2;

  @NonNull
  public final TextView forgotPasswordLabel;

  @NonNull
  public final PageHeaderLarge forgotPasswordPageHeader;

  @NonNull
  public final ConstraintLayout forgotPasswordView;

  @NonNull
  public final ActionButton goToHome;

  @NonNull
  public final ActionButton sendEmail;

  private ForgotPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull TextInput emailInput, @NonNull TextView forgotPasswordDescription1, @NonNull TextView forgotPasswordDescription2, @NonNull TextView forgotPasswordLabel, @NonNull PageHeaderLarge forgotPasswordPageHeader, @NonNull ConstraintLayout forgotPasswordView, @NonNull ActionButton goToHome, @NonNull ActionButton sendEmail) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.forgotPasswordDescription1 = forgotPasswordDescription1;
    this.forgotPasswordDescription2 = forgotPasswordDescription2;
    this.forgotPasswordLabel = forgotPasswordLabel;
    this.forgotPasswordPageHeader = forgotPasswordPageHeader;
    this.forgotPasswordView = forgotPasswordView;
    this.goToHome = goToHome;
    this.sendEmail = sendEmail;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here; pass null and false to get a detached root. With
   * attachToParent true, parent must be non-null.
   */
  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id left at that view's id, skipping the
    // constructor and falling through to the throw below.
    missingId: {
      id = R.id.emailInput;
      // findViewById casts to the declared UI kit types, so a different class under the same id
      // throws ClassCastException rather than the missing-view error.
      TextInput emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }
      id = R.id.forgotPasswordDescription1;
      TextView forgotPasswordDescription1 = rootView.findViewById(id);
      if (forgotPasswordDescription1 == null) {
        break missingId;
      }
      id = R.id.forgotPasswordDescription2;
      TextView forgotPasswordDescription2 = rootView.findViewById(id);
      if (forgotPasswordDescription2 == null) {
        break missingId;
      }
      id = R.id.forgotPasswordLabel;
      TextView forgotPasswordLabel = rootView.findViewById(id);
      if (forgotPasswordLabel == null) {
        break missingId;
      }
      id = R.id.forgotPasswordPageHeader;
      PageHeaderLarge forgotPasswordPageHeader = rootView.findViewById(id);
      if (forgotPasswordPageHeader == null) {
        break missingId;
      }
      id = R.id.forgotPasswordView;
      ConstraintLayout forgotPasswordView = rootView.findViewById(id);
      if (forgotPasswordView == null) {
        break missingId;
      }
      id = R.id.goToHome;
      ActionButton goToHome = rootView.findViewById(id);
      if (goToHome == null) {
        break missingId;
      }
      id = R.id.sendEmail;
      ActionButton sendEmail = rootView.findViewById(id);
      if (sendEmail == null) {
        break missingId;
      }
      return new ForgotPasswordBinding((ConstraintLayout) rootView, emailInput, forgotPasswordDescription1, forgotPasswordDescription2, forgotPasswordLabel, forgotPasswordPageHeader, forgotPasswordView, goToHome, sendEmail);
    }
    // If goToHome is the first absent view, the six lookups before it pass, sendEmail is never
    // checked, and the message ends in id/goToHome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
