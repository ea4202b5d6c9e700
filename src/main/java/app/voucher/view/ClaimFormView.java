package app.voucher.view;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import shared.platform.core.data.model.profile.ProfileData;
import app.profiles.PageDataSubscriber;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.expiringMilesBox.ExpiringMilesBox;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

/**
 * View contract for the claim form: header, text fields, buttons, item list, progress bar and
 * expiring-miles box. getClaimPresenter returns a PageDataSubscriber, and getNavigator returns the
 * LoadingDialog used for loading overlays.
 */
public interface ClaimFormView {
    ActionButton getCancelButton();

    TextView getCountText();

    TextView getDateText();

    ConstraintLayout getFooterLayout();

    TextView getFooterText();

    TextView getHintText();

    ConstraintLayout getContentLayout();

    TextView getLabelText();

    TextView getAmountText();

    TextView getSubtitleText();

    TextView getTimeText();

    TextView getValueText();

    ExpiringMilesBox getExpiringMilesBox();

    ProfileData getClaimResponse();

    PageHeader getPageHeader();

    ProgressBar getProgressBar();

    PageDataSubscriber getClaimPresenter();

    ActionButton getConfirmButton();

    RecyclerView getItemsRecycler();

    ConstraintLayout getRootLayout();

    TextView getStatusText();

    TextView getMessageText();

    TextView getTitleText();

    TextView getErrorText();

    LoadingDialog getNavigator();
}
