/*
 * Gives typed references to the views of the profile_header layout, a CoordinatorLayout root
 * holding tiles, text views, toolbar parts, boxes, a button and scrolling containers. inflate
 * builds the tree from that layout and hands its root to bind. bind finds each of 27 children by
 * ID and builds the binding only if all exist; otherwise it throws, naming the first missing ID.
 * Lookups run in alphabetical order of the field names, and that order decides which ID is
 * reported when several are absent. The private constructor is reachable only from bind, so every
 * instance has all fields non-null.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.expiringMilesBox.ExpiringMilesBox;
import com.dalrotia.mdp.uikit.milesbox.MilesBox;
import com.dalrotia.mdp.uikit.profiletile.ProfileTile;
import com.google.android.material.appbar.AppBarLayout;
import com.joooonho.SelectableRoundedImageView;

public final class ProfileHeaderBinding {
  /**
   * Only reachable through getRoot; unlike the children, it is not found by ID but cast from the
   * view given to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each of the ten ProfileTile fields is required: bind throws if any one is absent, so every
   * layout bound here must declare all of them.
   */
  @NonNull
  public final ProfileTile accountInformationTile;

  @NonNull
  public final TextView cardFreqFlyerNumber;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final ProfileTile claimmissingMilesTile;

  @NonNull
  public final LinearLayout collapsibleContent;

  @NonNull
  public final ProfileTile contactDetailsTile;

  @NonNull
  public final TextView email;

  @NonNull
  public final ExpiringMilesBox expiringMilesBox;

  @NonNull
  public final Space headerSpace;

  @NonNull
  public final ActionButton logoutButton;

  /**
   * Typed as AppBarLayout here, with NestedScrollView and Toolbar in the two fields below; the
   * views under these IDs must be those classes or subclasses, otherwise bind fails with
   * ClassCastException.
   */
  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final NestedScrollView mainScroll;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final ProfileTile milesActivitiesTile;

  @NonNull
  public final MilesBox milesBox;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProfileTile passportDetailsTile;

  @NonNull
  public final ProfileTile personalInformationTile;

  @NonNull
  public final ProfileTile preferencesTile;

  @NonNull
  public final LinearLayout profileLoyaltyCard;

  /**
   * Typed to the rounded image class from the outside library, so a plain ImageView under
   * qrCodeThumbnail would make bind throw ClassCastException rather than NullPointerException.
   */
  @NonNull
  public final SelectableRoundedImageView qrCodeThumbnail;

  @NonNull
  public final ProfileTile redeemMilesTile;

  @NonNull
  public final TextView toolbarEndAction;

  /**
   * Unlike qrCodeThumbnail, this is typed as a plain ImageView, so any ImageView subclass under
   * toolbarNavIcon is accepted.
   */
  @NonNull
  public final ImageView toolbarNavIcon;

  @NonNull
  public final TextView toolbarText;

  @NonNull
  public final ProfileTile travelCompanionsTile;

  @NonNull
  public final ProfileTile vouchersTile;

  /**
   * Private and called only from bind after all 27 lookups succeed; it stores the references as
   * given, in the same order as the lookups.
   */
  private ProfileHeaderBinding(@NonNull CoordinatorLayout rootView, @NonNull ProfileTile accountInformationTile, @NonNull TextView cardFreqFlyerNumber, @NonNull TextView cardName, @NonNull ProfileTile claimmissingMilesTile, @NonNull LinearLayout collapsibleContent, @NonNull ProfileTile contactDetailsTile, @NonNull TextView email, @NonNull ExpiringMilesBox expiringMilesBox, @NonNull Space headerSpace, @NonNull ActionButton logoutButton, @NonNull AppBarLayout mainAppbar, @NonNull NestedScrollView mainScroll, @NonNull Toolbar mainToolbar, @NonNull ProfileTile milesActivitiesTile, @NonNull MilesBox milesBox, @NonNull TextView name, @NonNull ProfileTile passportDetailsTile, @NonNull ProfileTile personalInformationTile, @NonNull ProfileTile preferencesTile, @NonNull LinearLayout profileLoyaltyCard, @NonNull SelectableRoundedImageView qrCodeThumbnail, @NonNull ProfileTile redeemMilesTile, @NonNull TextView toolbarEndAction, @NonNull ImageView toolbarNavIcon, @NonNull TextView toolbarText, @NonNull ProfileTile travelCompanionsTile, @NonNull ProfileTile vouchersTile) {
    this.rootView = rootView;
    this.accountInformationTile = accountInformationTile;
    this.cardFreqFlyerNumber = cardFreqFlyerNumber;
    this.cardName = cardName;
    this.claimmissingMilesTile = claimmissingMilesTile;
    this.collapsibleContent = collapsibleContent;
    this.contactDetailsTile = contactDetailsTile;
    this.email = email;
    this.expiringMilesBox = expiringMilesBox;
    this.headerSpace = headerSpace;
    this.logoutButton = logoutButton;
    this.mainAppbar = mainAppbar;
    this.mainScroll = mainScroll;
    this.mainToolbar = mainToolbar;
    this.milesActivitiesTile = milesActivitiesTile;
    this.milesBox = milesBox;
    this.name = name;
    this.passportDetailsTile = passportDetailsTile;
    this.personalInformationTile = personalInformationTile;
    this.preferencesTile = preferencesTile;
    this.profileLoyaltyCard = profileLoyaltyCard;
    this.qrCodeThumbnail = qrCodeThumbnail;
    this.redeemMilesTile = redeemMilesTile;
    this.toolbarEndAction = toolbarEndAction;
    this.toolbarNavIcon = toolbarNavIcon;
    this.toolbarText = toolbarText;
    this.travelCompanionsTile = travelCompanionsTile;
    this.vouchersTile = vouchersTile;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent lets the inflater create layout params for the root, while false keeps it
    // detached until the optional addView below.
    View root = inflater.inflate(R.layout.profile_header, parent, false);
    if (attachToParent) {
      // Appends the root as the last child; with attachToParent true the parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup and untouched by a failed one, so after a break it is the ID
    // of the first absent view.
    int id;
    // A break from this labelled block jumps past the return to the throw after it; the block
    // itself never completes normally.
    missingId: {
      id = R.id.accountInformationTile;
      // findViewById searches the root and all its descendants. A view under this ID that is not a
      // ProfileTile throws ClassCastException at this assignment, not the NullPointerException
      // below.
      ProfileTile accountInformationTile = rootView.findViewById(id);
      if (accountInformationTile == null) {
        break missingId;
      }
      id = R.id.cardFreqFlyerNumber;
      TextView cardFreqFlyerNumber = rootView.findViewById(id);
      if (cardFreqFlyerNumber == null) {
        break missingId;
      }
      id = R.id.cardName;
      TextView cardName = rootView.findViewById(id);
      if (cardName == null) {
        break missingId;
      }
      id = R.id.claimmissingMilesTile;
      ProfileTile claimmissingMilesTile = rootView.findViewById(id);
      if (claimmissingMilesTile == null) {
        break missingId;
      }
      id = R.id.collapsibleContent;
      LinearLayout collapsibleContent = rootView.findViewById(id);
      if (collapsibleContent == null) {
        break missingId;
      }
      id = R.id.contactDetailsTile;
      ProfileTile contactDetailsTile = rootView.findViewById(id);
      if (contactDetailsTile == null) {
        break missingId;
      }
      id = R.id.email;
      TextView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }
      id = R.id.expiringMilesBox;
      ExpiringMilesBox expiringMilesBox = rootView.findViewById(id);
      if (expiringMilesBox == null) {
        break missingId;
      }
      id = R.id.headerSpace;
      Space headerSpace = rootView.findViewById(id);
      if (headerSpace == null) {
        break missingId;
      }
      id = R.id.logoutButton;
      ActionButton logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }
      id = R.id.mainAppbar;
      AppBarLayout mainAppbar = rootView.findViewById(id);
      if (mainAppbar == null) {
        break missingId;
      }
      id = R.id.mainScroll;
      NestedScrollView mainScroll = rootView.findViewById(id);
      if (mainScroll == null) {
        break missingId;
      }
      id = R.id.mainToolbar;
      Toolbar mainToolbar = rootView.findViewById(id);
      if (mainToolbar == null) {
        break missingId;
      }
      id = R.id.milesActivitiesTile;
      ProfileTile milesActivitiesTile = rootView.findViewById(id);
      if (milesActivitiesTile == null) {
        break missingId;
      }
      id = R.id.milesBox;
      MilesBox milesBox = rootView.findViewById(id);
      if (milesBox == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }
      id = R.id.passportDetailsTile;
      ProfileTile passportDetailsTile = rootView.findViewById(id);
      if (passportDetailsTile == null) {
        break missingId;
      }
      id = R.id.personalInformationTile;
      ProfileTile personalInformationTile = rootView.findViewById(id);
      if (personalInformationTile == null) {
        break missingId;
      }
      id = R.id.preferencesTile;
      ProfileTile preferencesTile = rootView.findViewById(id);
      if (preferencesTile == null) {
        break missingId;
      }
      id = R.id.profileLoyaltyCard;
      LinearLayout profileLoyaltyCard = rootView.findViewById(id);
      if (profileLoyaltyCard == null) {
        break missingId;
      }
      id = R.id.qrCodeThumbnail;
      SelectableRoundedImageView qrCodeThumbnail = rootView.findViewById(id);
      if (qrCodeThumbnail == null) {
        break missingId;
      }
      id = R.id.redeemMilesTile;
      ProfileTile redeemMilesTile = rootView.findViewById(id);
      if (redeemMilesTile == null) {
        break missingId;
      }
      id = R.id.toolbarEndAction;
      TextView toolbarEndAction = rootView.findViewById(id);
      if (toolbarEndAction == null) {
        break missingId;
      }
      id = R.id.toolbarNavIcon;
      ImageView toolbarNavIcon = rootView.findViewById(id);
      if (toolbarNavIcon == null) {
        break missingId;
      }
      id = R.id.toolbarText;
      TextView toolbarText = rootView.findViewById(id);
      if (toolbarText == null) {
        break missingId;
      }
      id = R.id.travelCompanionsTile;
      ProfileTile travelCompanionsTile = rootView.findViewById(id);
      if (travelCompanionsTile == null) {
        break missingId;
      }
      id = R.id.vouchersTile;
      ProfileTile vouchersTile = rootView.findViewById(id);
      if (vouchersTile == null) {
        break missingId;
      }
      // Reached only when no lookup broke out. The root cast comes last, so a root that is not a
      // CoordinatorLayout throws ClassCastException only after every child has been found.
      return new ProfileHeaderBinding((CoordinatorLayout) rootView, accountInformationTile, cardFreqFlyerNumber, cardName, claimmissingMilesTile, collapsibleContent, contactDetailsTile, email, expiringMilesBox, headerSpace, logoutButton, mainAppbar, mainScroll, mainToolbar, milesActivitiesTile, milesBox, name, passportDetailsTile, personalInformationTile, preferencesTile, profileLoyaltyCard, qrCodeThumbnail, redeemMilesTile, toolbarEndAction, toolbarNavIcon, toolbarText, travelCompanionsTile, vouchersTile);
    }
    // getResourceName gives the package:type/entry form of the ID recorded in id.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without vouchersTile fails with a message ending in id/vouchersTile,
    // and lookups after the missing one are never attempted.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
