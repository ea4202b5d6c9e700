/*
 * Shows the saved recent searches as a list in a dialog whose header icon closes it, and passes
 * the search the user picks back to the caller. Factory.newInstance sets the callbacks. onCreate
 * keeps the context and onCreateView inflates the binding. onViewCreated copies the header and
 * list, creates a RecentSearchService that holds this dialog weakly, and asks it to restore stored
 * searches. The service calls showSearchData with the parsed list and refreshAdapter when images
 * arrive, while onStart makes it request images again. The lifecycle order matters because each
 * step reads fields set by an earlier one.
 */
package app.recentsearch;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfigHolder;
import app.core.style.ViewStyler;
import app.browser.BrowserUtilsKt;

import com.dalrotia.mdp.androidLibs.Colors;
import com.dalrotia.mdp.androidLibs.Drawables;
import com.dalrotia.mdp.androidLibs.Styles;
import com.dalrotia.mdp.androidLibs.binding.RecentSearchBinding;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.search.helpers.AirportNames;
import app.shared.base.callbacks.FragmentCallbacks;
import travel.search.model.SearchData;

public final class RecentSearchDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Single factory instance; the marker constructor receives null and ignores it.
     */
    public static final Factory Companion = new Factory(null);
    /**
     * Set in onCreateView; getBinding throws while it is still null.
     */
    private RecentSearchBinding binding;
    /**
     * Replaced by each showSearchData call; until the first call refreshAdapter has nothing to
     * notify.
     */
    private RecentSearchAdapter adapter;
    private FragmentCallbacks fragmentCallbacks;
    /**
     * May be null, in which case a selection only clears the item's label, subtitle and pin.
     */
    private Function1<? super SearchData, Unit> onItemSelected;

    /**
     * Assigned in onCreate only when getContext() returns a context; read by showSearchData and
     * onViewCreated.
     */
    public Context safeContext;
    /**
     * Created in onViewCreated; onStart throws if it is still unset.
     */
    private RecentSearchService recentSearchService;
    /**
     * Copied from the binding in onViewCreated so showSearchData can reach the list and header.
     */
    public RecyclerView recentSearchList;
    public PageHeader recentSearchHeader;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * fragmentCallbacks must be non-null or the check throws; onItemSelected may be null. Both
         * are stored only in fields through the setters.
         */
        public final RecentSearchDialog newInstance(FragmentCallbacks fragmentCallbacks, Function1<? super SearchData, Unit> onItemSelected) {
            Intrinsics.checkNotNullParameter(fragmentCallbacks, "fragmentCallbacks");
            RecentSearchDialog recentSearchDialog = new RecentSearchDialog();
            recentSearchDialog.setFragmentCallbacks(fragmentCallbacks);
            recentSearchDialog.setOnItemSelected(onItemSelected);
            return recentSearchDialog;
        }
    }

    /**
     * Throws if called before onCreateView has inflated the binding.
     */
    private final RecentSearchBinding getBinding() {
        RecentSearchBinding recentSearchBinding = this.binding;
        Intrinsics.checkNotNull(recentSearchBinding);
        return recentSearchBinding;
    }

    public final Function1<SearchData, Unit> getOnItemSelected() {
        // The cast only drops the wildcard; this class invokes the listener with SearchData values
        // only.
        return (Function1<SearchData, Unit>) this.onItemSelected;
    }

    /**
     * Builds a new adapter on every call. It needs safeContext from onCreate and the header and list
     * fields from onViewCreated, so it must run after both. restoreSavedSearches calls it once stored data is
     * read.
     */
    public final void showSearchData(ArrayList<SearchData> searchDataList) {
        Intrinsics.checkNotNullParameter(searchDataList, "searchDataList");
        Context context = this.safeContext;
        // throwUninitializedPropertyAccessException always throws, so the code below runs only
        // with a context.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }

        Function1<SearchData, Unit> selectListener = new Function1<SearchData, Unit>() {
            @Override
            public Unit invoke(SearchData searchData) {
                onSelect(searchData);
                return Unit.INSTANCE;
            }

            public final void onSelect(SearchData recentSearchData) {
                Intrinsics.checkNotNullParameter(recentSearchData, "recentSearchData");
                // The item is changed in place before it is forwarded, so the caller receives it
                // with an empty label and subtitle and unpinned.
                recentSearchData.setLabel("");
                recentSearchData.setSubtitle("");
                recentSearchData.setPinned(false);
                // Clears the shared pending flag on AirportNames before the caller sees the
                // selection.
                AirportNames.Companion.setPending(false);
                Function1<SearchData, Unit> onItemSelected = RecentSearchDialog.this.getOnItemSelected();
                if (onItemSelected != null) {
                    onItemSelected.invoke(recentSearchData);
                }
            }
        };
        // Any earlier adapter is dropped, and refreshAdapter then acts on this new one.
        this.adapter = new RecentSearchAdapter(context, searchDataList, selectListener);
        PageHeader pageHeader = this.recentSearchHeader;
        if (pageHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSearchHeader");
        }
        // The header title comes from the localized strings for the recent search key.
        pageHeader.getPageHeaderText().setText(AppConfigHolder.LocalizedStrings.get("tx_merci_recent_srch"));
        RecyclerView recyclerView = this.recentSearchList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSearchList");
        }
        recyclerView.setAdapter(this.adapter);
        RecyclerView recyclerView2 = this.recentSearchList;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSearchList");
        }
        // LinearLayoutManager defaults to a vertical list.
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public final void setFragmentCallbacks(FragmentCallbacks fragmentCallbacks) {
        this.fragmentCallbacks = fragmentCallbacks;
    }

    public final void setOnItemSelected(Function1<? super SearchData, Unit> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /**
     * safeContext stays unassigned if getContext() is null here, yet onViewCreated and showSearchData read it
     * afterwards.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // setStyle must come before super.onCreate because the dialog is built with the style that
        // is set at creation time. Style 0 is the normal style with the app dialog theme.
        setStyle(0, Styles.dialogTheme);

        Context mContext = getContext();
        if (mContext != null) {
            Intrinsics.checkNotNullExpressionValue(mContext, "it");
            this.safeContext = mContext;
        }
        // Called after the style and context are in place.
        super.onCreate(bundle);
    }

    /**
     * The service calls this on each image emission; notifyDataSetChanged rebinds every row so
     * newly available destination images appear.
     */
    public final void refreshAdapter() {
        RecyclerView.Adapter<?> currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Not attached to the parent, because the DialogFragment places the returned view itself.
        this.binding = RecentSearchBinding.inflate(inflater, viewGroup, false);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");

        // Applies the page background style to the root before it is returned.
        ViewStyler.applyBackground(root, "pageBg");
        return root;
    }

    /**
     * recentSearchService is only created in onViewCreated, so this relies on onViewCreated having run first. Each call
     * posts another image request and subscribes again.
     */
    @Override
    public void onStart() {
        super.onStart();
        RecentSearchService recentSearchService = this.recentSearchService;
        if (recentSearchService != null) {
            // reload scans the service's current list. Before the restore has filled it, the list
            // is empty, the missing-image map is empty, and no work is enqueued.
            recentSearchService.reload();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recentSearchService");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        RecyclerView recyclerView = getBinding().recentSearchList;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recentSearchList");
        // The header and list are kept in fields because showSearchData reads them later, outside
        // this method.
        this.recentSearchList = recyclerView;
        PageHeader pageHeader = getBinding().recentSearchHeader;
        Intrinsics.checkNotNullExpressionValue(pageHeader, "binding.recentSearchHeader");
        this.recentSearchHeader = pageHeader;

        PageHeader pageHeader2 = this.recentSearchHeader;
        if (pageHeader2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSearchHeader");
        }

        // The header text is styled here, while its content is set in showSearchData.
        ViewStyler.applyTextStyle(pageHeader2.getPageHeaderText(), "headerText", getContext());
        ImageView pageHeaderIcon = pageHeader2.getPageHeaderIcon();
        // The icon acts as the close button.
        pageHeaderIcon.setVisibility(View.VISIBLE);
        Context context = this.safeContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }
        // getCompatDrawable resolves the close icon using the context captured in onCreate.
        pageHeaderIcon.setImageDrawable(BrowserUtilsKt.getCompatDrawable(context, Drawables.closeIcon));
        PageHeader pageHeader3 = this.recentSearchHeader;
        if (pageHeader3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSearchHeader");
        }
        ImageView pageHeaderIcon2 = pageHeader3.getPageHeaderIcon();
        pageHeaderIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                // getDialog can return null when the fragment has no dialog, and the click then
                // does nothing.
                Dialog dialog = RecentSearchDialog.this.getDialog();
                if (dialog == null) {
                    return;
                }
                dialog.dismiss();
            }
        });
        // The weak reference lets the service's later callbacks find the dialog gone instead of
        // keeping it alive.
        this.recentSearchService = new RecentSearchService(new WeakReference<>(this));
        RecentSearchService recentSearchService = this.recentSearchService;
        // This check always passes because the field was just assigned.
        if (recentSearchService != null) {
            // Stored searches are restored before the screen is reported as shown.
            recentSearchService.restoreSavedSearches();
            FragmentCallbacks fragmentCallbacks = this.fragmentCallbacks;
            if (fragmentCallbacks == null) {
                return;
            }
            // Reported only when callbacks were supplied.
            fragmentCallbacks.markScreenShown("recent_search_dialog");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("recentSearchService");
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The window flag only exists on Lollipop and later, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Dialog dialog = getDialog();

            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Lets the dialog window draw the system bar backgrounds.
                    window.addFlags(Integer.MIN_VALUE);
                }
            }
        }
        Context mContext = getContext();
        if (mContext != null) {
            // Status bar colouring is skipped when the fragment has no context.
            BrowserUtilsKt.setStatusBarColor(mContext, getDialog(), Colors.statusBar);
        }

        FragmentCallbacks fragmentCallbacks = this.fragmentCallbacks;
        if (fragmentCallbacks == null) {
            return;
        }
        // Screen tracking happens once the dialog's window is set up.
        fragmentCallbacks.trackScreen("recent_search_dialog");
    }
}
