/*
 * Hosts the miles statement page. It inflates ExpiringMilesPageBinding, copies its widgets into
 * public fields and exposes them through the ClaimFormView getters to a MilesStatementAssistant,
 * which receives this fragment as two of its constructor arguments. The lifecycle fixes the order.
 * onCreateView reads PROFILE_DATA, creates the loading dialog, the PageDataSubscriber and the
 * assistant, then inflates. onViewCreated fills the widget fields before calling setUp. onStart
 * and onStop call start and stop, onDestroyView clears the binding and widgets, and onDestroy
 * calls release. The listener set by newInstance is told each time the page is shown.
 */
package app.loyalty.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.shared.base.callbacks.FragmentCallbacks;
import shared.platform.core.data.model.profile.ProfileData;
import app.dalnozo.miles.MilesStatementAssistant;
import app.profiles.PageDataSubscriber;
import app.voucher.view.ClaimFormView;
import app.mobile.core.ui.dialog.LoadingDialog;
import com.dalrotia.mdp.androidLibs.binding.ExpiringMilesPageBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.expiringMilesBox.ExpiringMilesBox;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class MilesStatementFragment extends Fragment implements ClaimFormView {
    public LoadingDialog loadingDialog;
    public MilesStatementAssistant milesStatementAssistant;
    /**
     * safeContext and safeActivity keep the last non-null values seen in onCreateView and are
     * never cleared here, so they outlive the view; they stay null if the first lookup returned
     * null.
     */
    private Context safeContext;
    private AppCompatActivity safeActivity;
    /**
     * Each widget field is null before onViewCreated and after onDestroyView, so its ClaimFormView
     * getter returns null in those windows.
     */
    public ConstraintLayout milesStatementMainLayout;
    public PageHeader milesStatementPageHeader;
    public ConstraintLayout milesBalanceCard;
    public ConstraintLayout balanceLayout;
    public TextView memberBalanceLabel;
    public TextView memberBalanceValue;
    public TextView awardMilesLabel;
    public TextView awardMilesValue;
    public TextView tierMilesLabel;
    public TextView tierMilesValue;
    public TextView tierSectorLabel;
    public TextView tierSectorValue;
    public TextView tierLabel;
    public TextView tierValue;
    public TextView currentTier;
    public TextView nextTier;
    public ProgressBar tierProgressBar;
    public RecyclerView recyclerViewMonthList;
    public TextView milesActivitiesLabel;
    public ExpiringMilesBox expiringMilesCard;
    public ActionButton loadMoreButton;
    public ActionButton showLessButton;
    /**
     * A new subscriber is created on every onCreateView and reaches ClaimFormView callers only
     * through getMilesStatementService.
     */
    public PageDataSubscriber milesStatementService;
    private ProfileData profileData;
    /**
     * The single Companion instance; Java callers can use it or the static newInstance below, both
     * of which build the fragment the same way.
     */
    public static final Companion Companion = new Companion();

    /** Companion.newInstance for Kotlin callers (FlowNavigator), to whom Companion names the nested class, not this field. */
    public static MilesStatementFragment newInstance(FragmentCallbacks callbacks) {
        return Companion.newInstance(callbacks);
    }
    /**
     * Argument key read in onCreateView; if the arguments or the key are absent, profileData
     * becomes null.
     */
    private static final String PROFILE_DATA = "PROFILE_DATA";
    /**
     * Page name passed to onPageDisplayed each time a view is created, not only the first time.
     */
    private static final String MILES_ACTIVITIES = "MILES_ACTIVITIES";
    /**
     * Set only through setListener, which newInstance calls; it is not stored in the arguments, so
     * a fragment recreated by the framework has a null listener and onViewCreated skips the
     * callback.
     */
    private FragmentCallbacks listener;
    private ExpiringMilesPageBinding binding;

    // The binding only exists while the fragment's view is alive.
    private final ExpiringMilesPageBinding getBinding() {
        ExpiringMilesPageBinding binding = this.binding;
        // Throws NullPointerException when called before inflation in onCreateView or after
        // onDestroyView.
        Objects.requireNonNull(binding);
        return binding;
    }

    @Override
    public TextView getAwardMilesLabel() {
        return awardMilesLabel;
    }

    @Override
    public TextView getAwardMilesValue() {
        return awardMilesValue;
    }

    @Override
    public ConstraintLayout getBalanceLayout() {
        return balanceLayout;
    }

    @Override
    public TextView getCurrentTier() {
        return currentTier;
    }

    @Override
    public TextView getMemberBalanceLabel() {
        return memberBalanceLabel;
    }

    @Override
    public TextView getMemberBalanceValue() {
        return memberBalanceValue;
    }

    @Override
    public TextView getMilesActivitiesLabel() {
        return milesActivitiesLabel;
    }

    public MilesStatementAssistant getMilesStatementAssistant() {
        return milesStatementAssistant;
    }

    @Override
    public PageHeader getMilesStatementPageHeader() {
        return milesStatementPageHeader;
    }

    @Override
    public ConstraintLayout getMilesStatementMainLayout() {
        return milesStatementMainLayout;
    }

    @Override
    public ConstraintLayout getMilesBalanceCard() {
        return milesBalanceCard;
    }

    @Override
    public TextView getNextTier() {
        return nextTier;
    }

    @Override
    public TextView getTierValue() {
        return tierValue;
    }

    @Override
    public ExpiringMilesBox getExpiringMilesCard() {
        return expiringMilesCard;
    }

    @Override
    public ActionButton getLoadMoreButton() {
        return loadMoreButton;
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    @Override
    public PageDataSubscriber getMilesStatementService() {
        return milesStatementService;
    }

    @Override
    public RecyclerView getRecyclerViewMonthList() {
        return recyclerViewMonthList;
    }

    @Override
    public ActionButton getShowLessButton() {
        return showLessButton;
    }

    @Override
    public TextView getTierLabel() {
        return tierLabel;
    }

    @Override
    public TextView getTierMilesLabel() {
        return tierMilesLabel;
    }

    @Override
    public TextView getTierMilesValue() {
        return tierMilesValue;
    }

    @Override
    public ProgressBar getTierProgressBar() {
        return tierProgressBar;
    }

    @Override
    public TextView getTierSectorLabel() {
        return tierSectorLabel;
    }

    @Override
    public TextView getTierSectorValue() {
        return tierSectorValue;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // getContext and getActivity return null while detached; the null checks keep the earlier
        // values instead of overwriting them with null.
        Context context = getContext();
        if (context != null) {
            this.safeContext = context;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The cast requires the host to be an AppCompatActivity; any other FragmentActivity
            // throws ClassCastException here.
            this.safeActivity = (AppCompatActivity) activity;
        }
        Bundle arguments = getArguments();
        // Read again on every onCreateView, so a recreated view picks up whatever ProfileData the
        // arguments hold at that moment.
        setProfileData(arguments != null ? (ProfileData) arguments.getParcelable(PROFILE_DATA) : null);
        // The dialog, the subscriber and the assistant are all rebuilt on each onCreateView,
        // replacing the ones from any earlier view.
        setLoadingDialog(new LoadingDialog(this.safeContext));
        getLoadingDialog().setCancelable(false);
        setMilesStatementService(new PageDataSubscriber());
        // The assistant is built before the binding is inflated, so at this point every widget
        // getter still returns null.
        setMilesStatementAssistant(new MilesStatementAssistant(this.safeContext, this, this.safeActivity, this));
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.binding = ExpiringMilesPageBinding.inflate(layoutInflater, viewGroup, false);
        NestedScrollView root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onViewCreated, so the widget fields and setUp are already in place
        // when start is called.
        getMilesStatementAssistant().start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with start; a fragment can stop and start many times before onDestroy.
        getMilesStatementAssistant().stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release is kept apart from the start/stop pair in onStart/onStop and runs in onDestroy.
        getMilesStatementAssistant().release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding and the widget fields are dropped here. The widget fields stay null until
        // the next onViewCreated fills them.
        this.binding = null;
        this.milesStatementMainLayout = null;
        this.milesStatementPageHeader = null;
        this.milesBalanceCard = null;
        this.balanceLayout = null;
        this.memberBalanceLabel = null;
        this.memberBalanceValue = null;
        this.awardMilesLabel = null;
        this.awardMilesValue = null;
        this.tierMilesLabel = null;
        this.tierMilesValue = null;
        this.tierSectorLabel = null;
        this.tierSectorValue = null;
        this.tierLabel = null;
        this.tierValue = null;
        this.currentTier = null;
        this.nextTier = null;
        this.tierProgressBar = null;
        this.recyclerViewMonthList = null;
        this.milesActivitiesLabel = null;
        this.expiringMilesCard = null;
        this.loadMoreButton = null;
        this.showLessButton = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Each setter copies one widget out of the binding; the binding's rvMonthsList and
        // expiringMilesBox go to recyclerViewMonthList and expiringMilesCard.
        setMilesStatementMainLayout(getBinding().milesStatementMainLayout);
        setMilesStatementPageHeader(getBinding().milesStatementPageHeader);
        setMilesBalanceCard(getBinding().milesBalanceCard);
        setBalanceLayout(getBinding().balanceLayout);
        setMemberBalanceLabel(getBinding().memberBalanceLabel);
        setMemberBalanceValue(getBinding().memberBalanceValue);
        setAwardMilesLabel(getBinding().awardMilesLabel);
        setAwardMilesValue(getBinding().awardMilesValue);
        setTierMilesLabel(getBinding().tierMilesLabel);
        setTierMilesValue(getBinding().tierMilesValue);
        setTierSectorLabel(getBinding().tierSectorLabel);
        setTierSectorValue(getBinding().tierSectorValue);
        setTierLabel(getBinding().tierLabel);
        setTierValue(getBinding().tierValue);
        setCurrentTier(getBinding().currentTier);
        setNextTier(getBinding().nextTier);
        setTierProgressBar(getBinding().tierProgressBar);
        setRecyclerViewMonthList(getBinding().rvMonthsList);
        setMilesActivitiesLabel(getBinding().milesActivitiesLabel);
        setExpiringMilesCard(getBinding().expiringMilesBox);
        setLoadMoreButton(getBinding().loadMoreButton);
        setShowLessButton(getBinding().showLessButton);
        // setUp must come after all the setters above, otherwise the getters it can reach through
        // this fragment would still return null widgets.
        getMilesStatementAssistant().setUp();
        // A null listener simply skips the onPageDisplayed notification.
        FragmentCallbacks listener = getListener();
        if (listener != null) {
            listener.onPageDisplayed(MILES_ACTIVITIES);
        }
    }

    public void setAwardMilesLabel(TextView textView) {
        this.awardMilesLabel = textView;
    }

    public void setAwardMilesValue(TextView textView) {
        this.awardMilesValue = textView;
    }

    public void setBalanceLayout(ConstraintLayout constraintLayout) {
        this.balanceLayout = constraintLayout;
    }

    public void setCurrentTier(TextView textView) {
        this.currentTier = textView;
    }

    public void setExpiringMilesCard(ExpiringMilesBox expiringMilesBox) {
        this.expiringMilesCard = expiringMilesBox;
    }

    public void setLoadMoreButton(ActionButton actionButton) {
        this.loadMoreButton = actionButton;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public void setMemberBalanceLabel(TextView textView) {
        this.memberBalanceLabel = textView;
    }

    public void setMemberBalanceValue(TextView textView) {
        this.memberBalanceValue = textView;
    }

    public void setMilesActivitiesLabel(TextView textView) {
        this.milesActivitiesLabel = textView;
    }

    public void setMilesBalanceCard(ConstraintLayout constraintLayout) {
        this.milesBalanceCard = constraintLayout;
    }

    public void setMilesStatementAssistant(MilesStatementAssistant milesStatementAssistant) {
        this.milesStatementAssistant = milesStatementAssistant;
    }

    public void setMilesStatementMainLayout(ConstraintLayout constraintLayout) {
        this.milesStatementMainLayout = constraintLayout;
    }

    public void setMilesStatementPageHeader(PageHeader pageHeader) {
        this.milesStatementPageHeader = pageHeader;
    }

    public void setMilesStatementService(PageDataSubscriber milesStatementService) {
        this.milesStatementService = milesStatementService;
    }

    public void setNextTier(TextView textView) {
        this.nextTier = textView;
    }

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }

    public void setRecyclerViewMonthList(RecyclerView recyclerView) {
        this.recyclerViewMonthList = recyclerView;
    }

    public void setShowLessButton(ActionButton actionButton) {
        this.showLessButton = actionButton;
    }

    public void setTierLabel(TextView textView) {
        this.tierLabel = textView;
    }

    public void setTierMilesLabel(TextView textView) {
        this.tierMilesLabel = textView;
    }

    public void setTierMilesValue(TextView textView) {
        this.tierMilesValue = textView;
    }

    public void setTierProgressBar(ProgressBar progressBar) {
        this.tierProgressBar = progressBar;
    }

    public void setTierSectorLabel(TextView textView) {
        this.tierSectorLabel = textView;
    }

    public void setTierSectorValue(TextView textView) {
        this.tierSectorValue = textView;
    }

    public void setTierValue(TextView textView) {
        this.tierValue = textView;
    }

    /**
     * Null before the first onCreateView, or when the arguments held no PROFILE_DATA.
     */
    @Override
    public ProfileData getProfileData() {
        return this.profileData;
    }

    public FragmentCallbacks getListener() {
        return this.listener;
    }

    public void setListener(FragmentCallbacks fragmentCallbacks) {
        this.listener = fragmentCallbacks;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only the listener is set here; the caller must supply PROFILE_DATA through setArguments,
         * or the profile stays null.
         */
        public final MilesStatementFragment newInstance(FragmentCallbacks callbacks) {
            MilesStatementFragment milesStatementFragment = new MilesStatementFragment();
            milesStatementFragment.setListener(callbacks);
            return milesStatementFragment;
        }
    }
}
