/*
 * Hosts the retro claim miles screen. The fragment only inflates the layout and exposes its views,
 * loading dialog, presenter and callbacks through the ScreenView getters, while DalnoZoMilesForm
 * builds and drives the form. Factory.create stores the FragmentCallbacks before the fragment is
 * attached. onCreateView reads the DISPLAY_BACK and PROFILE_DATA arguments, creates the
 * ClaimMilesEventSubscriber and the form, and inflates the binding. onViewCreated hands the bound
 * views to the fields before calling initialize, and the lifecycle callbacks and activity results
 * are then forwarded to the form.
 */
package app.loyalty.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dalnozo.miles.DalnoZoMilesForm;
import app.profiles.ClaimMilesEventSubscriber;
import app.voucher.view.ScreenView;
import app.shared.base.callbacks.FragmentCallbacks;
import shared.platform.core.data.model.profile.ProfileData;
import app.mobile.core.ui.dialog.LoadingDialog;
import com.dalrotia.mdp.androidLibs.binding.ActionPageBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

/**
 * Screen that hosts the retro claim miles form. The fragment hands its views out through
 * ScreenView getters, and DalnoZoMilesForm does the work.
 */
public final class DalnoZoMilesFragment extends Fragment implements ScreenView {
    /**
     * Factory instance that builds the fragment with its navigator callbacks already set.
     */
    public static final Factory FACTORY = new Factory();
    public DalnoZoMilesForm assistant;
    public PageHeader header;
    public ScrollView scrollView;
    public LinearLayout viewToInject;
    public LoadingDialog loadingDialog;
    public ClaimMilesEventSubscriber stateHandler;
    public ActionButton claimMiles;
    private boolean displayBack;
    private String text = "";
    private Context context;
    private FragmentCallbacks navigator;
    private AppCompatActivity activity;
    private ProfileData profileData;
    private ActionPageBinding binding;

    private final ActionPageBinding getBinding() {
        ActionPageBinding actionPageBinding = this.binding;
        return actionPageBinding;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The form sees every result before the base class handles it.
        getAssistant().handleActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment is not attached, context and activity keep their previous values,
        // which are null on first creation, and are passed to the form as they are.
        Context context = getContext();
        if (context != null) {
            this.context = context;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            this.activity = (AppCompatActivity) activity;
        }

        Bundle inputArguments = getArguments();
        if (inputArguments != null) {
            // A missing key, a non-Boolean value or absent arguments all leave displayBack false;
            // for example, DISPLAY_BACK stored as the String "true" is ignored.
            Object obj = inputArguments.get("DISPLAY_BACK");
            Boolean bool = obj instanceof Boolean ? (Boolean) obj : null;
            displayBack = bool != null ? bool.booleanValue() : false;
        }

        // The handler is in place before the form is built, so getPresenter already returns it
        // when the form receives this fragment.
        setStateHandler(new ClaimMilesEventSubscriber());
        Context context2 = this.context;
        AppCompatActivity activity2 = this.activity;
        setAssistant(new DalnoZoMilesForm(context2, this, activity2, this));
        Bundle inputArguments2 = getArguments();
        // getParcelable returns null when the key is absent, and the cast throws if the value is
        // some other Parcelable type.
        this.profileData = inputArguments2 != null ? (ProfileData) inputArguments2.getParcelable("PROFILE_DATA") : null;

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = ActionPageBinding.inflate(inflater, container, false);
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields are filled before initialize runs, because the ScreenView getters return
        // null until these setters have been called.
        PageHeader header = getBinding().header;
        setHeader(header);
        ScrollView scrollView = getBinding().scrollView;
        setScrollView(scrollView);
        LinearLayout contentLayout = getBinding().contentLayout;
        setViewToInject(contentLayout);
        ActionButton actionButton = getBinding().actionButton;
        setClaimMiles(actionButton);
        getAssistant().initialize(displayBack);
        // getProfileData returns the navigator callbacks from the Factory, not the parceled
        // profile; if the fragment was not built by the Factory, no screen event is reported.
        FragmentCallbacks profileData2 = getProfileData();
        if (profileData2 != null) {
            profileData2.onScreenDisplayed("RETRO_CLAIM_MILES");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The session started here is the one clearSession releases in onStop.
        getAssistant().initializeSession();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The form's request is cleared after the base class has finished onDestroy.
        getAssistant().clearRequest();
    }

    @Override
    public void onStop() {
        super.onStop();
        getAssistant().clearSession();
    }

    public void setHeader(PageHeader pageHeader) {
        this.header = pageHeader;
    }

    @Override
    public PageHeader getPageHeader() {
        return this.header;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setViewToInject(LinearLayout linearLayout) {
        this.viewToInject = linearLayout;
    }

    @Override
    public LinearLayout getContentLayout() {
        return this.viewToInject;
    }

    public DalnoZoMilesForm getAssistant() {
        return this.assistant;
    }

    public void setAssistant(DalnoZoMilesForm dalnoZoMilesForm) {
        this.assistant = dalnoZoMilesForm;
    }

    @Override
    public ClaimMilesEventSubscriber getPresenter() {
        return this.stateHandler;
    }

    public void setStateHandler(ClaimMilesEventSubscriber claimMilesEventSubscriber) {
        this.stateHandler = claimMilesEventSubscriber;
    }

    @Override
    public ActionButton getActionButton() {
        return this.claimMiles;
    }

    public void setClaimMiles(ActionButton actionButton) {
        this.claimMiles = actionButton;
    }

    /**
     * ScreenView's getNavigator returns the loading dialog field, which stays null until
     * setLoadingDialog is called.
     */
    @Override
    public LoadingDialog getNavigator() {
        return this.loadingDialog;
    }

    @Override
    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public FragmentCallbacks getProfileData() {
        return this.navigator;
    }

    public void setNavigator(FragmentCallbacks fragmentCallbacks) {
        this.navigator = fragmentCallbacks;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The callbacks are kept in a plain field rather than in the arguments, so a fragment that
         * the framework recreates from saved state comes back without them.
         */
        public final DalnoZoMilesFragment create(FragmentCallbacks navigator) {
            DalnoZoMilesFragment fragment = new DalnoZoMilesFragment();
            fragment.setNavigator(navigator);
            return fragment;
        }
    }
}
