package app.enroll.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.enroll.presenter.EnrollPresenter;
import app.shared.base.callbacks.FragmentCallbacks;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.reduxAppStore.models.settings.ActionSheetConfig;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.pagination.PaginationSelector;

/**
 * View contract of the enrolment page: header, pagination, message, the container the form's
 * fields go into, the date picker's container, the two buttons, the loading dialog, the state
 * holder and the navigation callbacks. The controller reads some of them under other names
 * (loader, formLayout, datePickerContainer).
 */
public interface EnrollView {
    ActionButton getSubmitButton();

    TextView getMessageText();

    LoadingDialog getPresenter();

    FragmentCallbacks getConfig();

    PageHeader getHeader();

    PaginationSelector getPagination();

    LinearLayout getDatePickerView();

    ActionButton getCancelButton();

    EnrollPresenter getEnrollPageStateHandler();

    LinearLayout getButtonLayout();

    default EnrollPresenter getController() {
        return getEnrollPageStateHandler();
    }

    default LoadingDialog getLoader() {
        return getPresenter();
    }

    default LinearLayout getFormLayout() {
        return getButtonLayout();
    }

    default LinearLayout getDatePickerContainer() {
        return getDatePickerView();
    }

    /** The selection sheets take their titles from the labels; no sheet settings of their own. */
    default ActionSheetConfig getActionSheetConfig() {
        return null;
    }
}
