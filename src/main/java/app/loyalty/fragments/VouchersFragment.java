/*
 * Shows the vouchers screen: onCreateView captures the context and host activity, creates the
 * loading dialog, a fresh VouchersEventSubscriber and a VouchersController, and inflates
 * EmptyListBinding3. onViewCreated then copies the binding's header, list and empty view into
 * fields and calls the controller's initialize. The controller registers listeners in onStart and
 * unregisters them in onStop, so it must exist before the first onStart. The fields are exposed
 * through the VouchersView getters, each of which throws if read before its setter has run. An
 * optional FragmentCallbacks, set through newInstance, receives one screen-tracking call per
 * onViewCreated.
 */
package app.loyalty.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.mobile.core.ui.dialog.LoadingDialog;
import app.dalnozo.miles.VouchersController;
import app.profiles.VouchersEventSubscriber;
import app.voucher.view.VouchersView;
import app.shared.base.callbacks.FragmentCallbacks;

import com.dalrotia.mdp.androidLibs.binding.EmptyListBinding3;
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VouchersFragment extends Fragment implements VouchersView {
    /**
     * Single holder for the factory method; the Java static newInstance below forwards to it.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /** Companion.newInstance for Kotlin callers (FlowNavigator), to whom Companion names the nested class, not this field. */
    public static VouchersFragment newInstance(FragmentCallbacks fragmentCallbacks) {
        return Companion.newInstance(fragmentCallbacks);
    }
    /**
     * Optional; when null, onViewCreated skips screen tracking. It is held only in this field, not
     * in the fragment arguments, so a fragment the framework re-creates with the no-argument
     * constructor has no tracker.
     */
    @Nullable
    private FragmentCallbacks tracker;
    /**
     * Created in onCreateView; onViewCreated, onStart and onStop throw if it is still unset.
     */
    private VouchersController assistant;
    public EmptyView emptyView;
    /**
     * Last non-null context seen by onCreateView; used to build both the loading dialog and the
     * controller.
     */
    @NotNull
    private Context localContext;
    @NotNull
    public PageHeader pageHeader;
    /**
     * Host activity, cast to AppCompatActivity in onCreateView and passed to the controller.
     */
    private AppCompatActivity safeActivity;
    @NotNull
    public VouchersEventSubscriber stateHandler;
    @NotNull
    public RecyclerView voucherRecyclerView;
    private EmptyListBinding3 binding;
    @NotNull
    public LoadingDialog loadingDialog;

    @Override
    @NotNull
    public final EmptyView getEmptyView() {
        // Set in onViewCreated from the binding, so reading it earlier throws
        // UninitializedPropertyAccessException.
        EmptyView view = this.emptyView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyView");
        }
        return view;
    }

    @Override
    @NotNull
    public final PageHeader getPageHeader() {
        PageHeader header = this.pageHeader;
        if (header == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vouchersHeader");
        }
        return header;
    }

    @Override
    @NotNull
    public final RecyclerView getVouchersRecycler() {
        RecyclerView recyclerView = this.voucherRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("voucherRecyclerView");
        }
        return recyclerView;
    }

    @Override
    @NotNull
    public final VouchersEventSubscriber getVouchersPresenter() {
        VouchersEventSubscriber vouchersEventSubscriber = this.stateHandler;
        if (vouchersEventSubscriber == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
        }
        return vouchersEventSubscriber;
    }

    private final EmptyListBinding3 getBinding() {
        EmptyListBinding3 emptyListBinding = this.binding;
        // Throws if onCreateView has not yet inflated the binding, so onViewCreated must follow
        // it.
        Intrinsics.checkNotNull(emptyListBinding);
        return emptyListBinding;
    }


    public void setVoucherRecyclerView(@NotNull RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "<set-?>");
        this.voucherRecyclerView = recyclerView;
    }


    @Nullable
    public FragmentCallbacks getTracker() {
        return this.tracker;
    }

    public void setTracker(@Nullable FragmentCallbacks fragmentCallbacks) {
        this.tracker = fragmentCallbacks;
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // If getContext returns null and no earlier call stored a context, the check below throws
        // instead of building a dialog without a context.
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "it");
            this.localContext = context;
        }
        Context dialogContext = this.localContext;
        if (dialogContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localContext");
        }
        LoadingDialog dialog = new LoadingDialog(dialogContext);
        // The dialog is stored before getNavigator is called, because getNavigator reads the same
        // field and would otherwise throw; it is then marked not cancelable by the user.
        setLoadingDialog(dialog);
        getNavigator().setCancelableByUser(false);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The host must be an AppCompatActivity; any other FragmentActivity makes this cast
            // throw ClassCastException.
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            this.safeActivity = appCompatActivity;
        }
        // A new subscriber is made on every onCreateView, replacing any previous one.
        setStateHandler(new VouchersEventSubscriber());
        Context controllerContext = this.localContext;
        if (controllerContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localContext");
        }
        AppCompatActivity controllerActivity = this.safeActivity;
        if (controllerActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeActivity");
        }
        // This fragment is passed in two argument positions, with the captured context and
        // activity; the view fields are not set until onViewCreated, after this constructor has
        // run.
        VouchersController contextExtractor = new VouchersController(controllerContext, this, controllerActivity, this);
        this.assistant = contextExtractor;
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        this.binding = EmptyListBinding3.inflate(layoutInflater, viewGroup, false);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Copies the binding's header, recycler view and empty view into the fields the
        // VouchersView getters return, before the controller's initialize call, so those getters
        // no longer throw when it runs.
        PageHeader header = getBinding().header;
        Intrinsics.checkNotNullExpressionValue(header, "binding.vouchersPageHeader");
        setPageHeader(header);
        RecyclerView recyclerView = getBinding().recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.vouchersRecyclerView");
        setVoucherRecyclerView(recyclerView);
        EmptyView emptyView = getBinding().emptyView;
        Intrinsics.checkNotNullExpressionValue(emptyView, "binding.voucherEmptyView");
        setEmptyView(emptyView);
        VouchersController vouchersController = this.assistant;
        if (vouchersController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("assistant");
        }
        // Always passes true, where ConfirmPasswordFragment passes its DISPLAY_BACK flag.
        vouchersController.initialize(true);
        FragmentCallbacks callbacks = getTracker();
        if (callbacks != null) {
            // Reported once per view creation, so a view rebuilt after returning from the back
            // stack is tracked again.
            callbacks.trackScreen("VOUCHERS");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        VouchersController vouchersController = this.assistant;
        if (vouchersController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("assistant");
        }
        // Paired with unregisterListeners in onStop, so listeners are active only while the
        // fragment is started.
        vouchersController.registerListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        VouchersController vouchersController = this.assistant;
        if (vouchersController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("assistant");
        }
        vouchersController.unregisterListeners();
    }


    public void setEmptyView(@NotNull EmptyView emptyView) {
        Intrinsics.checkNotNullParameter(emptyView, "<set-?>");
        this.emptyView = emptyView;
    }

    public void setStateHandler(@NotNull VouchersEventSubscriber vouchersEventSubscriber) {
        Intrinsics.checkNotNullParameter(vouchersEventSubscriber, "<set-?>");
        this.stateHandler = vouchersEventSubscriber;
    }

    @Override
    @NotNull
    public LoadingDialog getNavigator() {
        // Returns the loading dialog under the VouchersView name getNavigator; throws until
        // onCreateView has stored it.
        LoadingDialog dialog = this.loadingDialog;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingDialog");
        }
        return dialog;
    }

    public void setPageHeader(@NotNull PageHeader pageHeader) {
        Intrinsics.checkNotNullParameter(pageHeader, "<set-?>");
        this.pageHeader = pageHeader;
    }

    public void setLoadingDialog(@NotNull LoadingDialog loadingDialog) {
        Intrinsics.checkNotNullParameter(loadingDialog, "<set-?>");
        this.loadingDialog = loadingDialog;
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final VouchersFragment newInstance(@Nullable FragmentCallbacks fragmentCallbacks) {
            VouchersFragment vouchersFragment = new VouchersFragment();
            vouchersFragment.setTracker(fragmentCallbacks);
            return vouchersFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
