/*
 * Binds the layout_password_page layout to a header TextView and two TextInput views under a
 * ConstraintLayout root. inflate builds the layout and passes the root to bind. bind looks up the
 * three views by id in a fixed order and throws NullPointerException naming the first one missing.
 */
package com.dalrotia.mdp.androidLibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;

public final class LayoutPasswordPageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInput confirmPasswordInput;

  @NonNull
  public final TextInput passwordInput;

  @NonNull
  public final ConstraintLayout passwordInputHolder;

  @NonNull
  public final TextView passwordRegisterHeader;

  private LayoutPasswordPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextInput confirmPasswordInput, @NonNull TextInput passwordInput, @NonNull TextView passwordRegisterHeader) {
    this.rootView = rootView;
    this.confirmPasswordInput = confirmPasswordInput;
    this.passwordInput = passwordInput;
    this.passwordInputHolder = rootView;
    this.passwordRegisterHeader = passwordRegisterHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPasswordPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params. addView below does the attaching, so attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_password_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPasswordPageBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the missing view, so the order of the checks picks the reported
    // name.
    missingId: {
      id = R.id.confirmPasswordInput;
      TextInput confirmPasswordInput = rootView.findViewById(id);
      if (confirmPasswordInput == null) {
        break missingId;
      }
      id = R.id.passwordInput;
      TextInput passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }
      id = R.id.passwordRegisterHeader;
      TextView passwordRegisterHeader = rootView.findViewById(id);
      if (passwordRegisterHeader == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout, or this cast throws ClassCastException after the
      // lookups succeed.
      return new LayoutPasswordPageBinding((ConstraintLayout) rootView, confirmPasswordInput, passwordInput, passwordRegisterHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
