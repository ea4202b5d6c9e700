/*
 * Holds typed references to the fragment_login screen: email and password TextInputs, the login
 * and register ActionButtons, the forgotPwd and continueAsGuest texts, the bottom button row, a
 * large page header, and a warning card with its message. inflate builds the layout and passes its
 * root to bind, which looks up ten views in order and throws for the first missing one. loginPage
 * is not looked up at all; the constructor sets it to the root, so loginPage and getRoot return
 * the same object.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uikit.pageheaderlarge.PageHeaderLarge;

public final class FragmentLoginBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonLayout;

  @NonNull
  public final TextView continueAsGuest;

  @NonNull
  public final TextInput email;

  @NonNull
  public final TextView forgotPwd;

  @NonNull
  public final ActionButton login;

  /**
   * Same object as rootView. bind makes no lookup for it, so it can never be the view reported
   * missing.
   */
  @NonNull
  public final ConstraintLayout loginPage;

  @NonNull
  public final PageHeaderLarge pageHeaderLarge;

  @NonNull
  public final TextInput password;

  @NonNull
  public final ActionButton register;

  @NonNull
  public final CardView warningCardView;

  @NonNull
  public final TextView warningMessage;

  /**
   * The constructor takes one parameter fewer than there are fields, because loginPage is filled
   * from rootView. email and password are both TextInput, so swapping them here compiles and
   * silently crosses the two fields.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomButtonLayout, @NonNull TextView continueAsGuest, @NonNull TextInput email, @NonNull TextView forgotPwd, @NonNull ActionButton login, @NonNull PageHeaderLarge pageHeaderLarge, @NonNull TextInput password, @NonNull ActionButton register, @NonNull CardView warningCardView, @NonNull TextView warningMessage) {
    this.rootView = rootView;
    this.bottomButtonLayout = bottomButtonLayout;
    this.continueAsGuest = continueAsGuest;
    this.email = email;
    this.forgotPwd = forgotPwd;
    this.login = login;
    this.loginPage = rootView;
    this.pageHeaderLarge = pageHeaderLarge;
    this.password = password;
    this.register = register;
    this.warningCardView = warningCardView;
    this.warningMessage = warningMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params. Keeping attachToRoot false returns the layout's own
    // root, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. The view is added before bind, so if
      // bind throws, it stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomButtonLayout;
      LinearLayout bottomButtonLayout = rootView.findViewById(id);
      if (bottomButtonLayout == null) {
        break missingId;
      }
      id = R.id.continueAsGuest;
      TextView continueAsGuest = rootView.findViewById(id);
      if (continueAsGuest == null) {
        break missingId;
      }
      id = R.id.email;
      TextInput email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }
      id = R.id.forgotPwd;
      TextView forgotPwd = rootView.findViewById(id);
      if (forgotPwd == null) {
        break missingId;
      }
      id = R.id.login;
      ActionButton login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }
      id = R.id.pageHeaderLarge;
      PageHeaderLarge pageHeaderLarge = rootView.findViewById(id);
      if (pageHeaderLarge == null) {
        break missingId;
      }
      id = R.id.password;
      TextInput password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }
      id = R.id.register;
      ActionButton register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }
      id = R.id.warningCardView;
      // The warning card is found like any other view; nothing here shows or hides it.
      CardView warningCardView = rootView.findViewById(id);
      if (warningCardView == null) {
        break missingId;
      }
      id = R.id.warningMessage;
      TextView warningMessage = rootView.findViewById(id);
      if (warningMessage == null) {
        break missingId;
      }
      return new FragmentLoginBinding((ConstraintLayout) rootView, bottomButtonLayout, continueAsGuest, email, forgotPwd, login, pageHeaderLarge, password, register, warningCardView, warningMessage);
    }
    // If password is the first absent view, the six lookups before it succeed and the message
    // names password. register and the warning views are then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
