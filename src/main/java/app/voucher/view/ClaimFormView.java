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
 * View contract of the miles statement page: balances, tier progress, the monthly activity list
 * with its load more / show less buttons, the expiring-miles box, its loading dialog and the
 * subscriber that feeds it.
 */
public interface ClaimFormView {
    TextView getAwardMilesLabel();

    TextView getAwardMilesValue();

    ConstraintLayout getBalanceLayout();

    TextView getCurrentTier();

    TextView getMemberBalanceLabel();

    TextView getMemberBalanceValue();

    TextView getMilesActivitiesLabel();

    PageHeader getMilesStatementPageHeader();

    ConstraintLayout getMilesStatementMainLayout();

    ConstraintLayout getMilesBalanceCard();

    TextView getNextTier();

    TextView getTierValue();

    ExpiringMilesBox getExpiringMilesCard();

    ActionButton getLoadMoreButton();

    LoadingDialog getLoadingDialog();

    PageDataSubscriber getMilesStatementService();

    RecyclerView getRecyclerViewMonthList();

    ActionButton getShowLessButton();

    TextView getTierLabel();

    TextView getTierMilesLabel();

    TextView getTierMilesValue();

    ProgressBar getTierProgressBar();

    TextView getTierSectorLabel();

    TextView getTierSectorValue();

    ProfileData getProfileData();
}
