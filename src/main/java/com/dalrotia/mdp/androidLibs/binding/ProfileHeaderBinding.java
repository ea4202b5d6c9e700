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
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.joooonho.SelectableRoundedImageView;

/**
 * Binding for the profile_header layout, rooted at a CoordinatorLayout. All 35 public view fields
 * are non-null, because bind either finds every one or throws and never returns a partial binding.
 */
public final class ProfileHeaderBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProfileTile profileTileOne;

  @NonNull
  public final TextView textViewOne;

  @NonNull
  public final TextView textViewTwo;

  @NonNull
  public final ProfileTile profileTileTwo;

  @NonNull
  public final LinearLayout linearLayoutOne;

  @NonNull
  public final ProfileTile profileTileThree;

  @NonNull
  public final TextView textViewThree;

  @NonNull
  public final ExpiringMilesBox expiringMilesBox;

  @NonNull
  public final Space spaceOne;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView imageViewOne;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProfileTile profileTileFour;

  @NonNull
  public final MilesBox milesBox;

  @NonNull
  public final TextView textViewFour;

  @NonNull
  public final Space spaceTwo;

  @NonNull
  public final Space spaceThree;

  @NonNull
  public final Space spaceFour;

  @NonNull
  public final ProfileTile profileTileFive;

  @NonNull
  public final ProfileTile profileTileSix;

  @NonNull
  public final ProfileTile profileTileSeven;

  @NonNull
  public final ImageView imageViewTwo;

  @NonNull
  public final LinearLayout linearLayoutTwo;

  @NonNull
  public final SelectableRoundedImageView avatarImage;

  @NonNull
  public final ProfileTile profileTileEight;

  @NonNull
  public final Space spaceFive;

  @NonNull
  public final TextView textViewFive;

  @NonNull
  public final ImageView imageViewThree;

  @NonNull
  public final TextView textViewSix;

  @NonNull
  public final ProfileTile profileTileNine;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ProfileTile profileTileTen;

  /**
   * Parameter order must match the argument list in bind exactly. Many parameters share a type
   * (ten ProfileTile, six TextView, five Space), so a swap still compiles and silently binds the
   * wrong view.
   */
  private ProfileHeaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProfileTile profileTileOne, @NonNull TextView textViewOne,
      @NonNull TextView textViewTwo, @NonNull ProfileTile profileTileTwo,
      @NonNull LinearLayout linearLayoutOne, @NonNull ProfileTile profileTileThree,
      @NonNull TextView textViewThree, @NonNull ExpiringMilesBox expiringMilesBox,
      @NonNull Space spaceOne, @NonNull ActionButton actionButton,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView imageViewOne,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull NestedScrollView nestedScrollView,
      @NonNull Toolbar toolbar, @NonNull ProfileTile profileTileFour, @NonNull MilesBox milesBox,
      @NonNull TextView textViewFour, @NonNull Space spaceTwo, @NonNull Space spaceThree,
      @NonNull Space spaceFour, @NonNull ProfileTile profileTileFive,
      @NonNull ProfileTile profileTileSix, @NonNull ProfileTile profileTileSeven,
      @NonNull ImageView imageViewTwo, @NonNull LinearLayout linearLayoutTwo,
      @NonNull SelectableRoundedImageView avatarImage, @NonNull ProfileTile profileTileEight,
      @NonNull Space spaceFive, @NonNull TextView textViewFive, @NonNull ImageView imageViewThree,
      @NonNull TextView textViewSix, @NonNull ProfileTile profileTileNine,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ProfileTile profileTileTen) {
    this.rootView = rootView;
    this.profileTileOne = profileTileOne;
    this.textViewOne = textViewOne;
    this.textViewTwo = textViewTwo;
    this.profileTileTwo = profileTileTwo;
    this.linearLayoutOne = linearLayoutOne;
    this.profileTileThree = profileTileThree;
    this.textViewThree = textViewThree;
    this.expiringMilesBox = expiringMilesBox;
    this.spaceOne = spaceOne;
    this.actionButton = actionButton;
    this.appBarLayout = appBarLayout;
    this.imageViewOne = imageViewOne;
    this.collapsingToolbar = collapsingToolbar;
    this.nestedScrollView = nestedScrollView;
    this.toolbar = toolbar;
    this.profileTileFour = profileTileFour;
    this.milesBox = milesBox;
    this.textViewFour = textViewFour;
    this.spaceTwo = spaceTwo;
    this.spaceThree = spaceThree;
    this.spaceFour = spaceFour;
    this.profileTileFive = profileTileFive;
    this.profileTileSix = profileTileSix;
    this.profileTileSeven = profileTileSeven;
    this.imageViewTwo = imageViewTwo;
    this.linearLayoutTwo = linearLayoutTwo;
    this.avatarImage = avatarImage;
    this.profileTileEight = profileTileEight;
    this.spaceFive = spaceFive;
    this.textViewFive = textViewFive;
    this.imageViewThree = imageViewThree;
    this.textViewSix = textViewSix;
    this.profileTileNine = profileTileNine;
    this.coordinatorLayout = coordinatorLayout;
    this.profileTileTen = profileTileTen;
  }

  /**
   * Returns the CoordinatorLayout passed to bind. coordinatorLayout refers to the same object.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind sees the CoordinatorLayout root. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, and every break leaves it on the view that was null, which
    // the code after the block turns into the exception message. findViewById searches the root
    // and all its descendants, so how deeply these views are nested does not matter.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several ids are missing only the first one in
      // this sequence is reported.
      id = R.id.profileTile_one;
      ProfileTile profileTileOne = rootView.findViewById(id);
      if (profileTileOne == null) {
        break missingId;
      }

      id = R.id.profile_textView_one;
      TextView textViewOne = rootView.findViewById(id);
      if (textViewOne == null) {
        break missingId;
      }

      id = R.id.profile_textView_two;
      TextView textViewTwo = rootView.findViewById(id);
      if (textViewTwo == null) {
        break missingId;
      }

      id = R.id.profileTile_two;
      ProfileTile profileTileTwo = rootView.findViewById(id);
      if (profileTileTwo == null) {
        break missingId;
      }

      id = R.id.linearLayout_one;
      LinearLayout linearLayoutOne = rootView.findViewById(id);
      if (linearLayoutOne == null) {
        break missingId;
      }

      id = R.id.profileTile_three;
      ProfileTile profileTileThree = rootView.findViewById(id);
      if (profileTileThree == null) {
        break missingId;
      }

      id = R.id.profile_textView_three;
      TextView textViewThree = rootView.findViewById(id);
      if (textViewThree == null) {
        break missingId;
      }

      id = R.id.expiringMilesBox;
      ExpiringMilesBox expiringMilesBox = rootView.findViewById(id);
      if (expiringMilesBox == null) {
        break missingId;
      }

      id = R.id.space_one;
      Space spaceOne = rootView.findViewById(id);
      if (spaceOne == null) {
        break missingId;
      }

      id = R.id.actionButton;
      ActionButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.imageView_one;
      ImageView imageViewOne = rootView.findViewById(id);
      if (imageViewOne == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.profileTile_four;
      ProfileTile profileTileFour = rootView.findViewById(id);
      if (profileTileFour == null) {
        break missingId;
      }

      id = R.id.milesBox;
      MilesBox milesBox = rootView.findViewById(id);
      if (milesBox == null) {
        break missingId;
      }

      id = R.id.profile_textView_four;
      TextView textViewFour = rootView.findViewById(id);
      if (textViewFour == null) {
        break missingId;
      }

      id = R.id.space_two;
      Space spaceTwo = rootView.findViewById(id);
      if (spaceTwo == null) {
        break missingId;
      }

      id = R.id.space_three;
      Space spaceThree = rootView.findViewById(id);
      if (spaceThree == null) {
        break missingId;
      }

      id = R.id.space_four;
      Space spaceFour = rootView.findViewById(id);
      if (spaceFour == null) {
        break missingId;
      }

      id = R.id.profileTile_five;
      ProfileTile profileTileFive = rootView.findViewById(id);
      if (profileTileFive == null) {
        break missingId;
      }

      id = R.id.profileTile_six;
      ProfileTile profileTileSix = rootView.findViewById(id);
      if (profileTileSix == null) {
        break missingId;
      }

      id = R.id.profileTile_seven;
      ProfileTile profileTileSeven = rootView.findViewById(id);
      if (profileTileSeven == null) {
        break missingId;
      }

      id = R.id.imageView_two;
      ImageView imageViewTwo = rootView.findViewById(id);
      if (imageViewTwo == null) {
        break missingId;
      }

      id = R.id.linearLayout_two;
      LinearLayout linearLayoutTwo = rootView.findViewById(id);
      if (linearLayoutTwo == null) {
        break missingId;
      }

      // findViewById is generic and the cast happens on assignment. If the layout declares a
      // different class under this id, this line throws ClassCastException rather than taking the
      // missing-view path.
      id = R.id.avatarImage;
      SelectableRoundedImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.profileTile_eight;
      ProfileTile profileTileEight = rootView.findViewById(id);
      if (profileTileEight == null) {
        break missingId;
      }

      id = R.id.space_five;
      Space spaceFive = rootView.findViewById(id);
      if (spaceFive == null) {
        break missingId;
      }

      id = R.id.profile_textView_five;
      TextView textViewFive = rootView.findViewById(id);
      if (textViewFive == null) {
        break missingId;
      }

      id = R.id.imageView_three;
      ImageView imageViewThree = rootView.findViewById(id);
      if (imageViewThree == null) {
        break missingId;
      }

      id = R.id.profile_textView_six;
      TextView textViewSix = rootView.findViewById(id);
      if (textViewSix == null) {
        break missingId;
      }

      id = R.id.profileTile_nine;
      ProfileTile profileTileNine = rootView.findViewById(id);
      if (profileTileNine == null) {
        break missingId;
      }

      // The root is reused as coordinatorLayout instead of being looked up by id. The cast throws
      // ClassCastException for any other root type, before profileTileTen is checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.profileTile_ten;
      ProfileTile profileTileTen = rootView.findViewById(id);
      if (profileTileTen == null) {
        break missingId;
      }

      // The constructor receives the root twice, once as rootView and once as coordinatorLayout.
      return new ProfileHeaderBinding((CoordinatorLayout) rootView, profileTileOne, textViewOne,
          textViewTwo, profileTileTwo, linearLayoutOne, profileTileThree, textViewThree,
          expiringMilesBox, spaceOne, actionButton, appBarLayout, imageViewOne, collapsingToolbar,
          nestedScrollView, toolbar, profileTileFour, milesBox, textViewFour, spaceTwo, spaceThree,
          spaceFour, profileTileFive, profileTileSix, profileTileSeven, imageViewTwo,
          linearLayoutTwo, avatarImage, profileTileEight, spaceFive, textViewFive, imageViewThree,
          textViewSix, profileTileNine, coordinatorLayout, profileTileTen);
    }
    // getResourceName gives the qualified name of the missing id, for example one ending in
    // "id/profileTile_ten", which is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
