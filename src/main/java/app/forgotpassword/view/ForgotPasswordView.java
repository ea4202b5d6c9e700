/*
 * Lets other code reach the forgot-password screen's widgets, state handler and loading dialog
 * without depending on the fragment. ForgotPasswordFragment implements it with fields filled in
 * its onViewCreated, so its getters return null before that call.
 */
package app.forgotpassword.view;

import android.widget.TextView;

import app.forgotpassword.state.ForgotPasswordStateHandler;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uikit.pageheaderlarge.PageHeaderLarge;

public interface ForgotPasswordView {
    TextView getForgotPasswordLabel();

    TextInput getEmailInput();

    PageHeaderLarge getPageHeader();

    TextView getForgotPasswordDescription2();

    TextView getForgotPasswordDescription1();

    ActionButton getSendEmailButton();

    ActionButton getGoToHomeButton();

    ForgotPasswordStateHandler getForgotPasswordStateHandler();

    LoadingDialog getLoadingDialog();
}
