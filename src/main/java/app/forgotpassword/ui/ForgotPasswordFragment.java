/*
 * Fragment for the forgot-password screen. onCreateView reads an optional source argument, keeps
 * the context and activity, builds a ForgotPasswordAssistant and inflates the binding.
 * onViewCreated then creates the state handler and loading dialog and puts each bound widget in a
 * field read through the ForgotPasswordView getters. Lifecycle callbacks are forwarded to the
 * assistant: onStart to onResume, onStop to onPause and onDestroy to onDestroy. Because the
 * assistant is built in onCreateView, every later callback depends on that call having run.
 */
package app.forgotpassword.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.shared.base.callbacks.FragmentCallbacks;
import app.forgotpassword.assistant.ForgotPasswordAssistant;
import app.forgotpassword.state.ForgotPasswordStateHandler;
import app.forgotpassword.view.ForgotPasswordView;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.androidLibs.binding.ForgotPasswordBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uikit.pageheaderlarge.PageHeaderLarge;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ForgotPasswordFragment extends Fragment implements ForgotPasswordView {

    public ActionButton goToHomeButton;

    /**
     * Created with a null marker through the Companion constructor that delegates to the private
     * one.
     */
    public static final Companion Companion = new Companion(null);

    /** Companion.newInstance for Kotlin callers (FlowNavigator), to whom Companion names the nested class, not this field. */
    public static ForgotPasswordFragment newInstance(FragmentCallbacks fragmentCallbacks) {
        return Companion.newInstance(fragmentCallbacks);
    }

    public ConstraintLayout forgotPasswordView;
    private AppCompatActivity safeActivity;

    private Context safeContext;

    public ForgotPasswordStateHandler forgotPasswordStateHandler;

    /**
     * Stays "" when the SOURCE argument is missing or is not a String.
     */
    private String source = "";

    public LoadingDialog loadingDialog;

    /**
     * Set in onCreateView and used, without a null check, by onViewCreated, onStart, onStop and
     * onDestroy.
     */
    private ForgotPasswordAssistant assistant;

    /**
     * May be null when the fragment was not made through newInstance; onViewCreated checks for
     * that.
     */
    private FragmentCallbacks navigationListener;

    public PageHeaderLarge pageHeader;

    public ActionButton sendEmailButton;

    public TextView forgotPasswordLabel;

    public TextInput emailInput;

    public TextView forgotPasswordDescription1;

    public TextView forgotPasswordDescription2;

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private ForgotPasswordBinding binding;

    public void setNavigationListener(FragmentCallbacks fragmentCallbacks) {
        this.navigationListener = fragmentCallbacks;
    }

    public FragmentCallbacks getNavigationListener() {
        return this.navigationListener;
    }

    public void setPageHeader(PageHeaderLarge pageHeaderLarge) {
        this.pageHeader = pageHeaderLarge;
    }

    @Override
    public PageHeaderLarge getPageHeader() {
        return this.pageHeader;
    }

    public void setForgotPasswordLabel(TextView textView) {
        this.forgotPasswordLabel = textView;
    }

    @Override
    public TextView getForgotPasswordLabel() {
        return this.forgotPasswordLabel;
    }

    public void setEmailInput(TextInput textInput) {
        this.emailInput = textInput;
    }

    @Override
    public TextInput getEmailInput() {
        return this.emailInput;
    }

    public void setForgotPasswordDescription1(TextView textView) {
        this.forgotPasswordDescription1 = textView;
    }

    @Override
    public TextView getForgotPasswordDescription1() {
        return this.forgotPasswordDescription1;
    }

    public void setForgotPasswordView(ConstraintLayout constraintLayout) {
        this.forgotPasswordView = constraintLayout;
    }

    public void setForgotPasswordDescription2(TextView textView) {
        this.forgotPasswordDescription2 = textView;
    }

    @Override
    public TextView getForgotPasswordDescription2() {
        return this.forgotPasswordDescription2;
    }

    public void setGoToHomeButton(ActionButton actionButton) {
        this.goToHomeButton = actionButton;
    }

    @Override
    public ActionButton getGoToHomeButton() {
        return this.goToHomeButton;
    }

    public void setSendEmailButton(ActionButton actionButton) {
        this.sendEmailButton = actionButton;
    }

    @Override
    public ActionButton getSendEmailButton() {
        return this.sendEmailButton;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog2) {
        this.loadingDialog = loadingDialog2;
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    public void setForgotPasswordStateHandler(ForgotPasswordStateHandler forgotPasswordStateHandler) {
        this.forgotPasswordStateHandler = forgotPasswordStateHandler;
    }

    @Override
    public ForgotPasswordStateHandler getForgotPasswordStateHandler() {
        return this.forgotPasswordStateHandler;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Optional "SOURCE" argument, handed on to the assistant.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Object obj = arguments.get("SOURCE");
            // Any non-String value is treated as missing.
            String str = (String) (obj instanceof String ? obj : null);
            if (str == null) {
                str = "";
            }
            this.source = str;
        }
        Context context = getContext();
        // Context and activity are only replaced when non-null, so a null lookup keeps the earlier
        // value, which is null on first creation.
        if (context != null) {
            this.safeContext = context;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The cast requires the host activity to be an AppCompatActivity.
            this.safeActivity = (AppCompatActivity) activity;
        }
        Context context2 = this.safeContext;
        AppCompatActivity appCompatActivity = this.safeActivity;
        // This fragment is passed for two of the constructor's parameters.
        this.assistant = new ForgotPasswordAssistant(context2, this, appCompatActivity, this, this.source);

        // attachToParent is false because the fragment manager attaches the returned root itself.
        this.binding = ForgotPasswordBinding.inflate(layoutInflater, viewGroup, false);
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    private final ForgotPasswordBinding getBinding() {
        return this.binding;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        Context context = this.safeContext;
        // A new state handler, bound to this fragment, is created each time the view is created.
        setForgotPasswordStateHandler(new ForgotPasswordStateHandler(this, context));
        PageHeaderLarge pageHeaderLarge = getBinding().forgotPasswordPageHeader;
        setPageHeader(pageHeaderLarge);
        ConstraintLayout constraintLayout = getBinding().forgotPasswordView;
        setForgotPasswordView(constraintLayout);
        TextView textView = getBinding().forgotPasswordDescription1;
        setForgotPasswordDescription1(textView);
        TextInput textInput = getBinding().emailInput;
        setEmailInput(textInput);
        TextView textView2 = getBinding().forgotPasswordLabel;
        setForgotPasswordLabel(textView2);
        ActionButton actionButton = getBinding().sendEmail;
        setSendEmailButton(actionButton);
        TextView textView3 = getBinding().forgotPasswordDescription2;
        setForgotPasswordDescription2(textView3);
        ActionButton actionButton2 = getBinding().goToHome;
        setGoToHomeButton(actionButton2);
        Context context2 = this.safeContext;
        // A new loading dialog is also made for each new view.
        setLoadingDialog(new LoadingDialog(context2));
        ForgotPasswordAssistant forgotPasswordAssistant = this.assistant;
        // Runs after every widget field is set, so getters called from the assistant return the
        // current views.
        forgotPasswordAssistant.onViewCreated();
        FragmentCallbacks navigationListener2 = getNavigationListener();
        if (navigationListener2 != null) {
            // Reports this screen's name to the navigation listener once the view exists.
            navigationListener2.setScreen("FORGOT_PASSWORD_FRAGMENT");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ForgotPasswordAssistant forgotPasswordAssistant = this.assistant;
        // Stopping the fragment counts as a pause for the assistant.
        forgotPasswordAssistant.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        ForgotPasswordAssistant forgotPasswordAssistant = this.assistant;
        // Starting the fragment counts as a resume for the assistant.
        forgotPasswordAssistant.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so it does not outlive the view; the widget fields still hold their
        // views.
        this.binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ForgotPasswordAssistant forgotPasswordAssistant = this.assistant;
        forgotPasswordAssistant.onDestroy();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * No arguments are set here, so source stays "" unless the caller adds SOURCE itself.
         */
        public final ForgotPasswordFragment newInstance(FragmentCallbacks fragmentCallbacks) {
            ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
            forgotPasswordFragment.setNavigationListener(fragmentCallbacks);
            return forgotPasswordFragment;
        }

        /**
         * Marker constructor used by the static Companion field; it only delegates.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
