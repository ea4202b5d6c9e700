package app.voucher.view;

import android.widget.LinearLayout;

import app.shared.base.callbacks.FragmentCallbacks;
import app.profiles.ClaimMilesEventSubscriber;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

/**
 * Claim-miles screen contract. Unlike VouchersView, its navigator LoadingDialog can be replaced
 * through setNavigator.
 */
public interface ScreenView {
    LinearLayout getContentLayout();

    ClaimMilesEventSubscriber getPresenter();

    FragmentCallbacks getProfileData();

    ActionButton getActionButton();

    LoadingDialog getNavigator();

    PageHeader getPageHeader();

    void setNavigator(LoadingDialog loadingDialog);
}
