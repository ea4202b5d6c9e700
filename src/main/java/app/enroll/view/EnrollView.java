package app.enroll.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.enroll.presenter.EnrollPresenter;
import app.shared.base.callbacks.FragmentCallbacks;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.pagination.PaginationSelector;

/**
 * getController returns the EnrollPresenter and getPresenter the LoadingDialog; go by the return
 * types, not the names.
 */
public interface EnrollView {

    EnrollPresenter getController();

    LoadingDialog getPresenter();

    FragmentCallbacks getConfig();

    PageHeader getHeader();

    TextView getMessageText();

    PaginationSelector getPagination();

    LinearLayout getFormLayout();

    LinearLayout getButtonLayout();

    ActionButton getSubmitButton();

    ActionButton getCancelButton();
}
