/*
 * Builds the loyalty profile screen and exposes its views to collaborators through the
 * ProfileScreenView getters. onCreateView inflates ProfileHeaderBinding and creates a fresh
 * ProfileObserver and ProfileAssistant, giving the assistant this fragment in two argument
 * positions. onViewCreated copies each bound view into a public field, reports a VIEW_PROFILE
 * event to the tracker and presenter when they exist, and calls the assistant's setUp. onStart and
 * onStop forward to the assistant's start and stop, so the assistant must be built before the
 * fragment starts. Factory sets presenter and tracker on a new instance before the fragment is
 * attached.
 */
package app.loyalty.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import shared.platform.core.data.model.profile.ProfileData;
import app.boardingpass.tracking.BoardingPassTracker;
import app.shared.base.callbacks.FragmentCallbacks;
import app.dalnozo.miles.ProfileAssistant;
import app.profiles.ProfileObserver;
import app.voucher.view.ProfileScreenView;
import app.mobile.core.ui.dialog.LoadingDialog;
import com.dalrotia.mdp.androidLibs.binding.ProfileHeaderBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.expiringMilesBox.ExpiringMilesBox;
import com.dalrotia.mdp.uikit.milesbox.MilesBox;
import com.dalrotia.mdp.uikit.profiletile.ProfileTile;
import com.google.android.material.appbar.AppBarLayout;
import com.joooonho.SelectableRoundedImageView;

public final class ProfileFragment extends Fragment implements ProfileScreenView {

    /**
     * Single shared factory; Factory's constructor is private, so this field is the only way to
     * reach newInstance.
     */
    public static final Factory FACTORY = new Factory();
    /**
     * Assigned in onCreateView and nulled in onDestroyView; code reads it through getBinding so a
     * missing binding fails immediately.
     */
    private ProfileHeaderBinding binding;
    public LinearLayout mainCollapsibleContent;
    public LinearLayout loyaltyCard;
    private FragmentCallbacks presenter;
    private BoardingPassTracker tracker;
    public Toolbar toolbar;
    /**
     * Only overwritten when getContext returns non-null, so a null result keeps the value from an
     * earlier onCreateView, or null on the first pass.
     */
    private Context safeContext;
    /**
     * Same rule as safeContext: a null getActivity leaves any earlier activity in place.
     */
    private AppCompatActivity safeActivity;
    /**
     * Holds whatever ProfileData setClaimResponse receives; getClaimResponse returns it unchanged.
     */
    private ProfileData navigator;
    private LoadingDialog loadingDialog;
    public MilesBox mileBox;
    public ExpiringMilesBox expiringMileBox;
    public NestedScrollView mainScrollView;
    public ActionButton logoutButton;
    public TextView profileName;
    public TextView profileEmail;
    public TextView profileCardName;
    public TextView cardFreqFlyerNumber;
    public TextView toolbarText;
    public TextView toolbarEndAction;
    public AppBarLayout mainAppbar;
    public ImageView toolbarNavIcon;
    public ProfileObserver profileService;
    public ProfileAssistant profileAssistant;
    public Space headerSpace;
    public ProfileTile travelCompanionsTile;
    public ProfileTile passportDetailsTile;
    public ProfileTile contactDetailsTile;
    public ProfileTile personalInformationTile;
    public ProfileTile preferencesTile;
    public ProfileTile accountInformationTile;
    public ProfileTile milesActivitiesTile;
    public ProfileTile redeemMilesTile;
    public ProfileTile claimMissingMilesTile;
    public ProfileTile vouchersTile;
    public SelectableRoundedImageView virtualCardQrCodeImageView;
    /**
     * Set through setProfileBitmap and read back through getProfileBitmap; nothing else in this
     * class touches it.
     */
    private Bitmap profileImage;
    /**
     * The ProfileScreenView cover-bitmap pair (setCoverBitmap/getCoverBitmap) reads and writes
     * this field.
     */
    private Bitmap qrCodeBitmap;

    // The binding only exists between onCreateView and T4.
    private final ProfileHeaderBinding getBinding() {
        // Reading the field into a local before the null check means the returned value is the one
        // that was checked.
        ProfileHeaderBinding binding = this.binding;
        // Throws NullPointerException before onCreateView or after onDestroyView, so each lookup
        // in onViewCreated fails at once instead of returning null.
        Objects.requireNonNull(binding);
        return binding;
    }

    public final void setLogoutButton(ActionButton button) {
        this.logoutButton = button;
    }

    public final void setLoyaltyCard(LinearLayout linearLayout) {
        this.loyaltyCard = linearLayout;
    }

    public final void setMainAppbar(AppBarLayout appBarLayout) {
        this.mainAppbar = appBarLayout;
    }

    @Override
    public ProfileObserver getDetailsPresenter() {
        return this.profileService;
    }

    @Override
    public void setClaimResponse(ProfileData profileData) {
        this.navigator = profileData;
    }

    public final void setMainCollapsibleContent(LinearLayout linearLayout) {
        this.mainCollapsibleContent = linearLayout;
    }

    public final void setMainScrollView(NestedScrollView nestedScrollView) {
        this.mainScrollView = nestedScrollView;
    }

    public final void setMileBox(MilesBox milesBox) {
        this.mileBox = milesBox;
    }

    @Override
    public TextView getNameText() {
        return this.toolbarText;
    }

    public final void setMilesActivitiesTile(ProfileTile profileTile) {
        this.milesActivitiesTile = profileTile;
    }

    public final void setPassportDetailsTile(ProfileTile profileTile) {
        this.passportDetailsTile = profileTile;
    }

    @Override
    public void setProfileBitmap(Bitmap bitmap) {
        this.profileImage = bitmap;
    }

    public final void setPersonalInformationTile(ProfileTile profileTile) {
        this.personalInformationTile = profileTile;
    }

    @Override
    public ProfileTile getProfileTileOne() {
        // Tile numbering used by the getters: one contact details, two passport, three
        // preferences, four miles activities, five personal information, six claim missing miles,
        // seven redeem miles, eight vouchers, nine travel companions, ten account information.
        return this.contactDetailsTile;
    }

    @Override
    public TextView getMembershipText() {
        // "Membership" text is the bound name view.
        return this.profileName;
    }

    public final void setPreferencesTile(ProfileTile profileTile) {
        this.preferencesTile = profileTile;
    }

    public final void setProfileAssistant(ProfileAssistant profileAssistant) {
        this.profileAssistant = profileAssistant;
    }

    public final void setProfileCardName(TextView textView) {
        this.profileCardName = textView;
    }

    @Override
    public TextView getPointsText() {
        // "Points" text is the card frequent-flyer number view.
        return this.cardFreqFlyerNumber;
    }

    public final void setProfileEmail(TextView textView) {
        this.profileEmail = textView;
    }

    @Override
    public NestedScrollView getScrollView() {
        // Null until onViewCreated has copied the bound scroll view in.
        return this.mainScrollView;
    }

    public final void setProfileName(TextView textView) {
        this.profileName = textView;
    }

    @Override
    public Space getSpacer() {
        // The header Space from the binding, available after onViewCreated.
        return this.headerSpace;
    }

    public final void setProfileService(ProfileObserver service) {
        this.profileService = service;
    }

    @Override
    public Bitmap getProfileBitmap() {
        return this.profileImage;
    }

    public final void setRedeemMilesTile(ProfileTile profileTile) {
        this.redeemMilesTile = profileTile;
    }

    @Override
    public void setCoverBitmap(Bitmap bitmap) {
        this.qrCodeBitmap = bitmap;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Context and activity are cached before the assistant is built so it can be handed both.
        Context context = getContext();
        if (context != null) {
            this.safeContext = context;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
            this.safeActivity = (AppCompatActivity) activity;
        }
        // A new observer is created on every view creation, replacing any previous one.
        setProfileService(new ProfileObserver());
        Context currentContext = this.safeContext;
        AppCompatActivity currentActivity = this.safeActivity;
        // If neither this call nor an earlier one found a context or activity, the assistant
        // receives null for that argument.
        setProfileAssistant(new ProfileAssistant(currentContext, this, currentActivity, this));
        // attachToParent is false because the fragment manager attaches the returned root itself;
        // passing the container still supplies layout params.
        this.binding = ProfileHeaderBinding.inflate(layoutInflater, viewGroup, false);
        CoordinatorLayout root = getBinding().getRoot();
        return root;
    }

    public final void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public final void setToolbarEndAction(TextView textView) {
        this.toolbarEndAction = textView;
    }

    public final void setToolbarNavIcon(ImageView imageView) {
        this.toolbarNavIcon = imageView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView; the public view fields filled in onViewCreated are not
        // cleared here and keep their old views until the next onViewCreated overwrites them.
        this.binding = null;
    }

    public final void setToolbarText(TextView textView) {
        this.toolbarText = textView;
    }

    @Override
    public TextView getTierText() {
        // "Tier" text is the toolbar end-action view.
        return this.toolbarEndAction;
    }

    public final void setTravelCompanionsTile(ProfileTile profileTile) {
        this.travelCompanionsTile = profileTile;
    }

    public final void setVirtualCardQrCodeImageView(SelectableRoundedImageView selectableRoundedImageView) {
        this.virtualCardQrCodeImageView = selectableRoundedImageView;
    }

    @Override
    public ProfileTile getProfileTileTwo() {
        // Tile two is passport details.
        return this.passportDetailsTile;
    }

    public final void setVouchersTile(ProfileTile profileTile) {
        this.vouchersTile = profileTile;
    }

    @Override
    public Bitmap getCoverBitmap() {
        return this.qrCodeBitmap;
    }

    @Override
    public ProfileTile getProfileTileThree() {
        return this.preferencesTile;
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        // Null until onViewCreated assigns the bound app bar.
        return this.mainAppbar;
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    @Override
    public ProfileTile getProfileTileFour() {
        return this.milesActivitiesTile;
    }

    public FragmentCallbacks getPresenter() {
        return this.presenter;
    }

    @Override
    public TextView getExpiryText() {
        // "Expiry" text is the email view.
        return this.profileEmail;
    }

    @Override
    public ProfileData getClaimResponse() {
        return this.navigator;
    }

    @Override
    public MilesBox getMilesBox() {
        return this.mileBox;
    }

    @Override
    public TextView getBalanceText() {
        // "Balance" text is the card-name view.
        return this.profileCardName;
    }

    @Override
    public ActionButton getActionButton() {
        return this.logoutButton;
    }

    @Override
    public SelectableRoundedImageView getAvatar() {
        // The avatar image view handed out is the QR-code thumbnail.
        return this.virtualCardQrCodeImageView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        // Requires onCreateView to have created the assistant; otherwise getProfileAssistant()
        // returns null and this throws. Each start here pairs with stop in onStop.
        super.onStart();
        getProfileAssistant().start();
    }

    @Override
    public ProfileTile getProfileTileFive() {
        return this.personalInformationTile;
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        // Mirrors onStart: stops the assistant that start was called on, which only matches if
        // onCreateView did not replace it in between.
        getProfileAssistant().stop();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Every view field is filled before the assistant's setUp runs, so any getter called
        // during setUp returns a bound view instead of null.
        LinearLayout loyaltyCardLayout = getBinding().profileLoyaltyCard;
        setLoyaltyCard(loyaltyCardLayout);
        SelectableRoundedImageView selectableRoundedImageView = getBinding().qrCodeThumbnail;
        setVirtualCardQrCodeImageView(selectableRoundedImageView);
        Toolbar toolbar = getBinding().mainToolbar;
        setToolbar(toolbar);
        ActionButton actionButton = getBinding().logoutButton;
        setLogoutButton(actionButton);
        ImageView imageView = getBinding().toolbarNavIcon;
        setToolbarNavIcon(imageView);
        TextView textView = getBinding().toolbarText;
        setToolbarText(textView);
        AppBarLayout appBarLayout = getBinding().mainAppbar;
        setMainAppbar(appBarLayout);
        TextView nameView = getBinding().name;
        setProfileName(nameView);
        TextView emailView = getBinding().email;
        setProfileEmail(emailView);
        TextView endActionView = getBinding().toolbarEndAction;
        setToolbarEndAction(endActionView);
        TextView cardNameView = getBinding().cardName;
        setProfileCardName(cardNameView);
        TextView cardNumberView = getBinding().cardFreqFlyerNumber;
        setCardFreqFlyerNumber(cardNumberView);
        Space space = getBinding().headerSpace;
        setHeaderSpace(space);
        ProfileTile travelCompanions = getBinding().travelCompanionsTile;
        setTravelCompanionsTile(travelCompanions);
        ProfileTile passportDetails = getBinding().passportDetailsTile;
        setPassportDetailsTile(passportDetails);
        ProfileTile contactDetails = getBinding().contactDetailsTile;
        setContactDetailsTile(contactDetails);
        ProfileTile personalInformation = getBinding().personalInformationTile;
        setPersonalInformationTile(personalInformation);
        ProfileTile preferences = getBinding().preferencesTile;
        setPreferencesTile(preferences);
        ProfileTile accountInformation = getBinding().accountInformationTile;
        setAccountInformationTile(accountInformation);
        ProfileTile milesActivities = getBinding().milesActivitiesTile;
        setMilesActivitiesTile(milesActivities);
        ProfileTile redeemMiles = getBinding().redeemMilesTile;
        setRedeemMilesTile(redeemMiles);
        ProfileTile claimMissingMiles = getBinding().claimmissingMilesTile;
        setClaimMissingMilesTile(claimMissingMiles);
        ProfileTile vouchers = getBinding().vouchersTile;
        setVouchersTile(vouchers);
        MilesBox milesBox = getBinding().milesBox;
        setMileBox(milesBox);
        ExpiringMilesBox expiringMilesBox = getBinding().expiringMilesBox;
        setExpiringMileBox(expiringMilesBox);
        NestedScrollView nestedScrollView = getBinding().mainScroll;
        setMainScrollView(nestedScrollView);
        LinearLayout collapsibleLayout = getBinding().collapsibleContent;
        setMainCollapsibleContent(collapsibleLayout);
        // Tracking only runs when an arguments bundle is present and a tracker was supplied.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Report the screen the profile was opened from.
            Object obj = arguments.get("SOURCE");
            // A SOURCE of any other type, or a missing key, is turned into null; for example
            // SOURCE=42 becomes null and then the empty string.
            if (!(obj instanceof String)) {
                obj = null;
            }
            String str = (String) obj;
            if (str == null) {
                // The tracker therefore always receives a non-null source string.
                str = "";
            }
            BoardingPassTracker tracker = getTracker();
            // Null when the fragment was created without the factory, or the factory was given a
            // null tracker.
            if (tracker != null) {
                tracker.track(str, "VIEW_PROFILE");
            }
        }
        // Called after the tracking step, so the event is recorded even if setUp throws.
        getProfileAssistant().setUp();
        FragmentCallbacks presenter = getPresenter();
        // The presenter is optional; the screen-viewed callback is skipped when none was set.
        if (presenter != null) {
            presenter.onScreenViewed("VIEW_PROFILE");
        }
    }

    @Override
    public LinearLayout getDetailsLayout() {
        // The "details" layout is the loyalty card container.
        return this.loyaltyCard;
    }

    @Override
    public final ExpiringMilesBox getExpiringMilesBox() {
        // Null until onViewCreated copies the expiring-miles box in.
        return this.expiringMileBox;
    }

    @Override
    public ProfileTile getProfileTileSix() {
        // Tile six is claim missing miles.
        return this.claimMissingMilesTile;
    }

    public BoardingPassTracker getTracker() {
        return this.tracker;
    }

    @Override
    public ProfileTile getProfileTileSeven() {
        // Tile seven is redeem miles.
        return this.redeemMilesTile;
    }

    @Override
    public Toolbar getToolbar() {
        return this.toolbar;
    }

    public ProfileAssistant getProfileAssistant() {
        // Returns the assistant from the latest onCreateView; onStart, onStop and onViewCreated
        // all dereference it without a null check.
        return this.profileAssistant;
    }

    @Override
    public ProfileTile getProfileTileEight() {
        // Tile eight is vouchers.
        return this.vouchersTile;
    }

    public final void setAccountInformationTile(ProfileTile profileTile) {
        this.accountInformationTile = profileTile;
    }

    public final void setCardFreqFlyerNumber(TextView textView) {
        this.cardFreqFlyerNumber = textView;
    }

    @Override
    public ProfileTile getProfileTileNine() {
        // Tile nine is travel companions.
        return this.travelCompanionsTile;
    }

    public final void setClaimMissingMilesTile(ProfileTile profileTile) {
        this.claimMissingMilesTile = profileTile;
    }

    @Override
    public LinearLayout getHeaderLayout() {
        // The "header" layout is the collapsible content container, not the loyalty card.
        return this.mainCollapsibleContent;
    }

    public final void setContactDetailsTile(ProfileTile profileTile) {
        this.contactDetailsTile = profileTile;
    }

    public final void setExpiringMileBox(ExpiringMilesBox expiringMilesBox) {
        this.expiringMileBox = expiringMilesBox;
    }

    @Override
    public ImageView getBadgeImage() {
        // The "badge" image is the toolbar navigation icon view.
        return this.toolbarNavIcon;
    }

    @Override
    public ProfileTile getProfileTileTen() {
        // Tile ten is account information.
        return this.accountInformationTile;
    }

    public void setTracker(BoardingPassTracker boardingPassTracker) {
        // May be null; onViewCreated checks before tracking.
        this.tracker = boardingPassTracker;
    }

    public void setPresenter(FragmentCallbacks presenter) {
        // May be null; onViewCreated checks before reporting the screen view.
        this.presenter = presenter;
    }

    public final void setHeaderSpace(Space space) {
        this.headerSpace = space;
    }

    /**
     * Builds fragments with their collaborators set; reached only through the shared FACTORY.
     */
    public static final class Factory {

        private Factory() {
        }

        /**
         * Presenter and tracker go into fields, not the arguments bundle, so a fragment the system
         * recreates through the no-argument constructor has both null, which onViewCreated's null
         * checks tolerate.
         */
        public final ProfileFragment newInstance(FragmentCallbacks presenter, BoardingPassTracker tracker) {
            ProfileFragment profileFragment = new ProfileFragment();
            profileFragment.setPresenter(presenter);
            profileFragment.setTracker(tracker);
            return profileFragment;
        }
    }
}
