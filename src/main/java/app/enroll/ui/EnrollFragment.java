/*
 * Hosts the enrollment page and exposes its views through EnrollView so an EnrollPageController
 * and EnrollPresenter can drive them. Factory.newInstance attaches the FragmentCallbacks, and
 * onCreate registers the page with them under "ENROLL_FRAGMENT". onCreateView keeps the context
 * and activity, reads the DISPLAY_BACK argument, builds the presenter and controller and inflates
 * the binding. onViewCreated copies the bound views into fields, creates the loading dialog, asks
 * the controller to refresh the page and then calls showFragment. The controller also gets calls
 * on every start, resume, activity result and view destruction.
 */
package app.enroll.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mobile.core.ui.dialog.LoadingDialog;
import app.enroll.page.EnrollPageController;
import app.enroll.presenter.EnrollPresenter;
import app.enroll.view.EnrollView;
import app.font.util.StyleUtils;
import app.shared.base.callbacks.FragmentCallbacks;
import com.dalrotia.mdp.androidLibs.binding.PaginatedPageBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.pagination.PaginationSelector;

/**
 * Enrollment page fragment, implementing {@link EnrollView}.
 */
public final class EnrollFragment extends Fragment implements EnrollView {


    /**
     * Created in onCreateView; onActivityResult, onStart, onResume and onDestroyView dereference
     * it, so they rely on onCreateView having run first.
     */
    private EnrollPageController assistant;

    public PageHeader registerHeader;
    public ScrollView registerScrollView;
    public ConstraintLayout registerView;
    public PaginationSelector registerPagination;
    public TextView registerLabelView;
    public LinearLayout registerViewToInject;
    public ActionButton registerPrimaryButton;
    /**
     * Stays false unless the arguments carry a Boolean under DISPLAY_BACK.
     */
    private boolean displayBack;
    public ActionButton registerSecondaryButton;
    public LinearLayout datePickerView;

    public LoadingDialog loadingDialog;
    /**
     * Set only through setPresenter; a fragment made with the public constructor keeps it null,
     * which is why onCreate and onViewCreated check getConfig for null.
     */
    private FragmentCallbacks presenter;
    public EnrollPresenter enrollPageStateHandler;


    // This property is only valid between onCreateView and
    // onDestroyView.
    private PaginatedPageBinding binding;

    /**
     * Returns the field without a null check, so after onDestroyView it yields null.
     */
    private PaginatedPageBinding requireBinding() {
        return binding;
    }

    /**
     * Updated only when getContext is non-null; otherwise the earlier value, possibly null, is
     * kept and passed on to the presenter and controller.
     */
    private Context safeContext;

    /**
     * The cast throws ClassCastException if the host activity is not an AppCompatActivity.
     */
    private AppCompatActivity safeActivity;

    /**
     * Factory instance
     * **/
    public static final Factory factory = new Factory();


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public EnrollFragment() {

    }


    public static final class Factory {
        /**
         * Private, so the static factory field is the only instance.
         */
        private Factory() {

        }

        /**
         * Sets the callbacks but no arguments bundle, so a fragment made here reads displayBack as
         * false.
         */
        public final EnrollFragment newInstance(FragmentCallbacks presenter) {
            EnrollFragment fragment = new EnrollFragment();
            fragment.setPresenter(presenter);
            return fragment;
        }


    }


    /**
     * Secondary registration button
     *
     */

    @Override
    public ActionButton getSubmitButton() {
        // The secondary registration button serves as the submit button.
        return registerSecondaryButton;
    }

    public void setRegisterViewToInject(LinearLayout linearLayout) {
        this.registerViewToInject = linearLayout;
    }

    /**
     * Message text
     *
     */

    @Override
    public TextView getMessageText() {
        return registerLabelView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentCallbacks callbacks = getConfig();
        if (callbacks != null) {
            // The same tag is passed to showFragment once the view is built.
            callbacks.addFragment("ENROLL_FRAGMENT");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller sees the result before the superclass does.
        assistant.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onCreateView method which will create view and initialized all the variables.
     *
     */


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        if (context != null) {
            this.safeContext = context;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            this.safeActivity = (AppCompatActivity) activity;
        }
        Bundle arguments = getArguments();
        // Example: no arguments, a missing key or a String "true" all give false, because only a
        // Boolean passes the instanceof check below; Boolean.TRUE gives true.
        Object displayBackArg = arguments != null ? arguments.get("DISPLAY_BACK") : null;
        boolean localDisplayBack = false;
        Boolean localValue = (Boolean) (displayBackArg instanceof Boolean ? displayBackArg : null);
        if (localValue != null) {
            boolean value = localValue.booleanValue();
            localDisplayBack = value;
        }
        this.displayBack = localDisplayBack;
        // Presenter and controller get this fragment before the views exist; its view fields stay
        // null until onViewCreated fills them.
        setEnrollPageStateHandler(new EnrollPresenter(this, this.safeContext));
        this.assistant = new EnrollPageController(this.safeContext, this, this.safeActivity, this);
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        this.binding = PaginatedPageBinding.inflate(inflater, container, false);
        ConstraintLayout root = requireBinding().getRoot();
        return root;
    }


    /**
     * Destroy the view, reset.
     *
     */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets controller state, then drops the binding; the public view fields still hold the
        // old views until the next onViewCreated.
        assistant.resetEnrollState();
        this.binding = null;
    }

    /**
     * Loading dialog of the page.
     *
     */

    @Override
    public LoadingDialog getPresenter() {
        // Returns the loading dialog, not the callbacks; those come from getConfig.
        return this.loadingDialog;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first one.
        assistant.onContinueClicked();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after onStart's call.
        assistant.onSaveClicked();
    }

    @Override
    public FragmentCallbacks getConfig() {
        return presenter;
    }

    public void setPresenter(FragmentCallbacks presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PageHeader pageHeader = requireBinding().registerHeader;
        setRegisterHeader(pageHeader);
        PaginationSelector paginationSelector = requireBinding().registerPagination;
        setRegisterPagination(paginationSelector);
        TextView textView = requireBinding().registerLabelView;
        setRegisterLabelView(textView);
        ScrollView scrollView = requireBinding().registerScrollView;
        setRegisterScrollView(scrollView);
        ConstraintLayout constraintLayout = requireBinding().registerView;
        setRegisterView(constraintLayout);
        LinearLayout linearLayout = requireBinding().registerViewToInject;
        setRegisterViewToInject(linearLayout);
        ActionButton actionButton = requireBinding().registerPrimaryButton;
        setRegisterPrimaryButton(actionButton);
        ActionButton actionButton2 = requireBinding().registerSecondaryButton;
        setRegisterSecondaryButton(actionButton2);
        LinearLayout linearLayout2 = requireBinding().datePickerView;
        setDatePickerView(linearLayout2);
        // Built from safeActivity, which is null if no activity was available in onCreateView.
        setLoadingDialog(new LoadingDialog(this.safeActivity));
        // Not cancelable, so the user cannot dismiss it while loading.
        getPresenter().setCancelable(false);
        // Runs only after every view field and the dialog are set, since the controller reads them
        // through the EnrollView getters.
        assistant.refreshEnrollPage(this.displayBack);
        PaginationSelector pagination = getPagination();
        // Applied after the refresh, so this background color overrides any the refresh may set.
        int color = StyleUtils.parseColor("stepperContainerBg");
        pagination.setBackgroundColor(color);
        FragmentCallbacks config = getConfig();
        if (config != null) {
            // The page is shown only once its views are populated and refreshed.
            config.showFragment("ENROLL_FRAGMENT");
        }
    }

    @Override
    public PageHeader getHeader() {
        return this.registerHeader;
    }

    @Override
    public PaginationSelector getPagination() {
        return this.registerPagination;
    }

    @Override
    public LinearLayout getDatePickerView() {
        return this.datePickerView;
    }

    @Override
    public ActionButton getCancelButton() {
        // The primary registration button serves as the cancel button.
        return this.registerPrimaryButton;
    }

    @Override
    public EnrollPresenter getEnrollPageStateHandler() {
        return this.enrollPageStateHandler;
    }


    @Override
    public LinearLayout getButtonLayout() {
        // The injectable container is exposed as the button layout.
        return this.registerViewToInject;
    }

    public void setDatePickerView(LinearLayout linearLayout) {
        this.datePickerView = linearLayout;
    }

    public void setEnrollPageStateHandler(EnrollPresenter enrollPresenter) {
        this.enrollPageStateHandler = enrollPresenter;
    }

    public void setRegisterHeader(PageHeader pageHeader) {
        this.registerHeader = pageHeader;
    }

    public void setRegisterLabelView(TextView textView) {
        this.registerLabelView = textView;
    }

    public void setRegisterPagination(PaginationSelector paginationSelector) {
        this.registerPagination = paginationSelector;
    }

    public void setRegisterPrimaryButton(ActionButton actionButton) {
        this.registerPrimaryButton = actionButton;
    }

    public void setRegisterScrollView(ScrollView scrollView) {
        this.registerScrollView = scrollView;
    }

    public void setRegisterSecondaryButton(ActionButton actionButton) {
        this.registerSecondaryButton = actionButton;
    }

    public void setRegisterView(ConstraintLayout constraintLayout) {
        this.registerView = constraintLayout;
    }
}
