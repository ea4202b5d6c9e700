/*
 * Drives the vouchers screen: it fills the page header, fetches stored credentials, loads the
 * vouchers with them and shows the result in a recycler or an empty view. initialize runs
 * setupHeader, startAuthentication and observeVouchers in that order. registerListeners and
 * unregisterListeners attach and detach the view's VouchersEventSubscriber from the store.
 * Credential and login results pass through the nested AuthCallback and LoginCallback and become
 * store events. The store's voucher state comes back through LoadingObserver and VouchersObserver,
 * which toggle the loading dialog and build the list.
 */
package app.dalnozo.miles;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfigHolder;
import app.browser.BrowserUtilsKt;
import app.core.style.ViewStyler;
import app.mobile.core.domain.model.loyalty.Voucher;
import app.mobile.core.loyalty.CredentialsHelper;
import app.mobile.core.loyalty.adapter.VoucherListAdapter;
import app.profiles.VouchersEventSubscriber;
import app.loyalty.rewards.VoucherListLoader;
import app.loyalty.rewards.VoucherRepositoryImpl;
import app.voucher.view.VoucherDataSource;
import app.voucher.view.VoucherRepository;
import app.voucher.view.VouchersView;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.androidLibs.Drawables;
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VouchersController {
    private final Context context;
    private final Fragment fragment;
    private final AppCompatActivity activity;
    /**
     * Rebuilt for every non-empty list. When an empty list detaches the recycler's adapter, this
     * field keeps its last value.
     */
    private VoucherListAdapter voucherListAdapter;
    /**
     * Weak handle on the same context, read only to style the header text. The context field holds
     * that context strongly, so this reference stays set while the controller lives.
     */
    private final WeakReference<Context> contextRef;
    /**
     * A VoucherListLoader for the given context, created in the constructor. AuthCallback calls
     * fetchVouchers on it.
     */
    private VoucherDataSource voucherDataSource;
    private VoucherRepository voucherRepository;
    private final VouchersView vouchersView;

    /**
     * Three-argument callback handed to CredentialsHelper.withCredentials. invoke casts each
     * argument to String, forwards them to onCredentials and returns Unit, as the Kotlin function
     * type requires.
     */
    public final class AuthCallback extends Lambda implements Function3 {
        @Override
        public Object invoke(Object obj, Object obj2, Object obj3) {
            onCredentials((String) obj, (String) obj2, (String) obj3);
            return Unit.INSTANCE;
        }

        AuthCallback() {
            super(3);
        }

        /**
         * userName and password must be non-null or checkNotNullParameter throws. authStatus is
         * not checked. Starts the voucher fetch with these credentials and passes the outcome to a
         * new LoginCallback.
         */
        public final void onCredentials(String userName, String password, String authStatus) {
            Intrinsics.checkNotNullParameter(userName, "userName");
            Intrinsics.checkNotNullParameter(password, "password");
            VouchersController.getVoucherDataSource(VouchersController.this).fetchVouchers(userName, password, new LoginCallback());
        }

        /**
         * Result callback for fetchVouchers. invoke unboxes the Boolean into onResult's primitive
         * parameter, so a null success flag throws a NullPointerException before onResult runs.
         */
        public final class LoginCallback extends Lambda implements Function2 {
            @Override
            public Object invoke(Object obj, Object obj2) {
                onResult((Boolean) obj, (String) obj2);
                return Unit.INSTANCE;
            }

            LoginCallback() {
                super(2);
            }

            /**
             * RequestVouchersEvent is dispatched on every result, before the branch. On success,
             * data goes on as the payload of a SubmitVoucherEvent. On failure, only the empty
             * view's texts and icon are set; its visibility and the recycler are left as they are.
             * data must be non-null in both cases.
             */
            public final void onResult(boolean success, String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                VouchersController.getVouchersView(VouchersController.this).getVouchersPresenter().requestVouchers();
                if (success) {
                    VouchersController.getVouchersView(VouchersController.this).getVouchersPresenter().submitVoucher(data);
                } else {
                    VouchersController.this.showEmptyState();
                }
            }
        }
    }

    /**
     * All four arguments must be non-null. Each controller builds its own loader and repository
     * instead of receiving them.
     */
    public VouchersController(Context context, Fragment fragment, AppCompatActivity activity, VouchersView vouchersInterface) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(vouchersInterface, "vouchersInterface");
        this.context = context;
        this.fragment = fragment;
        this.activity = activity;
        this.vouchersView = vouchersInterface;
        this.voucherDataSource = new VoucherListLoader(context);
        this.voucherRepository = new VoucherRepositoryImpl();
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Dispatches LoadClaimEvent before asking for credentials. The rest of the load continues in
     * AuthCallback once CredentialsHelper hands the credentials over.
     */
    public void startAuthentication() {
        this.vouchersView.getVouchersPresenter().requestClaimLoad();
        CredentialsHelper.withCredentials(this.context, new AuthCallback());
    }

    public void hideLoadingDialog() {
        this.vouchersView.getNavigator().hide();
    }

    public final void registerListeners() {
        this.vouchersView.getVouchersPresenter().subscribe();
    }

    public final void unregisterListeners() {
        this.vouchersView.getVouchersPresenter().unsubscribe();
    }

    /**
     * The header is set first, then the load starts, then the observers are attached. Any voucher
     * update that reaches the presenter before observeVouchers finds no listeners and is dropped,
     * because newState skips null listeners.
     */
    public void initialize(boolean isClose) {
        setupHeader(isClose);
        startAuthentication();
        observeVouchers();
    }

    /**
     * Shows the loading dialog with the localized loading text. handleDialogLoading calls it
     * whenever the store reports loading.
     */
    public void showLoadingDialog() {
        this.vouchersView.getNavigator().show(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_loading"));
    }

    /**
     * Installs bound references on the view's presenter: the loading flag goes to
     * handleDialogLoading and a finished list goes to setupVouchersList. Each call replaces the
     * previous pair of listeners.
     */
    public void observeVouchers() {
        VouchersEventSubscriber presenter = this.vouchersView.getVouchersPresenter();
        presenter.setOnEmptyChanged(new LoadingObserver(this));
        presenter.setOnVouchersLoaded(new VouchersObserver(this));
    }

    /**
     * When isClose is false, the header is left exactly as laid out. Otherwise the title is
     * localized and styled, and the header icon becomes a visible button with the vouchers icon,
     * its clicks handled by HeaderIconClickListener.
     */
    public void setupHeader(boolean isClose) {
        if (isClose) {
            Context ctx = this.context;
            PageHeader header = this.vouchersView.getPageHeader();
            header.getPageHeaderText().setText(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_vouchers"));
            ViewStyler.applyStyle(header.getPageHeaderText(), "headerText", this.contextRef.get());
            ImageView close = header.getPageHeaderIcon();
            // Reveals the icon.
            close.setVisibility(View.VISIBLE);
            close.setImageDrawable(BrowserUtilsKt.getCompatDrawable(ctx, Drawables.vouchersHeaderIcon));
            // Removes any tint from the new drawable so it draws in its own colors.
            close.getDrawable().setTintList(null);
            close.setOnClickListener(new HeaderIconClickListener(ctx, this));
        }
    }

    /**
     * Fills only the empty view's heading, its style and its icon. Callers decide whether the view
     * is visible.
     */
    public void showEmptyState() {
        EmptyView emptyView2 = this.vouchersView.getEmptyView();
        emptyView2.getEmptyHeadingText().setText(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_loyalty_empty_message"));
        ViewStyler.applyStyleDefault(emptyView2.getEmptyHeadingText(), "emptyStateHeading1", null, 2, null);
        emptyView2.getEmptyIcon().setImageResource(Drawables.vouchersEmptyIcon);
    }

    public void setupVouchersList(ArrayList<Voucher> voucherList) {
        Intrinsics.checkNotNullParameter(voucherList, "voucherList");
        // An empty list shows the empty state, reveals the empty view and detaches any earlier
        // adapter; the layout manager stays on the recycler.
        if (voucherList.isEmpty()) {
            showEmptyState();
            this.vouchersView.getEmptyView().setVisibility(View.VISIBLE);
            this.vouchersView.getVouchersRecycler().setAdapter(null);
            return;
        }
        // A fresh adapter and a fresh LinearLayoutManager are set for every non-empty list, so the
        // recycler shows exactly this list and nothing left from earlier loads.
        this.voucherListAdapter = new VoucherListAdapter(this.context, voucherList);
        VouchersView view = this.vouchersView;
        view.getVouchersRecycler().setLayoutManager(new LinearLayoutManager(this.context));
        // The list takes the empty view's place.
        view.getEmptyView().setVisibility(View.GONE);
        RecyclerView vouchersRecycler = view.getVouchersRecycler();
        VoucherListAdapter voucherListAdapter = this.voucherListAdapter;
        if (voucherListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("voucherListAdapter");
        }
        vouchersRecycler.setAdapter(voucherListAdapter);
    }

    /**
     * Bound reference to handleDialogLoading on the given controller. invoke unboxes the flag, so
     * a null value throws.
     */
    public static final class LoadingObserver extends FunctionReferenceImpl implements Function1 {
        @Override
        public Object invoke(Object obj) {
            onLoading(((Boolean) obj).booleanValue());
            return Unit.INSTANCE;
        }

        LoadingObserver(VouchersController vouchersController) {
            super(1, vouchersController, VouchersController.class, "handleDialogLoading", "handleDialogLoading(Z)V", 0);
        }

        public final void onLoading(boolean loading) {
            ((VouchersController) this.receiver).handleDialogLoading(loading);
        }
    }

    /**
     * Bound reference to setupVouchersList on the given controller. onVouchers rejects a null list
     * before forwarding it.
     */
    public static final class VouchersObserver extends FunctionReferenceImpl implements Function1 {
        @Override
        public Object invoke(Object obj) {
            onVouchers((ArrayList) obj);
            return Unit.INSTANCE;
        }

        VouchersObserver(VouchersController vouchersController) {
            super(1, vouchersController, VouchersController.class, "setupVouchersList", "setupVouchersList(Ljava/util/ArrayList;)V", 0);
        }

        public final void onVouchers(ArrayList<Voucher> vouchers) {
            Intrinsics.checkNotNullParameter(vouchers, "p1");
            ((VouchersController) this.receiver).setupVouchersList(vouchers);
        }
    }

    /**
     * Maps the store's loading flag onto the dialog: true shows it, false hides it. Runs on every
     * voucher state update, so the dialog follows each change.
     */
    final void handleDialogLoading(boolean loading) {
        if (loading) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    /**
     * These static accessors let the nested callbacks read the controller's private fields.
     */
    public static final AppCompatActivity getActivity(VouchersController controller) {
        return controller.activity;
    }

    public static final VoucherDataSource getVoucherDataSource(VouchersController controller) {
        return controller.voucherDataSource;
    }

    public static final VouchersView getVouchersView(VouchersController controller) {
        return controller.vouchersView;
    }
}
