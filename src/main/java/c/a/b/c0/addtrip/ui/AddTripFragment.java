/*
 * Shows the add-trip form as a dialog and hands it to AddTripPresenter as its AddTripView.
 * onCreate sets the dialog theme, and onCreateView inflates the binding and captures the context.
 * onViewCreated copies each bound widget into the public fields through the view setters,
 * pre-fills the last name from preferences, styles the header, and then creates and starts the
 * presenter. onActivityCreated sets the dialog window animation, system bar flag and status bar
 * colour, and onDestroy posts an AddTripEvent on the event bus. The widget fields stay null until
 * onViewCreated runs.
 */
package c.a.b.c0.addtrip.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.events.EventBus;
import app.browser.BrowserUtilsKt;
import app.callbacks.prefs.PreferencesProvider;
import app.core.style.ViewStyler;
import com.app.mobile.domain.events.trip.AddTripEvent;
import app.trip.addtrip.AddTripPresenter;
import c.a.b.c0.addtrip.view.AddTripView;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.androidLibs.binding.TabSelectorBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabselector.TabSelector;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class AddTripFragment extends DialogFragment implements AddTripView {
    /**
     * These widget fields are filled from the binding in onViewCreated and read by the presenter
     * through the AddTripView getters.
     */
    public PageHeader addTripHeader;
    public TabSelector addTripRefSelector;
    public TextInput addTripRefInput;
    public TextInput addTripLastNameInput;
    public ActionButton addTripDoneButton;

    public LinearLayout containerView;

    public LinearLayout formView;

    /**
     * Set in onCreateView only when getContext() is non-null; otherwise it stays null and the
     * presenter receives null.
     */
    private Context safeContext;
    private AddTripPresenter presenter;
    /**
     * A callback taking three strings, stored through setRequestParams. getRequestParams returns
     * it with the wildcard bounds cast away.
     */
    public Function3<? super String, ? super String, ? super String, Unit> requestParams;
    private TabSelectorBinding binding;

    /**
     * Null until onCreateView inflates the layout, so onViewCreated depends on running after it.
     */
    private final TabSelectorBinding getBinding() {
        TabSelectorBinding currentBinding = this.binding;
        return currentBinding;
    }

    private final void initHeader() {
        // Must run after setAddTripHeader, because it reads the header through its getter.
        ViewStyler.applyStyle(this.getAddTripHeader().getPageHeaderText(), "headerText", this.getContext());
    }

    @Override
    public TabSelector getAddTripRefSelector() {
        return this.addTripRefSelector;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Window setup is skipped without error when the dialog or its window is null.
                attributes.windowAnimations = R.style.DialogAnimation;
                // The system bar background flag exists only from API 21 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    window.addFlags(Integer.MIN_VALUE);
                }
            }
        }

        Context context = this.getContext();
        if (context != null) {
            // The status bar colour is applied only when a context is available.
            BrowserUtilsKt.setStatusBarColor(context, this.getDialog(), R.color.statusBarColor);
        }

        super.onActivityCreated(savedInstanceState);
    }

    public final Function3<String, String, String, Unit> getRequestParams() {
        Function3<? super String, ? super String, ? super String, Unit> params = this.requestParams;
        return (Function3<String, String, String, Unit>) params;
    }

    public final void setRequestParams(Function3<? super String, ? super String, ? super String, Unit> requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is DialogFragment.STYLE_NORMAL, so only the theme changes.
        this.setStyle(0, R.style.DialogTheme);
    }

    @Override
    public TextInput getAddTripRefInput() {
        return this.addTripRefInput;
    }

    @Override
    public void setAddTripRefInput(TextInput textInput) {
        this.addTripRefInput = textInput;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = this.getContext();
        if (context != null) {
            this.safeContext = context;
        }

        // attachToParent is false because the fragment machinery attaches the returned root
        // itself.
        this.binding = TabSelectorBinding.inflate(inflater, container, false);
        LinearLayout root = this.getBinding().getRoot();
        return root;
    }

    @Override
    public void setContainerView(LinearLayout linearLayout) {
        this.containerView = linearLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted every time the fragment is destroyed, whatever the reason, after the superclass
        // has finished.
        EventBus.getInstance().post(new AddTripEvent());
    }

    @Override
    public void setFormView(LinearLayout linearLayout) {
        this.formView = linearLayout;
    }

    @Override
    public void setAddTripRefSelector(TabSelector tabSelector) {
        this.addTripRefSelector = tabSelector;
    }

    @Override
    public void setAddTripLastNameInput(TextInput textInput) {
        this.addTripLastNameInput = textInput;
    }

    @Override
    public TextInput getAddTripLastNameInput() {
        return this.addTripLastNameInput;
    }

    @Override
    public PageHeader getAddTripHeader() {
        return this.addTripHeader;
    }

    @Override
    public ActionButton getAddTripDoneButton() {
        return this.addTripDoneButton;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabSelectorBinding viewBinding = this.getBinding();
        LinearLayout layout = viewBinding.addTripContainerView;
        this.setContainerView(layout);
        layout = viewBinding.addTripFormView;
        this.setFormView(layout);
        PageHeader pageHeader = viewBinding.addTripHeaderView;
        this.setAddTripHeader(pageHeader);
        TabSelector tabSelector = viewBinding.addTripRefSelectorView;
        this.setAddTripRefSelector(tabSelector);
        TextInput textInput = viewBinding.addTripRefInputView;
        this.setAddTripRefInput(textInput);
        textInput = viewBinding.addTripLastNameInputView;
        this.setAddTripLastNameInput(textInput);
        // Pre-fills the last name from the ADD_TRIP_LAST_NAME preference, or "" when it is unset.
        // This must follow setAddTripLastNameInput.
        this.getAddTripLastNameInput().getTextInputEditText().setText(PreferencesProvider.AppPreferences.getPreferences().getString("ADD_TRIP_LAST_NAME", ""));
        ActionButton actionButton = viewBinding.addTripDoneBtn;
        this.setAddTripDoneButton(actionButton);
        this.initHeader();
        Context context = this.safeContext;

        // Created only here, after every widget field is set, so start() can read them. The
        // fragment is passed as both arguments after the context.
        this.presenter = new AddTripPresenter(context, this, this);
        AddTripPresenter currentPresenter = this.presenter;
        if (currentPresenter != null) {
            currentPresenter.start();
        }

    }

    @Override
    public void setAddTripHeader(PageHeader pageHeader) {
        this.addTripHeader = pageHeader;
    }

    @Override
    public void setAddTripDoneButton(ActionButton actionButton) {
        this.addTripDoneButton = actionButton;
    }
}
