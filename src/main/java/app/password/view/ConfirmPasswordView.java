/*
 * Contract between a confirm-password screen and its ConfirmPasswordStateHandler:
 * ConfirmPasswordFragment implements it, and the handler uses the dialog, description, input and
 * button getters to show progress and swap the inputs for the login button.
 */
package app.password.view;

import android.widget.TextView;

import androidx.annotation.NonNull;

import app.mobile.core.ui.dialog.LoadingDialog;
import app.password.state.ConfirmPasswordStateHandler;

import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uikit.pageheaderlarge.PageHeaderLarge;

public interface ConfirmPasswordView {

    @NonNull
    ActionButton getConfirmPasswordButton();

    /**
     * Exposes the handler whose subscribe and unsubscribe attach it to the store.
     */
    @NonNull
    ConfirmPasswordStateHandler getConfirmPasswordStateHandler();

    @NonNull
    TextView getConfirmPageLabel();

    @NonNull
    PageHeaderLarge getPageHeader();

    @NonNull
    ActionButton getGoToLoginButton();

    @NonNull
    LoadingDialog getLoadingDialog();

    @NonNull
    TextInput getPasswordInput();

    @NonNull
    TextView getConfirmPageDescription();

    @NonNull
    TextInput getRepeatPasswordInput();
}
