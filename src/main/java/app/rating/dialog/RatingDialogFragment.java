/*
 * Shows a rating prompt as a full-width dialog anchored to the bottom of the screen. showIfNeeded
 * displays it only when RatingConfig enables rating, the stored "already rated" flag is false, and
 * a FragmentManager is given. When the view is created, a new RatingPresenter is built with weak
 * references to the context and this fragment and bound to the RatingDialogBinding; onClick
 * forwards clicks to that presenter. onActivityCreated sets the window animation and reports
 * creation, and onStart places and sizes the window each time it runs.
 */
package app.rating.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.base.config.rating.RatingConfig;
import app.shared.base.callbacks.FragmentCallbacks;
import app.callbacks.prefs.PreferencesProvider;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.androidLibs.binding.RatingDialogBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

/**
 * As a View.OnClickListener, this fragment can be registered on the dialog's buttons; clicks are
 * delegated to the presenter.
 */
public final class RatingDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final Companion companion = new Companion(null);
    /**
     * Preference key read by showIfNeeded; it is fixed in the constructor.
     */
    private final String ratedPreferenceKey;

   /**
    * Set in onCreateView; this class never clears it.
    */
   private RatingDialogBinding binding;
   /**
    * Stored in onCreateView and read in onViewCreated to build the presenter.
    */
   private Context context;
    private FragmentCallbacks fragmentCallbacks;
   /**
    * Like the other public view fields, this remains null until its setter runs; its getter throws
    * until then.
    */
   public Button laterButton;
   public ActionButton negativeButton;
   public ActionButton positiveButton;
   /**
    * Null until onViewCreated, so clicks received before then are ignored.
    */
   private RatingPresenter actionHandler;
   public TextView ratingSubtitle;
   public TextView ratingTitle;

    /**
     * The no-argument constructor is the one the framework uses when it recreates the fragment; it
     * only fixes the preference key.
     */
    public RatingDialogFragment() {
        this.ratedPreferenceKey = "APPLICATION_ALREADY_RATED";
    }

    /**
     * Throws a NullPointerException if called before onCreateView has inflated the binding.
     */
    private final RatingDialogBinding getBinding() {
        RatingDialogBinding ratingDialogBinding = this.binding;
        Intrinsics.checkNotNull(ratingDialogBinding);
        return ratingDialogBinding;
    }

    // Shows the dialog at the bottom, full width, without its own background.
    private final void configureWindow() {
        Window window;
        Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
        } else {
            window = null;
        }
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        if (window != null) {
            // Full width with wrap-content height, so the dialog's height follows its layout.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (window != null) {
            window.setBackgroundDrawable(null);
        }
    }

    public TextView getRatingTitle() {
        TextView textView = this.ratingTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ratingTitle");
        }
        return textView;
    }

    public void setRatingTitle(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.ratingTitle = textView;
    }

    public TextView getRatingSubtitle() {
        TextView textView = this.ratingSubtitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ratingSubtitle");
        }
        return textView;
    }

    public void setRatingSubtitle(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.ratingSubtitle = textView;
    }

    public ActionButton getPositiveButton() {
        ActionButton actionButton = this.positiveButton;
        if (actionButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("positiveButton");
        }
        return actionButton;
    }

    public void setPositiveButton(ActionButton actionButton) {
        Intrinsics.checkNotNullParameter(actionButton, "<set-?>");
        this.positiveButton = actionButton;
    }

    public ActionButton getNegativeButton() {
        ActionButton actionButton = this.negativeButton;
        if (actionButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("negativeButton");
        }
        return actionButton;
    }

    public void setNegativeButton(ActionButton actionButton) {
        Intrinsics.checkNotNullParameter(actionButton, "<set-?>");
        this.negativeButton = actionButton;
    }

    /**
     * Unlike the positive and negative buttons, this is a plain Button rather than an
     * ActionButton.
     */
    public Button getLaterButton() {
        Button button = this.laterButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("laterButton");
        }
        return button;
    }

    public void setLaterButton(Button button) {
        Intrinsics.checkNotNullParameter(button, "<set-?>");
        this.laterButton = button;
    }

    public FragmentCallbacks getFragmentCallbacks() {
        return this.fragmentCallbacks;
    }

    public void setFragmentCallbacks(FragmentCallbacks fragmentCallbacks) {
        this.fragmentCallbacks = fragmentCallbacks;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Keeps the context only when getContext() returns one; onViewCreated throws if none was ever
        // stored.
        Context it = getContext();
        if (it != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            this.context = it;
        }
        // attachToParent is false; the dialog fragment attaches the returned root.
        this.binding = RatingDialogBinding.inflate(layoutInflater, viewGroup, false);
        LinearLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The error reports the name "ratingContext" when onCreateView never stored a context.
        Context context2 = this.context;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ratingContext");
        }
        // A new presenter is created each time the view is created. Through WeakReference it does
        // not by itself keep the context or fragment from being garbage collected.
        this.actionHandler = new RatingPresenter(new WeakReference(context2), new WeakReference(this));
        RatingPresenter ratingPresenter = this.actionHandler;
        if (ratingPresenter != null) {
            // The presenter receives the whole binding, not the individual view fields.
            ratingPresenter.bind(getBinding());
        }
        FragmentCallbacks fragmentCallbacks2 = getFragmentCallbacks();
        if (fragmentCallbacks2 != null) {
            // Uses the same "rating_dialog" tag that showIfNeeded passes to show and that
            // onActivityCreated reports.
            fragmentCallbacks2.onFragmentViewCreated("rating_dialog");
        }
    }

    /**
     * Window setup is reapplied on every onStart call; when there is no dialog or window, each step is
     * skipped.
     */
    @Override
    public void onStart() {
        super.onStart();
        configureWindow();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs right after super.G4. If getDialog() has no dialog or window yet, no animation is set and
        // nothing fails.
        applyDialogAnimation();
        // The creation report is sent after the animation is set and only when callbacks were
        // supplied.
        FragmentCallbacks fragmentCallbacks2 = getFragmentCallbacks();
        if (fragmentCallbacks2 != null) {
            fragmentCallbacks2.onFragmentCreated("rating_dialog");
        }
    }

    /**
     * Reads the dialog and window twice; the style is set only when the dialog, its window and its
     * attributes all exist.
     */
    private final void applyDialogAnimation() {
        Window window;
        Window window2;
        Dialog dialog = getDialog();
        if (!(dialog == null || (window2 = dialog.getWindow()) == null || window2.getAttributes() == null)) {
            Dialog dialog2 = getDialog();
            if (!(dialog2 == null || (window = dialog2.getWindow()) == null)) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    // Changes the window's attribute object in place, setting the animation style
                    // used for this dialog.
                    attributes.windowAnimations = R.style.DialogAnimation;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        RatingPresenter ratingPresenter = this.actionHandler;
        if (ratingPresenter != null) {
            ratingPresenter.handleClick(view);
        }
    }

    /**
     * Example: with rating enabled and the key stored as false or absent, the getBoolean default
     * of false lets the dialog show under the tag "rating_dialog". With the key stored as true, or
     * with a null manager, nothing happens.
     */
    public final void showIfNeeded(FragmentManager manager) {
        // The preference is read before any other check, so it is read even when rating is
        // disabled.
        boolean alreadyRated = PreferencesProvider.AppPreferences.getSharedPreferences().getBoolean(this.ratedPreferenceKey, false);
        if (RatingConfig.isEnabled() && !alreadyRated && manager != null) {
            show(manager, "rating_dialog");
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Unlike the cookie screen's factory, this one throws if fragmentCallbacks is null, so the
         * stored callbacks start out non-null.
         */
        public final RatingDialogFragment create(FragmentCallbacks fragmentCallbacks) {
            Intrinsics.checkNotNullParameter(fragmentCallbacks, "fragmentCallbacks");
            RatingDialogFragment ratingDialogFragment = new RatingDialogFragment();
            ratingDialogFragment.setFragmentCallbacks(fragmentCallbacks);
            return ratingDialogFragment;
        }

        /**
         * Used only by the static initializer with null; the marker is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
