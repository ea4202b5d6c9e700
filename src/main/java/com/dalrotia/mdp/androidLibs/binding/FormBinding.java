/*
 * Wraps a form layout whose root is a RelativeLayout and gives typed access to its views: four
 * labels, two spinners, five text inputs, an action button, a page header, a tab selector and two
 * plain View elements. inflate creates the layout from the LayoutInflater, adds it to the parent
 * only when asked, and finishes in bind. bind searches the root for sixteen views by id in a fixed
 * sequence. It either builds the binding or throws a NullPointerException naming the first missing
 * id. Callers read the views through the public final fields and the root through getRoot.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabselector.TabSelector;

public final class FormBinding {
  /**
   * Stored so that getRoot can return it typed as RelativeLayout. bind casts to that type, so a
   * root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final Spinner firstSpinner;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  /**
   * Typed only as View, so no widget-specific methods are available without a cast; separator is
   * held the same way.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextInput firstInput;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final PageHeader pageHeader;

  @NonNull
  public final TabSelector tabSelector;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final Spinner secondSpinner;

  @NonNull
  public final View separator;

  @NonNull
  public final TextInput secondInput;

  @NonNull
  public final TextInput thirdInput;

  @NonNull
  public final TextInput fourthInput;

  @NonNull
  public final TextInput fifthInput;

  /**
   * Private, so a binding only exists after bind has found every view; each argument is stored as
   * given.
   */
  private FormBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleLabel,
      @NonNull Spinner firstSpinner, @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull View divider, @NonNull TextInput firstInput, @NonNull ActionButton actionButton,
      @NonNull PageHeader pageHeader, @NonNull TabSelector tabSelector,
      @NonNull TextView fourthLabel, @NonNull Spinner secondSpinner, @NonNull View separator,
      @NonNull TextInput secondInput, @NonNull TextInput thirdInput, @NonNull TextInput fourthInput,
      @NonNull TextInput fifthInput) {
    this.rootView = rootView;
    this.titleLabel = titleLabel;
    this.firstSpinner = firstSpinner;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.divider = divider;
    this.firstInput = firstInput;
    this.actionButton = actionButton;
    this.pageHeader = pageHeader;
    this.tabSelector = tabSelector;
    this.fourthLabel = fourthLabel;
    this.secondSpinner = secondSpinner;
    this.separator = separator;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.fourthInput = fourthInput;
    this.fifthInput = fifthInput;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can apply its layout parameters; attaching is left
    // to the check below.
    View root = inflater.inflate(LayoutIds.form, parent, false);
    // addView is called on parent here, so a null parent combined with attachToParent true fails
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when all sixteen lookups succeed. If two views were missing, say secondSpinner
   * and fifthInput, secondSpinner is reported, since the lookups after the first failure never
   * run.
   */
  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that its last value survives the break and is used to
    // build the error message.
    int id;
    // Leaves the block with the id of the first view that is missing.
    missingId: {
      id = ViewIds.titleLabel;
      TextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      id = ViewIds.firstSpinner;
      Spinner firstSpinner = rootView.findViewById(id);
      if (firstSpinner == null) {
        break missingId;
      }

      id = ViewIds.secondLabel;
      TextView secondLabel = rootView.findViewById(id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.thirdLabel;
      TextView thirdLabel = rootView.findViewById(id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.firstInput;
      // findViewById returns whatever view has this id, cast to the declared type. A view of
      // another class under this id causes a ClassCastException instead of the missing-view error.
      TextInput firstInput = rootView.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      ActionButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.pageHeader;
      PageHeader pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }

      id = ViewIds.tabSelector;
      TabSelector tabSelector = rootView.findViewById(id);
      if (tabSelector == null) {
        break missingId;
      }

      id = ViewIds.fourthLabel;
      TextView fourthLabel = rootView.findViewById(id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = ViewIds.secondSpinner;
      Spinner secondSpinner = rootView.findViewById(id);
      if (secondSpinner == null) {
        break missingId;
      }

      id = ViewIds.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = ViewIds.secondInput;
      TextInput secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = ViewIds.thirdInput;
      TextInput thirdInput = rootView.findViewById(id);
      if (thirdInput == null) {
        break missingId;
      }

      id = ViewIds.fourthInput;
      TextInput fourthInput = rootView.findViewById(id);
      if (fourthInput == null) {
        break missingId;
      }

      id = ViewIds.fifthInput;
      TextInput fifthInput = rootView.findViewById(id);
      if (fifthInput == null) {
        break missingId;
      }

      // The root cast here is the object that getRoot later hands back.
      return new FormBinding((RelativeLayout) rootView, titleLabel, firstSpinner, secondLabel,
          thirdLabel, divider, firstInput, actionButton, pageHeader, tabSelector, fourthLabel,
          secondSpinner, separator, secondInput, thirdInput, fourthInput, fifthInput);
    }
    // Resolves the int id to its resource name, so the message reads as a name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
