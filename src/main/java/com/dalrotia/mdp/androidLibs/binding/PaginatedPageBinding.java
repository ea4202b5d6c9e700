/*
 * Binds the enrollment page layout R.layout.enroll_page, resolving its nine children through R.id
 * directly rather than through the LayoutIds and ViewIds constants. inflate builds the layout and
 * hands its root to bind. bind collects the children into final fields, or throws a
 * NullPointerException naming the first absent id. getRoot() returns the root ConstraintLayout,
 * while registerView is a separate ConstraintLayout child.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.pagination.PaginationSelector;

public final class PaginatedPageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout datePickerView;

  @NonNull
  public final PageHeader registerHeader;

  @NonNull
  public final TextView registerLabelView;

  @NonNull
  public final PaginationSelector registerPagination;

  @NonNull
  public final ActionButton registerPrimaryButton;

  @NonNull
  public final ScrollView registerScrollView;

  @NonNull
  public final ActionButton registerSecondaryButton;

  /**
   * A child ConstraintLayout found by R.id.registerView, distinct from the root returned by
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout registerView;

  @NonNull
  public final LinearLayout registerViewToInject;

  private PaginatedPageBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout datePickerView, @NonNull PageHeader registerHeader, @NonNull TextView registerLabelView, @NonNull PaginationSelector registerPagination, @NonNull ActionButton registerPrimaryButton, @NonNull ScrollView registerScrollView, @NonNull ActionButton registerSecondaryButton, @NonNull ConstraintLayout registerView, @NonNull LinearLayout registerViewToInject) {
    this.rootView = rootView;
    this.datePickerView = datePickerView;
    this.registerHeader = registerHeader;
    this.registerLabelView = registerLabelView;
    this.registerPagination = registerPagination;
    this.registerPrimaryButton = registerPrimaryButton;
    this.registerScrollView = registerScrollView;
    this.registerSecondaryButton = registerSecondaryButton;
    this.registerView = registerView;
    this.registerViewToInject = registerViewToInject;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginatedPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.enroll_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginatedPageBinding bind(@NonNull View rootView) {
    // Holds the resource id of the lookup in progress, so after an early exit from the labeled
    // block it still names the view that was absent.
    int id;
    // Each failed lookup breaks out of this block, while success returns from inside it, so the
    // code after the block runs only on failure. For example, if registerPagination is absent, id
    // is R.id.registerPagination at the break and the message names it.
    missingId: {
      id = R.id.datePickerView;
      LinearLayout datePickerView = rootView.findViewById(id);
      if (datePickerView == null) {
        break missingId;
      }
      id = R.id.registerHeader;
      PageHeader registerHeader = rootView.findViewById(id);
      if (registerHeader == null) {
        break missingId;
      }
      id = R.id.registerLabelView;
      TextView registerLabelView = rootView.findViewById(id);
      if (registerLabelView == null) {
        break missingId;
      }
      id = R.id.registerPagination;
      PaginationSelector registerPagination = rootView.findViewById(id);
      if (registerPagination == null) {
        break missingId;
      }
      id = R.id.registerPrimaryButton;
      ActionButton registerPrimaryButton = rootView.findViewById(id);
      if (registerPrimaryButton == null) {
        break missingId;
      }
      id = R.id.registerScrollView;
      ScrollView registerScrollView = rootView.findViewById(id);
      if (registerScrollView == null) {
        break missingId;
      }
      id = R.id.registerSecondaryButton;
      ActionButton registerSecondaryButton = rootView.findViewById(id);
      if (registerSecondaryButton == null) {
        break missingId;
      }
      id = R.id.registerView;
      ConstraintLayout registerView = rootView.findViewById(id);
      if (registerView == null) {
        break missingId;
      }
      id = R.id.registerViewToInject;
      LinearLayout registerViewToInject = rootView.findViewById(id);
      if (registerViewToInject == null) {
        break missingId;
      }
      // All nine children were found, so the root cast is the only step left that can fail, with
      // ClassCastException.
      return new PaginatedPageBinding((ConstraintLayout) rootView, datePickerView, registerHeader, registerLabelView, registerPagination, registerPrimaryButton, registerScrollView, registerSecondaryButton, registerView, registerViewToInject);
    }
    // Reached only through a break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
