/*
 * A fragment that shows a grid of menu buttons and, when there are any, a sliding bottom sheet of
 * social media icons whose open or closed state is kept in shared preferences. Once the view
 * exists it creates a service holding a weak reference to the fragment and subscribes to it.
 * Loaded items go through populateMorePage to a delayed task that splits them and fills the grid,
 * and then to showMenu, which restores the sheet and fills its horizontal list. The service is
 * started and stopped with the fragment's onStart and onStop. Scrolling the grid toward its end
 * closes the sheet, scrolling back opens it, the header closes it and the sheet handle toggles it.
 */
package app.morepage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.BrowserUtilsKt;
import app.browser.DimenUtils;
import app.config.AppConfigHolder;
import app.callbacks.prefs.PreferencesProvider;
import app.font.util.StyleUtils;
import app.mobile.modules.morepage.service.MorePageService;
import app.mobile.modules.shared.components.buttons.CustomButton;
import app.shared.base.callbacks.FragmentCallbacks;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.dalrotia.mdp.androidLibs.binding.MorePageBinding;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.logging.AppLog;

public final class MorePageFragment extends Fragment {

    public static final Companion Companion = new Companion(null);

    /** Companion.newInstance for Kotlin callers (FlowNavigator), to whom Companion names the nested class, not this field. */
    public static MorePageFragment newInstance(FragmentCallbacks fragmentCallbacks, Function1<? super CustomButton, Unit> cardActionButtonListener) {
        return Companion.newInstance(fragmentCallbacks, cardActionButtonListener);
    }
    /**
     * Set only in onCreateView, and only when getContext is non-null; the getters throw
     * UninitializedPropertyAccessException while it is still null.
     */
    private Context safeContext;
    /**
     * Null when the fragment was made without newInstance, so each use checks it first.
     */
    private FragmentCallbacks fragmentCallbacks;
    /**
     * Set by newInstance; grid tiles call it on every tap, and getMoreButtonListener throws if it
     * was never set.
     */
    public Function1<? super CustomButton, Unit> moreButtonListener;

    private MorePageService morePageService;
    /**
     * Set from MenuPopulateTask just before the grid is given this adapter.
     */
    private MoreMenuAdapter morePageMenuAdapter;
    /**
     * Kept so onStop can remove the same instance that was added; stays null until the social
     * media sheet has been set up.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Holds "open" or "closed"; it starts as open in memory and is replaced from preferences in
     * restoreSheetState.
     */
    private String sheetState = "open";
    /**
     * Set in onCreateView; getBinding throws if it is called before then.
     */
    private MorePageBinding binding;
    private final MorePageBinding getBinding() {
        MorePageBinding currentBinding = this.binding;
        Intrinsics.checkNotNull(currentBinding);
        return currentBinding;
    }

    private final void setupHeader() {
        PageHeader header = getBinding().pageHeader;
        String title = AppConfigHolder.LocalizedStrings.getString("tx_merciapps_more");
        header.getPageHeaderText().setText((CharSequence) title);
        StyleUtils.applyStyle(header.getContext(), header.getPageHeaderText(), "headerText");
        // A tap on the header always runs the animated close, even when the sheet is already
        // closed.
        header.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                closeSheet(true);
            }
        }));
    }

    /**
     * Any state other than "closed" counts as open, so in that case a tap closes the sheet.
     */
    private final void toggleSheet() {
        if (Intrinsics.areEqual(sheetState, "closed")) {
            openSheet();
        } else {
            closeSheet(true);
        }
    }

    /**
     * Targets other than "open" and "closed" are ignored.
     */
    private final void applySheetState(String targetState) {
        if (Intrinsics.areEqual(targetState, "closed")) {
            closeSheet(true);
        } else if (Intrinsics.areEqual(targetState, "open")) {
            openSheet();
        }
    }

    /**
     * Animates the sheet back to offset 0, then records "open" both in the field and under
     * SHEET_STATE; apply writes the preference asynchronously.
     */
    private final void openSheet() {
        getBinding().socialMediaSheet.animate().translationY(0.0F);
        sheetState = "open";
        SharedPreferences preferences = PreferencesProvider.AppPreferences.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("SHEET_STATE", "open");
        editor.apply();
    }

    /**
     * Moves the sheet 50 dp down. The move is animated for taps and scrolls, and set at once when
     * restoreSheetState applies a saved closed state, so the sheet does not slide on entry. Like
     * openSheet, it saves the new state.
     */
    private final void closeSheet(boolean animated) {
        if (animated) {
            getBinding().socialMediaSheet.animate().translationY(DimenUtils.dpToPx(50));
        } else {
            LinearLayout sheet = getBinding().socialMediaSheet;
            Intrinsics.checkNotNullExpressionValue(sheet, "binding.socialMediaSheet");
            sheet.setTranslationY(DimenUtils.dpToPx(50));
        }
        sheetState = "closed";
        SharedPreferences preferences = PreferencesProvider.AppPreferences.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("SHEET_STATE", "closed");
        editor.apply();
    }

    private final void populateMorePage(List items) {
        MorePageBinding binding = getBinding();
        // Runs MenuPopulateTask about 50 ms later through the menu view's message queue, using the
        // binding as it is at this call.
        binding.moreMenu.postDelayed(new MenuPopulateTask(binding, this, items), 50L);
    }

    private final void showMenu(List socialMedia) {
        // With no social media items the grid keeps its padding, the sheet is not restored or
        // filled, and no scroll listener is added.
        if (!socialMedia.isEmpty()) {
            restoreSheetState();
            setupSocialMedia(socialMedia);
            // Only the bottom padding changes: it becomes 30 dp converted to pixels and truncated
            // to an int, while the left, top and right values are read back and kept.
            int extraPadding = (int) DimenUtils.dpToPx(30);
            ViewGroup moreMenu = (ViewGroup) getBinding().moreMenu;
            ViewGroup leftView = (ViewGroup) getBinding().moreMenu;
            Intrinsics.checkNotNullExpressionValue(leftView, "binding.moreMenu");
            int paddingLeft = leftView.getPaddingLeft();
            ViewGroup topView = (ViewGroup) getBinding().moreMenu;
            Intrinsics.checkNotNullExpressionValue(topView, "binding.moreMenu");
            int paddingTop = topView.getPaddingTop();
            ViewGroup rightView = (ViewGroup) getBinding().moreMenu;
            Intrinsics.checkNotNullExpressionValue(rightView, "binding.moreMenu");
            int paddingRight = rightView.getPaddingRight();
            moreMenu.setPadding(paddingLeft, paddingTop, paddingRight, extraPadding);
        }
    }

    private final void setupScrollListener() {
        // dy is the vertical scroll step. A positive step (toward the end of the grid) closes an
        // open sheet, and a negative step opens a closed one. Zero changes nothing.
        scrollListener = (RecyclerView.OnScrollListener) (new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrolled(recyclerView, dx, dy);
                if (Intrinsics.areEqual(sheetState, "closed") && dy < 0) {
                    applySheetState("open");
                } else if (Intrinsics.areEqual(sheetState, "open") && dy > 0) {
                    applySheetState("closed");
                }
            }
        });
        RecyclerView moreMenu = (RecyclerView) getBinding().moreMenu;
        RecyclerView.OnScrollListener listener = scrollListener;
        Intrinsics.checkNotNull(listener);
        moreMenu.addOnScrollListener(listener);
    }

    private final void setupSocialMedia(List socialMedia) {
        RecyclerView socialMediaMenu = getBinding().socialMediaMenu;
        Intrinsics.checkNotNullExpressionValue(socialMediaMenu, "binding.socialMediaMenu");
        RecyclerView menuView = socialMediaMenu;
        Context context = safeContext;
        if (safeContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }
        // Orientation 0 is horizontal and not reversed, so the icons form a single row.
        menuView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(context, 0, false)));
        socialMediaMenu = (RecyclerView) getBinding().socialMediaMenu;
        Intrinsics.checkNotNullExpressionValue(socialMediaMenu, "binding.socialMediaMenu");
        Context adapterContext = safeContext;
        if (adapterContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }
        socialMediaMenu.setAdapter(
                new SocialMediaMenuAdapter(
                    adapterContext, socialMedia, new Function1() {
                        @Override
                        public Object invoke(Object item) {
                            this.handleClick((CustomButton) item);
                            return Unit.INSTANCE;
                        }

                        public final void handleClick(CustomButton customButton) {
                            Intrinsics.checkNotNullParameter(customButton, "customButton");

                            try {
                                // Opens the "url" entry of the button's JSON action data, tinted
                                // with the style's primaryColor. Bad JSON, a missing key or any
                                // failure while opening is only logged, so the tap then does
                                // nothing else.
                                BrowserUtilsKt.openUrl(getSafeContext(MorePageFragment.this), JsonUtils.toJsonObject(customButton.getActionData()).getString("url"), StyleUtils.parseColor("primaryColor"));
                            } catch (Exception e) {

                                AppLog.error(e.toString());
                            }
                        }
                    }
                )
            );
        // The scroll listener is added only here, so it exists only when there are social media
        // items.
        setupScrollListener();
    }

    private final void restoreSheetState() {
        // Defaults to "open" when nothing was saved; any saved value other than "closed" leaves
        // the sheet where the layout places it.
        String state = PreferencesProvider.AppPreferences.getPreferences().getString("SHEET_STATE", "open");
        Intrinsics.checkNotNull(state);
        sheetState = state;
        if (Intrinsics.areEqual(state, "closed")) {
            closeSheet(false);
        }
        MorePageBinding binding = getBinding();
        LinearLayout sheet = binding.socialMediaSheet;
        Intrinsics.checkNotNullExpressionValue(sheet, "socialMediaSheet");
        // This is where the sheet first becomes shown.
        sheet.setVisibility(View.VISIBLE);
        // setElevation exists only from Lollipop (API 21) onward, so older devices skip the
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout elevatedSheet = binding.socialMediaSheet;
            Intrinsics.checkNotNullExpressionValue(elevatedSheet, "socialMediaSheet");
            elevatedSheet.setElevation(10.0F);
        }
        View closeButton = binding.sheetCloseButton;
        Intrinsics.checkNotNullExpressionValue(closeButton, "sheetCloseButton");
        closeButton.setBackground(new ButtonBackground("socialMediaExpander", 5, "TR,BR,TL,BL", null, null, 0.0F, 56, null));
        // The handle toggles the sheet, while the header only ever closes it.
        binding.sheetHandle.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                toggleSheet();
            }
        }));
    }

    /**
     * These static accessors let code outside the class, such as MenuPopulateTask, reach private
     * state; each one throws UninitializedPropertyAccessException if its field is still null.
     */
    public static final MoreMenuAdapter getMorePageMenuAdapter(MorePageFragment fragment) {
        MoreMenuAdapter adapter = fragment.morePageMenuAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("morePageMenuAdapter");
        }
        return adapter;
    }

    public static final MorePageService getMorePageService(MorePageFragment fragment) {
        MorePageService service = fragment.morePageService;
        if (service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("morePageService");
        }
        return service;
    }

    public static final Context getSafeContext(MorePageFragment fragment) {
        Context context = fragment.safeContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }
        return context;
    }

    /**
     * Entry point for loaded items, reached from PopulateCallback.
     */
    public static final void onMenuItemsLoaded(MorePageFragment fragment, List items) {
        fragment.populateMorePage(items);
    }

    /**
     * Called by MenuPopulateTask once the grid is attached, with the social media half of the
     * split.
     */
    public static final void onMenuItemsReady(MorePageFragment fragment, List socialMedia) {
        fragment.showMenu(socialMedia);
    }

    public static final void setFragmentCallbacks(MorePageFragment fragment, FragmentCallbacks fragmentCallbacks) {
        fragment.fragmentCallbacks = fragmentCallbacks;
    }

    public static final void setMoreMenuAdapter(MorePageFragment fragment, MoreMenuAdapter adapter) {
        fragment.morePageMenuAdapter = adapter;
    }

    public final Function1<CustomButton, Unit> getMoreButtonListener() {
        Function1 listener = this.moreButtonListener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreButtonListener");
        }

        return listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks are null when the fragment was made without newInstance, such as one
        // created through the no-argument constructor, so the report is skipped.
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onScreenCreated("more_page_fragment" );
        }
    }

    public final void setMoreButtonListener(Function1<? super CustomButton, Unit>  listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.moreButtonListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // When the fragment has no context yet, safeContext stays null and later reads through the
        // getters throw.
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "it");
            this.safeContext = context;
        }
        this.binding = MorePageBinding.inflate(inflater, container, false);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Depends on onViewCreated having built the service first; without it this throws.
        MorePageService service = morePageService;
        if (morePageService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("morePageService");
        }
        service.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        MorePageService service = morePageService;
        if (morePageService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("morePageService");
        }
        service.stop();
        // Needed only when the social media sheet was set up, since that is the only place the
        // listener is added.
        if (scrollListener != null) {
            RecyclerView moreMenu = (RecyclerView) getBinding().moreMenu;
            RecyclerView.OnScrollListener listener = scrollListener;
            Intrinsics.checkNotNull(listener);
            moreMenu.removeOnScrollListener(listener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setupHeader();
        // A new service is made for each view and holds only a weak reference, so it does not keep
        // the fragment alive.
        MorePageService service = new MorePageService(new WeakReference<>(this));
        morePageService = service;
        if (morePageService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("morePageService");
        }

        // Items the service delivers go through PopulateCallback to populateMorePage.
        service.subscribe(new MorePageFragment.PopulateCallback(this));
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onScreenViewed("more_page_fragment" );
        }
    }

    /**
     * A function object bound to one fragment: invoke casts its argument to a List and passes it,
     * through onMenuItemsLoaded, to that fragment's populateMorePage.
     */
    private static final class PopulateCallback extends FunctionReferenceImpl implements Function1 {
        @Override
        public Object invoke(Object items) {
            this.populate((List) items);
            return Unit.INSTANCE;
        }

        public final void populate(List p1) {
            Intrinsics.checkNotNullParameter(p1, "p1");
            MorePageFragment.onMenuItemsLoaded((MorePageFragment) this.receiver, p1);
        }

        PopulateCallback(MorePageFragment fragment) {
            super(1, fragment, MorePageFragment.class, "populateMorePage", "populateMorePage(Ljava/util/List;)V", 0);
        }
    }

    public static final class Companion {

        /**
         * Both arguments are required. They are stored before the fragment is added, so onCreate
         * can already report to the callbacks and tiles can use the listener.
         */
        public final MorePageFragment newInstance(FragmentCallbacks fragmentCallbacks, Function1<? super CustomButton, Unit> cardActionButtonListener) {
            Intrinsics.checkNotNullParameter(fragmentCallbacks, "fragmentCallbacks");
            Intrinsics.checkNotNullParameter(cardActionButtonListener, "cardActionButtonListener");

            MorePageFragment moreFragment = new MorePageFragment();
            MorePageFragment.setFragmentCallbacks(moreFragment, fragmentCallbacks);
            moreFragment.setMoreButtonListener(cardActionButtonListener);

            return moreFragment;
        }

        private Companion() {
        }

        public Companion( DefaultConstructorMarker  $constructor_marker) {
            this();
        }

    }
}
