/*
 * Gives typed access to the launch page views. inflate creates the layout and passes its root to
 * bind, which looks up each of the six required views by id. bind builds an instance only when all
 * six are found; otherwise it throws with the name of the first missing one. Callers then read the
 * header, both field selectors, their titles and the confirm button straight from the public
 * fields, which never change after construction.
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
import com.dalrotia.mdp.uikit.customheader.CustomHeader;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;

/**
 * Views of the launch page: header, country and language selectors with their titles, and the
 * confirm button. mainLayout is the root itself.
 */
public final class LayoutMdpLaunchPageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionButton confirmButton;

  @NonNull
  public final TextView countryTitle;

  @NonNull
  public final FieldSelector fieldSelectorCountry;

  @NonNull
  public final FieldSelector fieldSelectorLanguage;

  @NonNull
  public final TextView languageTitle;

  @NonNull
  public final CustomHeader launchHeader;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Only bind calls this, after every argument has been found in the tree, so none of the stored
   * views is null.
   */
  private LayoutMdpLaunchPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionButton confirmButton, @NonNull TextView countryTitle,
      @NonNull FieldSelector fieldSelectorCountry, @NonNull FieldSelector fieldSelectorLanguage,
      @NonNull TextView languageTitle, @NonNull CustomHeader launchHeader) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.countryTitle = countryTitle;
    this.fieldSelectorCountry = fieldSelectorCountry;
    this.fieldSelectorLanguage = fieldSelectorLanguage;
    this.languageTitle = languageTitle;
    this.launchHeader = launchHeader;
    this.mainLayout = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMdpLaunchPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root instead of parent, so bind sees the
    // page itself; the root is attached by hand afterwards. attachToParent true with a null parent
    // fails in addView.
    View root = inflater.inflate(R.layout.layout_mdp_launch_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMdpLaunchPageBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break it names the view that was not
    // found; checks run in declaration order, starting with confirmButton.
    int id;
    missingId: {
      id = R.id.confirmButton;
      ActionButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.countryTitle;
      TextView countryTitle = rootView.findViewById(id);
      if (countryTitle == null) {
        break missingId;
      }
      id = R.id.fieldSelectorCountry;
      // Both selectors have the same type, so only their distinct ids keep the country and
      // language fields from being swapped.
      FieldSelector fieldSelectorCountry = rootView.findViewById(id);
      if (fieldSelectorCountry == null) {
        break missingId;
      }
      id = R.id.fieldSelectorLanguage;
      FieldSelector fieldSelectorLanguage = rootView.findViewById(id);
      if (fieldSelectorLanguage == null) {
        break missingId;
      }
      id = R.id.languageTitle;
      TextView languageTitle = rootView.findViewById(id);
      if (languageTitle == null) {
        break missingId;
      }
      id = R.id.launchHeader;
      CustomHeader launchHeader = rootView.findViewById(id);
      if (launchHeader == null) {
        break missingId;
      }
      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new LayoutMdpLaunchPageBinding((ConstraintLayout) rootView, confirmButton,
          countryTitle, fieldSelectorCountry, fieldSelectorLanguage, languageTitle, launchHeader);
    }
    // Turns the failing numeric id into its resource name for the message, for example one ending
    // in id/launchHeader when only the header is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
