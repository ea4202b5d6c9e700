package app.voucher.view;

import android.widget.LinearLayout;

import app.shared.base.callbacks.FragmentCallbacks;
import app.profiles.ClaimMilesEventSubscriber;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

/**
 * View contract of the claim-missing-miles page: header, form container, submit button, its
 * loading dialog, the subscriber that holds the claim, and the page's navigation callbacks.
 */
public interface ScreenView {
    PageHeader getPageHeader();

    LinearLayout getContentLayout();

    ClaimMilesEventSubscriber getPresenter();

    ActionButton getActionButton();

    LoadingDialog getNavigator();

    void setLoadingDialog(LoadingDialog loadingDialog);

    FragmentCallbacks getProfileData();
}
