/*
 * Binds the More page. inflate creates the layout and passes its root to bind, which requires six
 * views: the page header, the main menu list, and the social media sheet with its handle, close
 * button and list. bind builds an instance only when all six are found, checking them in a fixed
 * order. Otherwise it throws with the first missing id.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

/**
 * Views of the More page: header, menu grid, and the social media sheet with its handle and
 * list.
 */
public final class MorePageBinding {
  /**
   * Root of the page, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView moreMenu;

  @NonNull
  public final PageHeader pageHeader;

  /**
   * Declared as a plain View, so any view type with this id passes the check.
   */
  @NonNull
  public final View sheetCloseButton;

  @NonNull
  public final FrameLayout sheetHandle;

  @NonNull
  public final RecyclerView socialMediaMenu;

  @NonNull
  public final LinearLayout socialMediaSheet;

  /**
   * Private, so instances come only from bind with every view already located.
   */
  private MorePageBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView moreMenu,
      @NonNull PageHeader pageHeader, @NonNull View sheetCloseButton,
      @NonNull FrameLayout sheetHandle, @NonNull RecyclerView socialMediaMenu,
      @NonNull LinearLayout socialMediaSheet) {
    this.rootView = rootView;
    this.moreMenu = moreMenu;
    this.pageHeader = pageHeader;
    this.sheetCloseButton = sheetCloseButton;
    this.sheetHandle = sheetHandle;
    this.socialMediaMenu = socialMediaMenu;
    this.socialMediaSheet = socialMediaSheet;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MorePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the page root, which bind needs; it is attached by
    // hand afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.more_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MorePageBinding bind(@NonNull View rootView) {
    // Holds the current lookup's id; since moreMenu is checked first, a layout missing both lists
    // reports moreMenu.
    int id;
    missingId: {
      id = R.id.moreMenu;
      RecyclerView moreMenu = rootView.findViewById(id);
      if (moreMenu == null) {
        break missingId;
      }
      id = R.id.pageHeader;
      PageHeader pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }
      id = R.id.sheetCloseButton;
      View sheetCloseButton = rootView.findViewById(id);
      if (sheetCloseButton == null) {
        break missingId;
      }
      id = R.id.sheetHandle;
      FrameLayout sheetHandle = rootView.findViewById(id);
      if (sheetHandle == null) {
        break missingId;
      }
      id = R.id.socialMediaMenu;
      RecyclerView socialMediaMenu = rootView.findViewById(id);
      if (socialMediaMenu == null) {
        break missingId;
      }
      id = R.id.socialMediaSheet;
      LinearLayout socialMediaSheet = rootView.findViewById(id);
      if (socialMediaSheet == null) {
        break missingId;
      }
      // Throws ClassCastException if the page root is not a ConstraintLayout.
      return new MorePageBinding((ConstraintLayout) rootView, moreMenu, pageHeader,
          sheetCloseButton, sheetHandle, socialMediaMenu, socialMediaSheet);
    }
    // Reached only after a break; names the missing view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
