/*
 * Gives typed access to the root and eight children of the large_header_form layout. Several
 * children share a type (two action buttons, two text inputs, two text views), so only their ids
 * tell them apart. inflate builds the views and hands the root to bind, which checks each child in
 * a fixed order. It either returns a complete binding or throws a NullPointerException naming the
 * first missing id. getRoot and contentLayout return the same ConstraintLayout.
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

public final class LargeHeaderFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextInput textInput;

  @NonNull
  public final TextView hint;

  @NonNull
  public final PageHeaderLarge pageHeader;

  /**
   * Not resolved by id: it is the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ActionButton secondaryButton;

  @NonNull
  public final TextInput secondaryInput;

  private LargeHeaderFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionButton actionButton, @NonNull TextView label, @NonNull TextInput textInput,
      @NonNull TextView hint, @NonNull PageHeaderLarge pageHeader,
      @NonNull ConstraintLayout contentLayout, @NonNull ActionButton secondaryButton,
      @NonNull TextInput secondaryInput) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.label = label;
    this.textInput = textInput;
    this.hint = hint;
    this.pageHeader = pageHeader;
    this.contentLayout = contentLayout;
    this.secondaryButton = secondaryButton;
    this.secondaryInput = secondaryInput;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargeHeaderFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the parent only shapes the layout parameters; attaching happens in
    // addView below, on request.
    View root = inflater.inflate(R.layout.large_header_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeHeaderFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.large_header_form_action_button;
      // Each cast relies on its id naming a view of the stated type; a mismatch throws
      // ClassCastException here rather than the missing-view error.
      ActionButton actionButton = (ActionButton) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.large_header_form_label;
      TextView label = (TextView) rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.large_header_form_text_input;
      TextInput textInput = (TextInput) rootView.findViewById(id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.large_header_form_hint;
      TextView hint = (TextView) rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.large_header_form_page_header;
      PageHeaderLarge pageHeader = (PageHeaderLarge) rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }

      // The root is cast only after the five lookups above succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException at this point.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.large_header_form_secondary_button;
      ActionButton secondaryButton = (ActionButton) rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.large_header_form_secondary_input;
      TextInput secondaryInput = (TextInput) rootView.findViewById(id);
      if (secondaryInput == null) {
        break missingId;
      }

      return new LargeHeaderFormBinding((ConstraintLayout) rootView, actionButton, label, textInput,
          hint, pageHeader, contentLayout, secondaryButton, secondaryInput);
    }
    // For example, if both secondary views are missing, id holds
    // large_header_form_secondary_button, the first of the two checked, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
