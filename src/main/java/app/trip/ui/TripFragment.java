/*
 * Shows the trips tab page and connects its views to the presenters that fill them.
 * Companion.newInstance creates the fragment and attaches an optional FragmentCallbacks listener.
 * onCreateView captures the context and the DISPLAY_BACK argument and inflates the binding.
 * onViewCreated passes the binding's header, pager and container to the TabbedPageView setters,
 * builds a TripCardPresenter and a TripListPresenter, and calls setup on the list presenter.
 * onStart and onStop resume and pause that presenter, and the listener is told about view creation
 * and activity creation under the "TRIP_FRAGMENT" tag.
 */
package app.trip.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.core.style.ViewStyler;
import app.shared.base.callbacks.FragmentCallbacks;
import app.trips.cards.TripCardPresenter;
import app.trip.list.TripListPresenter;
import app.trip.views.TabbedPageView;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.androidLibs.binding.TabPageBinding;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabviewpager.TabViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class TripFragment extends Fragment implements TabbedPageView {
    /**
     * A singleton holding the factory method; the DefaultConstructorMarker constructor exists only
     * so this field can be created from outside the nested class.
     */
    public static final Companion Companion = new Companion(null);

    /** Companion.newInstance for Kotlin callers (FlowNavigator), to whom Companion names the nested class, not this field. */
    public static TripFragment newInstance(FragmentCallbacks fragmentCallbacks) {
        return Companion.newInstance(fragmentCallbacks);
    }
    /**
     * Optional; when it is null, the lifecycle notifications are skipped.
     */
    private FragmentCallbacks listener;
    /**
     * Set in onCreateView; getBinding throws if it is read before then.
     */
    private TabPageBinding binding;
    /**
     * False when the fragment has no arguments or the DISPLAY_BACK key is absent.
     */
    private boolean displayBack;
    /**
     * Set through setPageState and allowed to be null.
     */
    private LoadingDialog dataHolder;
    private final String logTag = "TRIP_FRAGMENT";
    private TripListPresenter presenter;
    private Context safeContext;
    private Fragment safeFragment;
    /**
     * These four fields are filled in onViewCreated; their getters throw
     * UninitializedPropertyAccessException if they are read earlier.
     */
    public LinearLayout tripContainerView;
    public PageHeader tripPageHeader;
    public TabViewPager tripPageViewPager;
    public TripCardPresenter tripListStateHandler;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TripFragment newInstance(FragmentCallbacks fragmentCallbacks) {
            TripFragment tripFragment = new TripFragment();
            TripFragment.setListener(tripFragment, fragmentCallbacks);
            return tripFragment;
        }
    }

    /**
     * The only way the listener is assigned, so a fragment built without newInstance has no
     * listener.
     */
    public static final void setListener(TripFragment tripFragment, FragmentCallbacks fragmentCallbacks) {
        tripFragment.listener = fragmentCallbacks;
    }

    /**
     * Throws a NullPointerException if it is called before onCreateView has run.
     */
    private final TabPageBinding getBinding() {
        TabPageBinding tabPageBinding = this.binding;
        Intrinsics.checkNotNull(tabPageBinding);
        return tabPageBinding;
    }

    @Override
    public void setTabContainer(LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(linearLayout, "<set-?>");
        this.tripContainerView = linearLayout;
    }

    @Override
    public void setPageHeader(PageHeader pageHeader) {
        Intrinsics.checkNotNullParameter(pageHeader, "<set-?>");
        this.tripPageHeader = pageHeader;
    }

    @Override
    public void setTabViewPager(TabViewPager tabViewPager) {
        Intrinsics.checkNotNullParameter(tabViewPager, "<set-?>");
        this.tripPageViewPager = tabViewPager;
    }

    @Override
    public void setHeaderPresenter(TripCardPresenter tripCardPresenter) {
        Intrinsics.checkNotNullParameter(tripCardPresenter, "<set-?>");
        this.tripListStateHandler = tripCardPresenter;
    }

    @Override
    public void setPageState(LoadingDialog loadingDialog) {
        this.dataHolder = loadingDialog;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        FragmentCallbacks fragmentCallbacks = this.listener;
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onFragmentCreated(this.logTag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // When there is no context, safeContext stays unset, and onViewCreated throws when it
        // reads it.
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "it");
            this.safeContext = context;
        }
        Bundle arguments = getArguments();
        boolean z = false;
        if (arguments != null) {
            z = arguments.getBoolean("DISPLAY_BACK");
        }
        this.displayBack = z;
        // Not attached to the parent here; the returned root is added to the container by the
        // fragment manager.
        this.binding = TabPageBinding.inflate(layoutInflater, viewGroup, false);
        LinearLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public PageHeader getPageHeader() {
        PageHeader pageHeader = this.tripPageHeader;
        if (pageHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripPageHeader");
        }
        return pageHeader;
    }

    @Override
    public TabViewPager getTabViewPager() {
        TabViewPager tabViewPager = this.tripPageViewPager;
        if (tabViewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripPageViewPager");
        }
        return tabViewPager;
    }

    @Override
    public TripCardPresenter getHeaderPresenter() {
        TripCardPresenter tripCardPresenter = this.tripListStateHandler;
        if (tripCardPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripListStateHandler");
        }
        return tripCardPresenter;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Fragment fragment = this;
        // Assigned before use; the null check below can only fail if this line is removed.
        this.safeFragment = fragment;
        PageHeader pageHeader = getBinding().pageHeader;
        Intrinsics.checkNotNullExpressionValue(pageHeader, "binding.tripPageHeader");
        setPageHeader(pageHeader);
        TabViewPager tabViewPager = getBinding().tabPager;
        Intrinsics.checkNotNullExpressionValue(tabViewPager, "binding.tripPageViewPager");
        setTabViewPager(tabViewPager);
        LinearLayout linearLayout = getBinding().contentLayout;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.tripContainerView");
        setTabContainer(linearLayout);
        Fragment fragment2 = this.safeFragment;
        if (fragment2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeFragment");
        }
        // The card presenter receives only a weak reference to the fragment.
        setHeaderPresenter(new TripCardPresenter(new WeakReference<>(fragment2)));
        // The header text is styled after setPageHeader, because getPageHeader throws until the
        // header is set.
        ViewStyler.apply(getPageHeader().getPageHeaderText(), "headerText", getContext());
        Context context = this.safeContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }
        TripFragment tripFragment = this;
        // The fragment is passed for both of the last two parameters.
        this.presenter = new TripListPresenter(context, tripFragment, tripFragment);
        TripListPresenter tripListPresenter = this.presenter;
        if (tripListPresenter != null) {
            // setup runs only after the header, pager, container and card presenter are all set,
            // since it can read them through the getters.
            tripListPresenter.setup(this.displayBack);
        }
        FragmentCallbacks fragmentCallbacks = this.listener;
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onFragmentViewCreated(this.logTag);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        TripListPresenter tripListPresenter = this.presenter;
        if (tripListPresenter != null) {
            // presenter is created in onViewCreated, which runs before onStart, so a resume always
            // follows setup. The null check covers a stop before any view was created.
            tripListPresenter.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TripListPresenter tripListPresenter = this.presenter;
        if (tripListPresenter != null) {
            tripListPresenter.resume();
        }
    }
}
