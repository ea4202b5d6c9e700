/*
 * Custom view with a header and two text inputs, a password and its confirmation, which are
 * validated as the user types and when either one loses focus. The constructor inflates the layout
 * binding, copies its views into the public fields and calls setupInputs, which sets localized
 * labels and hints and attaches a PasswordTextWatcher and a FocusListener to each EditText. Both
 * listeners call validatePasswords with only the changed field's text, so only that half is
 * checked. Each half runs validateInput against an optional regex stored in preferences, and the
 * confirm half also compares the two texts through checkPasswordsMatch. Errors are shown or
 * cleared on the TextInput views as a side effect.
 */
package app.enroll.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.AppConfigHolder;
import app.callbacks.prefs.PreferencesProvider;
import app.core.style.ViewStyler;
import app.font.util.StyleUtils;
import app.domain.validation.RegexValidator;
import app.enroll.input.InputErrors;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.dalrotia.mdp.androidLibs.databinding.LayoutPasswordPageBinding;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;

import app.logging.AppLog;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class PasswordPage extends ConstraintLayout {
    public ConstraintLayout passwordInputHolder;
    public TextInput passwordInput;
    public TextInput confirmPasswordInput;
    public TextView passwordHeader;
    /**
     * Weak reference to the constructor's context, read once while inflating.
     */
    private final WeakReference<Context> contextRef;
    /**
     * One validator instance reused by every validateInput call.
     */
    private final RegexValidator regexValidator = new RegexValidator();
    private LayoutPasswordPageBinding binding;

    public final LayoutPasswordPageBinding getBinding() {
        return binding;
    }

    public final void setBinding(LayoutPasswordPageBinding binding) {
        this.binding = binding;
    }

    public ConstraintLayout getPasswordInputHolder() {
        ConstraintLayout consainLayout = this.passwordInputHolder;
        return consainLayout;
    }

    public void setPasswordInputHolder(ConstraintLayout constraintLayout) {
        this.passwordInputHolder = constraintLayout;
    }

    public TextInput getPasswordInput() {
        TextInput textInput = this.passwordInput;
        return textInput;
    }

    public void setPasswordInput(TextInput textInput) {
        this.passwordInput = textInput;
    }

    public TextInput getConfirmPasswordInput() {
        TextInput textInput = this.confirmPasswordInput;
        return textInput;
    }

    public void setConfirmPasswordInput(TextInput textInput) {
        this.confirmPasswordInput = textInput;
    }

    public TextView getPasswordHeader() {
        TextView textView = this.passwordHeader;
        return textView;
    }

    public void setPasswordHeader(TextView textView) {
        this.passwordHeader = textView;
    }

    public PasswordPage(Context context) {
        super(context);
        this.contextRef = new WeakReference<>(context);
        // attachToRoot is true, so the inflated layout becomes this view's child.
        LayoutPasswordPageBinding binding = LayoutPasswordPageBinding.inflate(LayoutInflater.from(this.contextRef.get()), this, true);
        this.binding = binding;
        ConstraintLayout constraintLayout = this.binding.passwordInputHolder;
        this.setPasswordInputHolder(constraintLayout);
        TextInput textInput = this.binding.passwordInput;
        this.setPasswordInput(textInput);
        textInput = this.binding.confirmPasswordInput;
        this.setConfirmPasswordInput(textInput);
        TextView textView = this.binding.passwordRegisterHeader;
        this.setPasswordHeader(textView);
        // Must come after the fields above are set, because setupInputs reads them through the
        // getters.
        this.setupInputs();
    }

    public final void setupInputs() {
        TextView header = this.getPasswordHeader();
        AppConfigHolder.Localized localized = AppConfigHolder.localized;
        header.setText(localized.getString("tx_merciapps_loyalty_password_title"));
        ViewStyler.applyStyle(header, "registerFlowHeading", header.getContext());
        TextInput input = this.getPasswordInput();
        input.getTextInputLabel().setText(localized.getString("tx_merci_loyalty_change_password"));
        EditText editText = input.getTextInputEditText();
        editText.setHint(localized.getString("tx_merci_loyalty_change_passwordPlaceholder"));
        editText.setContentDescription("loyalty_change_password");
        editText.setOnFocusChangeListener(new FocusListener());
        // The watcher is given the EditText it observes so that afterTextChanged can tell the
        // password half from the confirm half.
        editText.addTextChangedListener(new PasswordTextWatcher(editText));
        input.getUnderline().setBackgroundColor(StyleUtils.parseColor("inputTextLine"));
        input.applyStyles();
        TextInput confirmInput = this.getConfirmPasswordInput();
        confirmInput.getTextInputLabel().setText(localized.getString("tx_merci_loyalty_change_confirmPassword"));
        EditText editText2 = confirmInput.getTextInputEditText();
        editText2.setHint(localized.getString("tx_merciapps_loyalty_repeat_password_hint"));
        editText2.setContentDescription("loyalty_change_confirmPassword");
        editText2.setOnFocusChangeListener(new FocusListener());
        // The confirm field gets its own watcher and focus listener, each routing to the confirm
        // half of validatePasswords.
        editText2.addTextChangedListener(new PasswordTextWatcher(editText2));
        confirmInput.getUnderline().setBackgroundColor(StyleUtils.parseColor("inputTextLine"));
        confirmInput.applyStyles();
    }

    // Each half is only checked when its argument is non-null.
    public final boolean validatePasswords(String newPassword, String repeatPassword) {
        // Both fields' current trimmed texts are read whatever the arguments are; they feed the
        // match check in the confirm half.
        Editable passwordText = this.getPasswordInput().getTextInputEditText().getText();
        String password = StringsKt.trim(passwordText).toString();
        Editable confirmText = this.getConfirmPasswordInput().getTextInputEditText().getText();
        String confirmPassword = StringsKt.trim(confirmText).toString();
        // Both flags start false, so a call with one null argument returns false, e.g.
        // validatePasswords("abc", null) leaves confirmValid false; the listeners ignore the
        // result.
        boolean confirmValid = false;
        boolean passwordValid = false;
        if (newPassword != null) {
            // An empty argument gets the localized required-field error instead of the regex
            // check.
            if (InputErrors.isEmpty(newPassword)) {
                TextInput textInput = this.getPasswordInput();
                String message = AppConfigHolder.localized.getString("tx_merciapps_password_required");
                InputErrors.showError(textInput, message);
                passwordValid = false;
            } else if (this.validateInput(this.getPasswordInput())) {
                this.getPasswordInput().clearError();
                passwordValid = true;
            }
        }
        if (repeatPassword != null) {
            if (InputErrors.isEmpty(repeatPassword)) {
                TextInput textInput = this.getConfirmPasswordInput();
                String message = AppConfigHolder.localized.getString("tx_merciapps_password_required");
                InputErrors.showError(textInput, message);
                confirmValid = false;
            } else if (this.validateInput(this.getConfirmPasswordInput())) {
                this.getConfirmPasswordInput().clearError();
                // The match is checked only once the confirm text passes the regex; a mismatch
                // shows its error on the confirm input.
                confirmValid = this.checkPasswordsMatch(password, confirmPassword, this.getConfirmPasswordInput());
            }
        }
        return passwordValid && confirmValid;
    }

    /**
     * Exact, case-sensitive comparison: "Abc1" against "abc1" shows the not-same message on view
     * and returns false, while a match clears the errors on both inputs.
     */
    public final boolean checkPasswordsMatch(String password, String passwordToMatch, TextInput view) {
        if (password.equals(passwordToMatch)) {
            this.getPasswordInput().clearError();
            this.getConfirmPasswordInput().clearError();
            return true;
        }
        String string = AppConfigHolder.localized.getString("tx_merciapps_loyalty_password_not_same");
        InputErrors.showError(view, string);
        return false;
    }

    public final boolean validateInput(TextInput view) {
        Editable text = view.getTextInputEditText().getText();
        String string = StringsKt.trim(text).toString();
        // The rule set is a JSON string in preferences; when it is absent, checked stays true and
        // any text passes.
        String validationJson = PreferencesProvider.getInstance().getString("passwordValidationObject", null);
        boolean checked = true;
        if (validationJson != null) {
            try {
                JSONObject validationObject = JsonUtils.toJsonObject(validationJson);
                // Only the "regex" key is read; an object without it lets the text pass.
                if (validationObject.has("regex")) {
                    RegexValidator regexValidator = this.regexValidator;
                    String regex = validationObject.getString("regex");
                    checked = regexValidator.matches(string, regex);
                    if (!checked) {
                        String message = AppConfigHolder.localized.getString("tx_merciapps_loyalty_enter_valid_password");
                        InputErrors.showError(view, message);
                    }
                } else {
                    checked = true;
                }
            }
            catch (Exception e) {
                AppLog.log("Some problem with the validation parameters");
                AppLog.log("-------------------------------------------");
                AppLog.log("Therefore escaping validation");
                AppLog.log("-------------------------------------------");
                checked = true;
            }
        }
        // Clearing on success removes an earlier error, such as a required-field or mismatch
        // message.
        if (checked) {
            view.clearError();
        }
        return checked;
    }

    public final class PasswordTextWatcher
    implements TextWatcher {
        private final View view;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank text returns early, so emptying a field while typing triggers no validation.
            if (StringsKt.isBlank(s)) {
                return;
            }
            View view = this.view;
            // Matches the watched view by equality with each EditText to choose which half to
            // validate.
            if (Objects.equals(view, PasswordPage.this.getPasswordInput().getTextInputEditText())) {
                PasswordPage passwordPage = PasswordPage.this;
                Editable text = passwordPage.getPasswordInput().getTextInputEditText().getText();
                passwordPage.validatePasswords(StringsKt.trim(text).toString(), null);
            } else if (Objects.equals(view, PasswordPage.this.getConfirmPasswordInput().getTextInputEditText())) {
                PasswordPage passwordPage = PasswordPage.this;
                Editable text = passwordPage.getConfirmPasswordInput().getTextInputEditText().getText();
                passwordPage.validatePasswords(null, StringsKt.trim(text).toString());
            }
        }

        public PasswordTextWatcher(View view) {
            this.view = view;
        }
    }

    public final class FocusListener
    implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (view != null) {
                // Losing focus validates the field and restores the unfocused label style and
                // underline colour.
                if (!hasFocus) {
                    if (Objects.equals(view, PasswordPage.this.getPasswordInput().getTextInputEditText())) {
                        PasswordPage passwordPage = PasswordPage.this;
                        Editable text = passwordPage.getPasswordInput().getTextInputEditText().getText();
                        passwordPage.validatePasswords(StringsKt.trim(text).toString(), null);
                        TextInput input = PasswordPage.this.getPasswordInput();
                        ViewStyler.applyLabelStyle(input.getTextInputLabel(), "inputTextTitle");
                        PasswordPage.this.getPasswordInput().getUnderline().setBackgroundColor(StyleUtils.parseColor("inputTextLine"));
                    } else if (Objects.equals(view, PasswordPage.this.getConfirmPasswordInput().getTextInputEditText())) {
                        PasswordPage passwordPage = PasswordPage.this;
                        Editable text = passwordPage.getConfirmPasswordInput().getTextInputEditText().getText();
                        passwordPage.validatePasswords(null, StringsKt.trim(text).toString());
                        TextInput input = PasswordPage.this.getConfirmPasswordInput();
                        ViewStyler.applyLabelStyle(input.getTextInputLabel(), "inputTextTitle");
                        PasswordPage.this.getConfirmPasswordInput().getUnderline().setBackgroundColor(StyleUtils.parseColor("inputTextLine"));
                    }
                } else {
                    // Gaining focus only applies the focused label style and underline colour;
                    // nothing is validated.
                    if (Objects.equals(view, PasswordPage.this.getPasswordInput().getTextInputEditText())) {
                        TextInput input = PasswordPage.this.getPasswordInput();
                        ViewStyler.applyLabelStyle(input.getTextInputLabel(), "inputTextTitleFocussed");
                        PasswordPage.this.getPasswordInput().getUnderline().setBackgroundColor(StyleUtils.parseColor("inputTextLineFocussed"));
                    } else if (Objects.equals(view, PasswordPage.this.getConfirmPasswordInput().getTextInputEditText())) {
                        TextInput input = PasswordPage.this.getConfirmPasswordInput();
                        ViewStyler.applyLabelStyle(input.getTextInputLabel(), "inputTextTitleFocussed");
                        PasswordPage.this.getConfirmPasswordInput().getUnderline().setBackgroundColor(StyleUtils.parseColor("inputTextLineFocussed"));
                    }
                }
            }
        }
    }
}
