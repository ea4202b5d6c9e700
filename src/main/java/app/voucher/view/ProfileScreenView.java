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
 * Profile screen contract: app bar, toolbar, scroll view, ten ProfileTile slots, miles boxes and
 * text fields. The cover and profile bitmaps and the ProfileData are writable; everything else is
 * read-only.
 */
public interface ProfileScreenView {
    AppBarLayout getAppBarLayout();

    ActionButton getActionButton();

    TextView getBalanceText();

    ImageView getBadgeImage();

    Bitmap getCoverBitmap();

    ExpiringMilesBox getExpiringMilesBox();

    TextView getExpiryText();

    SelectableRoundedImageView getAvatar();

    LoadingDialog getNavigator();

    ProfileTile getProfileTileFour();

    ProfileObserver getDetailsPresenter();

    ProfileTile getProfileTileNine();

    MilesBox getMilesBox();

    TextView getMembershipText();

    Bitmap getProfileBitmap();

    ProfileData getClaimResponse();

    ProfileTile getProfileTileOne();

    ProfileTile getProfileTileSeven();

    NestedScrollView getScrollView();

    TextView getPointsText();

    LinearLayout getHeaderLayout();

    ProfileTile getProfileTileFive();

    LinearLayout getDetailsLayout();

    ProfileTile getProfileTileEight();

    ProfileTile getProfileTileTen();

    ProfileTile getProfileTileThree();

    ProfileTile getProfileTileSix();

    Space getSpacer();

    TextView getNameText();

    ProfileTile getProfileTileTwo();

    Toolbar getToolbar();

    TextView getTierText();

    /**
     * The cover and profile bitmaps are set from outside and read back through the matching
     * getters.
     */
    void setCoverBitmap(Bitmap bitmap);

    void setProfileBitmap(Bitmap bitmap);

    void setProfileData(ProfileData profileData);
}
