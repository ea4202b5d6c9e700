/*
 * Shows a full-width dialog at the bottom of the screen that lists cabin classes and reports the
 * picked index back to a target fragment. Companion.newInstance puts the cabin list, passenger
 * list and starting index into the arguments bundle and keeps the callbacks object on the
 * instance. onCreateView inflates the binding, onViewCreated styles the header and builds a
 * CabinListAdapter from those arguments, and onStart sizes the window. A tap on an open row in the
 * adapter calls finishWithSelection, which delivers the index through onActivityResult and
 * dismisses the dialog.
 */
package app.cabin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfigHolder;
import app.core.style.ViewStyler;

import app.shared.base.callbacks.FragmentCallbacks;

import com.dalrotia.mdp.androidLibs.Styles;
import com.dalrotia.mdp.androidLibs.binding.DialogCabinBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import travel.search.model.CabinClass;
import travel.search.model.ConcessionPax;

/**
 * Cabin class selector shown as a dialog at the bottom of the screen. The chosen
 * cabin index is sent back to the target fragment under "selection_key".
 */
public final class CabinDialog extends DialogFragment {
    /**
     * Holds the newInstance factory, which writes the bundle keys that onViewCreated reads back.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Set only by newInstance and not stored in the arguments bundle, so an instance built any
     * other way has null here; both uses check for null and skip screen naming or tracking.
     */
    private FragmentCallbacks fragmentCallbacks;
    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private DialogCabinBinding binding;
    /**
     * These three are copied from the binding in onViewCreated; reading them before that throws
     * the uninitialized-property exception used throughout onViewCreated.
     */
    public RecyclerView cabinListView;
    public CabinListAdapter cabinListAdapter;
    public TextView cabinHeader;

    /**
     * Throws through checkNotNull if called before onCreateView or after onDestroyView, because
     * binding is null then.
     */
    private final DialogCabinBinding getBinding() {
        final DialogCabinBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        return current;
    }

    // Full-width dialog anchored to the bottom of the screen.
    private final void applyDialogStyle() {
        // Called from onStart, after super.onStart, so the dialog and its window already exist; a
        // null dialog or window leaves the default layout untouched.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Sends the index in the extra "selection_key"; for example, tapping the third row sends 2.
     */
    private final void finishWithSelection(int index) {
        final Intent result = (new Intent()).putExtra("selection_key", index);
        final Fragment target = this.getTargetFragment();
        if (target != null) {
            // -1 is Activity.RESULT_OK, and the request code is the one given when the target was
            // set.
            target.onActivityResult(this.getTargetRequestCode(), -1, result);
        }

        // Runs even when there is no target fragment, so the dialog always closes after a pick and
        // the result is then dropped.
        this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Dialog dialog = this.getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                final WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    // Sets the window animation here because the dialog window exists by this
                    // point in the lifecycle.
                    attributes.windowAnimations = Styles.dialogSlideAnimation;
                }
            }
        }

        if (this.fragmentCallbacks != null) {
            // onActivityCreated runs after onViewCreated, so the setScreenName call here comes
            // after the trackScreen call at the end of onViewCreated.
            this.fragmentCallbacks.setScreenName("cabin_dialog");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passes false for attachToRoot because the fragment attaches the returned root itself.
        this.binding = DialogCabinBinding.inflate(inflater, container, false);
        final ConstraintLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment keeps no views after they are destroyed; getBinding
        // throws from here until the next onCreateView.
        this.binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats on every start, so the bottom gravity and full width are applied again after the
        // dialog returns from the background.
        this.applyDialogStyle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listView = this.getBinding().cabinListView;
        Intrinsics.checkNotNullExpressionValue(listView, "binding.cabinListView");
        this.cabinListView = listView;
        TextView header = this.getBinding().cabinHeader;
        Intrinsics.checkNotNullExpressionValue(header, "binding.cabinHeader");
        this.cabinHeader = header;
        if (header == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cabinHeader");
        }

        // The header text comes from localized strings, not from the layout.
        header.setText(AppConfigHolder.LocalizedStrings.localize("tx_merciapps_select_class"));
        header = this.cabinHeader;
        if (header == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cabinHeader");
        }

        ViewStyler.applyTextStyle(header, "list3TitleText", this.getContext());
        header = this.cabinHeader;
        if (header == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cabinHeader");
        }

        // Only a GradientDrawable background gets tinted; any other background, or none, keeps its
        // own color.
        Drawable background = header.getBackground();
        GradientDrawable headerBackground;
        if (background instanceof GradientDrawable) {
            headerBackground = (GradientDrawable) background;
        } else {
            headerBackground = null;
        }

        if (headerBackground != null) {
            // resolveColor returns 0 (transparent) when the token has no color.
            headerBackground.setColor(ThemeColors.resolveColor("list3TitleBg"));
        }

        // Without arguments no adapter is built, and the check before setAdapter throws the
        // uninitialized-property exception.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Turns the adapter's boxed Integer callback into an int call to finishWithSelection,
            // so a row tap ends the dialog.
            final class CabinSelectCallback extends Lambda implements Function1 {
                public final void select(int it) {
                    CabinDialog.this.finishWithSelection(it);
                }

                @Override
                public Object invoke(Object p1) {
                    this.select(((Number) p1).intValue());
                    return Unit.INSTANCE;
                }

                CabinSelectCallback() {
                    super(1);
                }
            }

            // Reads the keys that newInstance writes; a missing "selection" reads as 0.
            this.cabinListAdapter = new CabinListAdapter(
                    this.getActivity(),
                    arguments.getParcelableArrayList("cabin_list_key"),
                    arguments.getParcelableArrayList("pax_list_key"),
                    arguments.getInt("selection"),
                    new CabinSelectCallback());
        }

        listView = this.cabinListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cabinListView");
        }

        listView.setBackgroundColor(ThemeColors.resolveColor("list3SelectedBg"));
        listView = this.cabinListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cabinListView");
        }

        CabinListAdapter adapter = this.cabinListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cabinListAdapter");
        }

        listView.setAdapter(adapter);
        listView = this.cabinListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cabinListView");
        }

        // Lays the rows out as a single vertical list.
        listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        if (this.fragmentCallbacks != null) {
            this.fragmentCallbacks.trackScreen("cabin_dialog");
        }
    }

    public static final class Companion {
        /**
         * Rejects null lists and callbacks up front; the lists and index travel in the bundle,
         * while fragmentCallbacks is kept only on this instance.
         */
        public final CabinDialog newInstance(
                ArrayList<CabinClass> cabinList,
                ArrayList<ConcessionPax> paxList,
                int selectedIndex,
                FragmentCallbacks fragmentCallbacks) {
            Intrinsics.checkNotNullParameter(cabinList, "cabinList");
            Intrinsics.checkNotNullParameter(paxList, "paxList");
            Intrinsics.checkNotNullParameter(fragmentCallbacks, "fragmentCallbacks");
            final CabinDialog dialog = new CabinDialog();
            dialog.fragmentCallbacks = fragmentCallbacks;
            final Bundle args = new Bundle();
            args.putParcelableArrayList("cabin_list_key", cabinList);
            args.putParcelableArrayList("pax_list_key", paxList);
            args.putInt("selection", selectedIndex);
            dialog.setArguments(args);
            return dialog;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
