/*
 * Exposes every widget of the profile screen to the code that fills it. It also holds three
 * mutable values: the ProfileData being shown, the profile bitmap and the cover bitmap. Each has a
 * getter and a setter, so a presenter can store a value and read it back later.
 */
package app.voucher.view;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import shared.platform.core.data.model.profile.ProfileData;
import app.profiles.ProfileObserver;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.expiringMilesBox.ExpiringMilesBox;
import com.dalrotia.mdp.uikit.milesbox.MilesBox;
import com.dalrotia.mdp.uikit.profiletile.ProfileTile;
import com.google.android.material.appbar.AppBarLayout;
import com.joooonho.SelectableRoundedImageView;

/**
 * View contract of the profile page: header texts, QR thumbnail, miles boxes, the ten tiles, the
 * logout button, its loading dialog and the observer of the stored profiles.
 */
public interface ProfileScreenView {
    ProfileObserver getDetailsPresenter();

    /**
     * Stores the profile being displayed. getClaimResponse returns the same value.
     */
    void setClaimResponse(ProfileData profileData);

    TextView getNameText();

    /**
     * The view keeps the loaded profile and cover images, so they can be read back through
     * getProfileBitmap and getCoverBitmap without being loaded again.
     */
    void setProfileBitmap(Bitmap bitmap);

    /**
     * The ten ProfileTile getters are numbered one to ten. The contract does not say how the tiles
     * are arranged on screen.
     */
    ProfileTile getProfileTileOne();

    TextView getMembershipText();

    TextView getPointsText();

    NestedScrollView getScrollView();

    Space getSpacer();

    Bitmap getProfileBitmap();

    void setCoverBitmap(Bitmap bitmap);

    TextView getTierText();

    ProfileTile getProfileTileTwo();

    Bitmap getCoverBitmap();

    ProfileTile getProfileTileThree();

    AppBarLayout getAppBarLayout();

    LoadingDialog getLoadingDialog();

    ProfileTile getProfileTileFour();

    TextView getExpiryText();

    ProfileData getClaimResponse();

    MilesBox getMilesBox();

    TextView getBalanceText();

    ActionButton getActionButton();

    SelectableRoundedImageView getAvatar();

    ProfileTile getProfileTileFive();

    LinearLayout getDetailsLayout();

    ExpiringMilesBox getExpiringMilesBox();

    ProfileTile getProfileTileSix();

    ProfileTile getProfileTileSeven();

    Toolbar getToolbar();

    ProfileTile getProfileTileEight();

    ProfileTile getProfileTileNine();

    LinearLayout getHeaderLayout();

    ImageView getBadgeImage();

    ProfileTile getProfileTileTen();
}
