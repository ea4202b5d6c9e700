/*
 * Contract that VouchersController reads: the header, the empty view, the recycler for the list,
 * the loading dialog returned by getNavigator, and the voucher subscriber.
 */
package app.voucher.view;

import androidx.recyclerview.widget.RecyclerView;

import app.profiles.VouchersEventSubscriber;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public interface VouchersView {
    LoadingDialog getNavigator();

    EmptyView getEmptyView();

    PageHeader getPageHeader();

    VouchersEventSubscriber getVouchersPresenter();

    RecyclerView getVouchersRecycler();
}
