/*
 * Hosts the confirm-password screen and exposes its widgets through ConfirmPasswordView.
 * onCreateView captures the context and host activity, reads the DISPLAY_BACK flag from the
 * arguments, creates the ConfirmPasswordStateHandler and ConfirmPasswordAssistant, and inflates
 * LargeHeaderFormBinding. onViewCreated copies the binding's views into the fields behind the view
 * getters, creates the loading dialog and calls the assistant's initialize with the flag. The
 * assistant registers listeners in onStart and unregisters them in onStop, and onDestroyView drops
 * the binding, so getBinding works only between onCreateView and onDestroyView.
 */
package app.password.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mobile.core.ui.dialog.LoadingDialog;
import app.password.logic.ConfirmPasswordAssistant;
import app.password.state.ConfirmPasswordStateHandler;
import app.password.view.ConfirmPasswordView;
import app.shared.base.callbacks.FragmentCallbacks;

import com.dalrotia.mdp.androidLibs.binding.LargeHeaderFormBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uikit.pageheaderlarge.PageHeaderLarge;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmPasswordFragment extends Fragment implements ConfirmPasswordView {
    public static final Companion Companion = new Companion(null);

    /** Companion.newInstance for Kotlin callers (FlowNavigator), to whom Companion names the nested class, not this field. */
    public static ConfirmPasswordFragment newInstance(FragmentCallbacks fragmentCallbacks) {
        return Companion.newInstance(fragmentCallbacks);
    }
    /**
     * Created in onCreateView and reused by onViewCreated, onStart and onStop, which all throw if
     * it is unset.
     */
    private ConfirmPasswordAssistant assistant;
    /**
     * Last non-null context seen by onCreateView; it backs the state handler, the assistant and
     * the loading dialog.
     */
    private Context context;
    /**
     * Defaults to false and stays false when there are no arguments or DISPLAY_BACK is absent or
     * not a Boolean.
     */
    private boolean displayBack;
    @Nullable
    private FragmentCallbacks tracker;
    public ConstraintLayout layout;
    public TextView confirmPageLabel;
    public TextView confirmPageDescription;
    public ActionButton confirmPasswordButton;
    public ActionButton goToLoginButton;
    public PageHeaderLarge pageHeader;
    public TextInput passwordInput;
    public TextInput repeatPasswordInput;
    public LoadingDialog loadingDialog;
    private LargeHeaderFormBinding binding;
    private AppCompatActivity safeActivity;
    /**
     * Created in onCreateView, unlike the widget fields and the loading dialog, which are set in
     * onViewCreated.
     */
    public ConfirmPasswordStateHandler stateHandler;


    @NonNull
    @Override
    public ActionButton getConfirmPasswordButton() {
        ActionButton actionButton = this.confirmPasswordButton;
        if (actionButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("confirmPasswordButton");
        }
        return actionButton;
    }

    @NonNull
    @Override
    public ConfirmPasswordStateHandler getConfirmPasswordStateHandler() {
        ConfirmPasswordStateHandler confirmPasswordStateHandler = this.stateHandler;
        if (confirmPasswordStateHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("confirmPasswordStateHandler");
        }
        return confirmPasswordStateHandler;
    }

    @NonNull
    @Override
    public TextView getConfirmPageLabel() {
        TextView textView = this.confirmPageLabel;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("confirmPageLabel");
        }
        return textView;
    }

    @NonNull
    @Override
    public PageHeaderLarge getPageHeader() {
        PageHeaderLarge pageHeaderLarge = this.pageHeader;
        if (pageHeaderLarge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageHeader");
        }
        return pageHeaderLarge;
    }

    @NonNull
    @Override
    public ActionButton getGoToLoginButton() {
        ActionButton actionButton = this.goToLoginButton;
        if (actionButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("goToLoginButton");
        }
        return actionButton;
    }

    @NonNull
    @Override
    public LoadingDialog getLoadingDialog() {
        // Created in onViewCreated, not onCreateView, so this throws for any caller that runs
        // earlier.
        LoadingDialog dialog = this.loadingDialog;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingDialog");
        }
        return dialog;
    }

    @NonNull
    @Override
    public TextInput getPasswordInput() {
        TextInput textInput = this.passwordInput;
        if (textInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passwordInput");
        }
        return textInput;
    }

    @NonNull
    @Override
    public TextView getConfirmPageDescription() {
        TextView textView = this.confirmPageDescription;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("confirmPageDescription");
        }
        return textView;
    }

    @NonNull
    @Override
    public TextInput getRepeatPasswordInput() {
        TextInput textInput = this.repeatPasswordInput;
        if (textInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("repeatPasswordInput");
        }
        return textInput;
    }

    private LargeHeaderFormBinding getBinding() {
        LargeHeaderFormBinding largeHeaderFormBinding = this.binding;
        // Throws when the binding is null, that is before onCreateView or after onDestroyView.
        Intrinsics.checkNotNull(largeHeaderFormBinding);
        return largeHeaderFormBinding;
    }

    @Nullable
    public FragmentCallbacks getTracker() {
        return this.tracker;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set to null after the parent's teardown; the next onCreateView inflates a fresh binding.
        this.binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        ConfirmPasswordAssistant confirmPasswordAssistant = this.assistant;
        if (confirmPasswordAssistant == null) {
            Intrinsics.throwUninitializedPropertyAccessException("assistant");
        }
        // Paired with unregisterListeners in onStop, so listeners are active only while the
        // fragment is started.
        confirmPasswordAssistant.registerListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        ConfirmPasswordAssistant confirmPasswordAssistant = this.assistant;
        if (confirmPasswordAssistant == null) {
            Intrinsics.throwUninitializedPropertyAccessException("assistant");
        }
        confirmPasswordAssistant.unregisterListeners();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Copies each binding view into the field its view-interface getter returns; all of them
        // are set before the assistant's initialize call below.
        PageHeaderLarge largeHeader = getBinding().pageHeader;
        Intrinsics.checkNotNullExpressionValue(largeHeader, "binding.confirmPasswordPageHeader");
        setPageHeader(largeHeader);
        ConstraintLayout parentViewGroup = getBinding().contentLayout;
        Intrinsics.checkNotNullExpressionValue(parentViewGroup, "binding.confirmPasswordView");
        setLayout(parentViewGroup);
        // The binding's hint view becomes the page label and its label view the page description,
        // which ConfirmPasswordStateHandler fills with the password-changed text.
        TextView infoLabel = getBinding().hint;
        Intrinsics.checkNotNullExpressionValue(infoLabel, "binding.confirmPasswordLabel");
        setConfirmPageLabel(infoLabel);
        TextView descriptionView = getBinding().label;
        Intrinsics.checkNotNullExpressionValue(descriptionView, "binding.confirmPasswordDescription");
        setConfirmPageDescription(descriptionView);
        // The binding's secondaryInput is the password field and its textInput the repeat field;
        // actionButton confirms and secondaryButton leads to login. ConfirmPasswordStateHandler
        // hides the two inputs and the confirm button and shows the login button once the password
        // is changed.
        TextInput secondaryInputName = getBinding().secondaryInput;
        Intrinsics.checkNotNullExpressionValue(secondaryInputName, "binding.passwordInput");
        setPasswordInput(secondaryInputName);
        TextInput inputLayoutResource = getBinding().textInput;
        Intrinsics.checkNotNullExpressionValue(inputLayoutResource, "binding.confirmPasswordInput");
        setRepeatPasswordInput(inputLayoutResource);
        ActionButton actionButtonId = getBinding().actionButton;
        Intrinsics.checkNotNullExpressionValue(actionButtonId, "binding.confirmPasswordButton");
        setConfirmPasswordButton(actionButtonId);
        ActionButton secondaryActionButtonId = getBinding().secondaryButton;
        Intrinsics.checkNotNullExpressionValue(secondaryActionButtonId, "binding.loginButton");
        setGoToLoginButton(secondaryActionButtonId);
        Context dialogContext = this.context;
        if (dialogContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }
        // The dialog is created here, after the state handler already exists; until this runs,
        // getLoadingDialog throws.
        setLoadingDialog(new LoadingDialog(dialogContext));
        ConfirmPasswordAssistant confirmPasswordAssistant = this.assistant;
        if (confirmPasswordAssistant == null) {
            Intrinsics.throwUninitializedPropertyAccessException("assistant");
        }
        // Passes the flag read from the arguments in onCreateView; fragments from newInstance have
        // no arguments, so this is false for them unless arguments are set before onCreateView.
        confirmPasswordAssistant.initialize(this.displayBack);
        FragmentCallbacks callbacks = getTracker();
        if (callbacks != null) {
            // Reported on every view creation, so a view rebuilt from the back stack is tracked
            // again.
            callbacks.trackScreen("CONFIRM_PASSWORD_FRAGMENT");
        }
    }

    public void setConfirmPageDescription(@NonNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.confirmPageDescription = textView;
    }

    public void setConfirmPageLabel(@NonNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.confirmPageLabel = textView;
    }

    public void setConfirmPasswordButton(@NonNull ActionButton actionButton) {
        Intrinsics.checkNotNullParameter(actionButton, "<set-?>");
        this.confirmPasswordButton = actionButton;
    }

    public void setTracker(@Nullable FragmentCallbacks fragmentCallbacks) {
        this.tracker = fragmentCallbacks;
    }

    public void setGoToLoginButton(@NonNull ActionButton actionButton) {
        Intrinsics.checkNotNullParameter(actionButton, "<set-?>");
        this.goToLoginButton = actionButton;
    }

    public void setLayout(@NonNull ConstraintLayout constraintLayout) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.layout = constraintLayout;
    }

    public void setLoadingDialog(@NonNull LoadingDialog loadingDialog) {
        Intrinsics.checkNotNullParameter(loadingDialog, "<set-?>");
        this.loadingDialog = loadingDialog;
    }

    public void setPageHeader(@NonNull PageHeaderLarge pageHeaderLarge) {
        Intrinsics.checkNotNullParameter(pageHeaderLarge, "<set-?>");
        this.pageHeader = pageHeaderLarge;
    }

    public void setPasswordInput(@NonNull TextInput textInput) {
        Intrinsics.checkNotNullParameter(textInput, "<set-?>");
        this.passwordInput = textInput;
    }

    public void setRepeatPasswordInput(@NonNull TextInput textInput) {
        Intrinsics.checkNotNullParameter(textInput, "<set-?>");
        this.repeatPasswordInput = textInput;
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // If getContext returns null and no earlier call stored a context, the checks below throw.
        Context it = getContext();
        if (it != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            this.context = it;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The host must be an AppCompatActivity; otherwise this cast throws
            // ClassCastException.
            this.safeActivity = (AppCompatActivity) activity;
        }
        Bundle argument = getArguments();
        if (argument != null) {
            Object displayBackValue = argument.get("DISPLAY_BACK");
            // Any value that is not a Boolean becomes null and then false: for example a
            // DISPLAY_BACK string "true" gives displayBack false, while Boolean.TRUE gives true.
            Boolean flag = (Boolean) (!(displayBackValue instanceof Boolean) ? null : displayBackValue);
            this.displayBack = flag != null ? flag.booleanValue() : false;
        }
        Context handlerContext = this.context;
        if (handlerContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }
        // The handler is given this fragment as its view, so it reaches the widgets through the
        // getters that onViewCreated makes usable.
        setConfirmPasswordStateHandler(new ConfirmPasswordStateHandler(this, handlerContext));
        Context assistantContext = this.context;
        if (assistantContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }
        AppCompatActivity assistantActivity = this.safeActivity;
        if (assistantActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeActivity");
        }
        // This fragment is passed in two argument positions, with the captured context and
        // activity; the widget fields are not set until onViewCreated, after this constructor has
        // run.
        this.assistant = new ConfirmPasswordAssistant(assistantContext, this, assistantActivity, this);
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container.
        this.binding = LargeHeaderFormBinding.inflate(layoutInflater, viewGroup, false);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }


    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public final ConfirmPasswordFragment newInstance(@Nullable FragmentCallbacks fragmentCallbacks) {
            // Creates the fragment with no arguments, so DISPLAY_BACK is absent and displayBack
            // stays false; only the tracker, possibly null, is set.
            ConfirmPasswordFragment confirmPasswordFragment = new ConfirmPasswordFragment();
            confirmPasswordFragment.setTracker(fragmentCallbacks);
            return confirmPasswordFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public void setConfirmPasswordStateHandler(@NonNull ConfirmPasswordStateHandler stateHandler) {
        Intrinsics.checkNotNullParameter(stateHandler, "<set-?>");
        this.stateHandler = stateHandler;
    }
}
