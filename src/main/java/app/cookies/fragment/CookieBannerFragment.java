/*
 * Hosts the cookie preference screen and serves as the view layer for a
 * CookiePreferenceController. onCreateView stores a context, builds the controller with that
 * context and this fragment, and inflates DetailsPageBinding. onViewCreated then copies each bound
 * view into a public field, calls the controller's initView and reports the new view to the
 * optional FragmentCallbacks. The controller reaches those views only through the
 * CookieBannerViews getters, which throw until onViewCreated has filled the fields.
 * Companion.create is the factory that attaches the callbacks and the dismiss callback to a new
 * instance.
 */
package app.cookies.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.shared.base.callbacks.FragmentCallbacks;
import app.cookie.preference.CookiePreferenceController;
import app.cookies.view.CookieBannerViews;

import com.dalrotia.mdp.androidLibs.binding.DetailsPageBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.toggleinfoview.ToggleInfoView;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implementing CookieBannerViews lets the controller, which receives this fragment as its view
 * argument, read the screen's views through the interface getters.
 */
public final class CookieBannerFragment extends Fragment implements CookieBannerViews {
    /**
     * Single shared factory instance; callers build fragments with companion.create rather than
     * calling the constructor directly.
     */
    public static final Companion companion = new Companion(null);
   /**
    * Cached from getContext in onCreateView and passed to the controller; it keeps its last value,
    * so a later call with no context falls back to it.
    */
   private Context context;

    /**
     * Replaced on every onCreateView, so each new view hierarchy gets its own controller; initView
     * is called on it only in onViewCreated.
     */
    private CookiePreferenceController presenter;

    /**
     * Like the other view fields below, this stays null until onViewCreated sets it, and its
     * getter throws while it is null.
     */
    public PageHeader cookieHeader;

    public TextView cookieTitle;

    public TextView cookieContent;

    public ToggleInfoView cookieOne;

    public ToggleInfoView cookieTwo;

    public ToggleInfoView cookieThree;

    public ToggleInfoView cookieFour;

    public ToggleInfoView cookieFive;

    /**
     * Divider views are exposed through the interface so the controller can reach them alongside
     * the matching toggle rows.
     */
    public View dividerThree;

    public View dividerFour;

    public View dividerFive;

    public ActionButton acceptCookies;

    public TextView pageFooter;

    /**
     * Optional; when null, onViewCreated skips the view-created report.
     */
    private FragmentCallbacks fragmentCallbacks;
   /**
    * Only stored and handed out through getDismissCallback; this class never invokes it, and it
    * may be null if create was given null.
    */
   private Function0<Unit> dismissCallback;

    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private DetailsPageBinding binding;

    /**
     * Throws a NullPointerException when called outside that window, for example after
     * onDestroyView.
     */
    private final DetailsPageBinding getBinding() {
        DetailsPageBinding detailsPageBinding = this.binding;
        Intrinsics.checkNotNull(detailsPageBinding);
        return detailsPageBinding;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The context from getContext() is kept only when non-null. Otherwise a value from an earlier call
        // is reused, and if none was ever stored the next check throws.
        Context it = getContext();
        if (it != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            this.context = it;
        }
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }
        // The controller is built before the binding exists and before any view field is set, so
        // any view getter called during its construction would throw; view setup waits for
        // initView in onViewCreated.
        this.presenter = new CookiePreferenceController(context, this);
        // attachToParent is false because the fragment manager attaches the returned root itself.
        this.binding = DetailsPageBinding.inflate(layoutInflater, viewGroup, false);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    // Drops the view binding.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is released; the public view fields keep pointing at the old views
        // until the next onViewCreated overwrites them.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Every view field is filled before initView runs below, so any getter the controller
        // calls from initView finds its field set.
        ToggleInfoView toggleInfoView = getBinding().cookieOne;
        Intrinsics.checkNotNullExpressionValue(toggleInfoView, "binding.cookieOne");
        setCookieOne(toggleInfoView);
        ToggleInfoView toggleInfoView2 = getBinding().cookieTwo;
        Intrinsics.checkNotNullExpressionValue(toggleInfoView2, "binding.cookieTwo");
        setCookieTwo(toggleInfoView2);
        ToggleInfoView toggleInfoView3 = getBinding().cookieThree;
        Intrinsics.checkNotNullExpressionValue(toggleInfoView3, "binding.cookieThree");
        setCookieThree(toggleInfoView3);
        ToggleInfoView toggleInfoView4 = getBinding().cookieFour;
        Intrinsics.checkNotNullExpressionValue(toggleInfoView4, "binding.cookieFour");
        setCookieFour(toggleInfoView4);
        ToggleInfoView toggleInfoView5 = getBinding().cookieFive;
        Intrinsics.checkNotNullExpressionValue(toggleInfoView5, "binding.cookieFive");
        setCookieFive(toggleInfoView5);
        TextView textView = getBinding().cookieTitle;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.cookieTitle");
        setCookieTitle(textView);
        TextView textView2 = getBinding().cookieContent;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.cookieContent");
        setCookieContent(textView2);
        ActionButton actionButton = getBinding().acceptCookies;
        Intrinsics.checkNotNullExpressionValue(actionButton, "binding.acceptCookies");
        setAcceptCookies(actionButton);
        PageHeader pageHeader = getBinding().cookieHeader;
        Intrinsics.checkNotNullExpressionValue(pageHeader, "binding.cookieHeader");
        setCookieHeader(pageHeader);
        TextView textView3 = getBinding().pageFooter;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.pageFooter");
        setPageFooter(textView3);
        View view2 = getBinding().dividerThree;
        Intrinsics.checkNotNullExpressionValue(view2, "binding.dividerThree");
        setDividerThree(view2);
        View view3 = getBinding().dividerFour;
        Intrinsics.checkNotNullExpressionValue(view3, "binding.dividerFour");
        setDividerFour(view3);
        View view4 = getBinding().dividerFive;
        Intrinsics.checkNotNullExpressionValue(view4, "binding.dividerFive");
        setDividerFive(view4);
        // The presenter was set in onCreateView, which always runs first, so in the normal
        // lifecycle this check passes.
        CookiePreferenceController cookiePreferenceController = this.presenter;
        if (cookiePreferenceController != null) {
            cookiePreferenceController.initView();
        }
        // Reported with the "COOKIE_PREFERENCE" key once the views are ready; nothing is sent when
        // no callbacks were given.
        FragmentCallbacks fragmentCallbacks2 = getFragmentCallbacks();
        if (fragmentCallbacks2 != null) {
            fragmentCallbacks2.onFragmentViewCreated("COOKIE_PREFERENCE");
        }
    }

    /**
     * Each getter follows this pattern: it returns the field, or throws
     * UninitializedPropertyAccessException naming the field if onViewCreated has not set it yet.
     */
    @Override
    public PageHeader getCookieHeader() {
        PageHeader pageHeader = this.cookieHeader;
        if (pageHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cookieHeader");
        }
        return pageHeader;
    }

    /**
     * Each setter throws on a null argument, so a field, once set, is never put back to null
     * through a setter.
     */
    public void setCookieHeader(PageHeader pageHeader) {
        Intrinsics.checkNotNullParameter(pageHeader, "<set-?>");
        this.cookieHeader = pageHeader;
    }

    @Override
    public TextView getCookieTitle() {
        TextView textView = this.cookieTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cookieTitle");
        }
        return textView;
    }

    public void setCookieTitle(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.cookieTitle = textView;
    }

    @Override
    public TextView getCookieContent() {
        TextView textView = this.cookieContent;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cookieContent");
        }
        return textView;
    }

    public void setCookieContent(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.cookieContent = textView;
    }

    @Override
    public ToggleInfoView getCookieOne() {
        ToggleInfoView toggleInfoView = this.cookieOne;
        if (toggleInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cookieOne");
        }
        return toggleInfoView;
    }

    public void setCookieOne(ToggleInfoView toggleInfoView) {
        Intrinsics.checkNotNullParameter(toggleInfoView, "<set-?>");
        this.cookieOne = toggleInfoView;
    }

    @Override
    public ToggleInfoView getCookieTwo() {
        ToggleInfoView toggleInfoView = this.cookieTwo;
        if (toggleInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cookieTwo");
        }
        return toggleInfoView;
    }

    public void setCookieTwo(ToggleInfoView toggleInfoView) {
        Intrinsics.checkNotNullParameter(toggleInfoView, "<set-?>");
        this.cookieTwo = toggleInfoView;
    }

    @Override
    public ToggleInfoView getCookieThree() {
        ToggleInfoView toggleInfoView = this.cookieThree;
        if (toggleInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cookieThree");
        }
        return toggleInfoView;
    }

    public void setCookieThree(ToggleInfoView toggleInfoView) {
        Intrinsics.checkNotNullParameter(toggleInfoView, "<set-?>");
        this.cookieThree = toggleInfoView;
    }

    @Override
    public ToggleInfoView getCookieFour() {
        ToggleInfoView toggleInfoView = this.cookieFour;
        if (toggleInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cookieFour");
        }
        return toggleInfoView;
    }

    public void setCookieFour(ToggleInfoView toggleInfoView) {
        Intrinsics.checkNotNullParameter(toggleInfoView, "<set-?>");
        this.cookieFour = toggleInfoView;
    }

    @Override
    public ToggleInfoView getCookieFive() {
        ToggleInfoView toggleInfoView = this.cookieFive;
        if (toggleInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cookieFive");
        }
        return toggleInfoView;
    }

    public void setCookieFive(ToggleInfoView toggleInfoView) {
        Intrinsics.checkNotNullParameter(toggleInfoView, "<set-?>");
        this.cookieFive = toggleInfoView;
    }

    @Override
    public View getDividerThree() {
        View view = this.dividerThree;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dividerThree");
        }
        return view;
    }

    public void setDividerThree(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.dividerThree = view;
    }

    @Override
    public View getDividerFour() {
        View view = this.dividerFour;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dividerFour");
        }
        return view;
    }

    public void setDividerFour(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.dividerFour = view;
    }

    @Override
    public View getDividerFive() {
        View view = this.dividerFive;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dividerFive");
        }
        return view;
    }

    public void setDividerFive(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.dividerFive = view;
    }

    /**
     * The interface name differs from the field: getAcceptButton returns acceptCookies.
     */
    @Override
    public ActionButton getAcceptButton() {
        ActionButton actionButton = this.acceptCookies;
        if (actionButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acceptCookies");
        }
        return actionButton;
    }

    public void setAcceptCookies(ActionButton actionButton) {
        Intrinsics.checkNotNullParameter(actionButton, "<set-?>");
        this.acceptCookies = actionButton;
    }

    @Override
    public TextView getPageFooter() {
        TextView textView = this.pageFooter;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageFooter");
        }
        return textView;
    }

    public void setPageFooter(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.pageFooter = textView;
    }

    /**
     * May return null; callers in this class check before using it.
     */
    public FragmentCallbacks getFragmentCallbacks() {
        return this.fragmentCallbacks;
    }

    public void setFragmentCallbacks(FragmentCallbacks fragmentCallbacks) {
        this.fragmentCallbacks = fragmentCallbacks;
    }

    @Override
    public Function0<Unit> getDismissCallback() {
        return this.dismissCallback;
    }

    public void setDismissCallback(Function0<Unit> dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Holds the factory; the static companion field is its only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Both arguments are stored as plain fields, with no null check, rather than in the
         * fragment's arguments Bundle, so an instance rebuilt by the framework through the
         * no-argument constructor starts with both unset.
         */
        public final CookieBannerFragment create(FragmentCallbacks fragmentCallbacks, Function0<Unit> dismissCallback) {
             CookieBannerFragment cookieBannerFragment = new CookieBannerFragment();
            cookieBannerFragment.setFragmentCallbacks(fragmentCallbacks);
            cookieBannerFragment.setDismissCallback(dismissCallback);
            return cookieBannerFragment;
        }

        /**
         * Called with null only from the static initializer; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
