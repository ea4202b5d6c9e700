/*
 * Shows a list of miles-and-cash payment options as a bottom dialog and returns the index of the
 * chosen option. newInstance stores the list and the current index in the arguments. onCreateView
 * inflates the layout, then onViewCreated styles the header, reads the arguments and wires a
 * MilesCashListAdapter whose selection callback leads to finishWithSelection. That method passes
 * the index to the target fragment through onActivityResult and dismisses the dialog. The optional
 * FragmentCallbacks are told when the dialog and its view are created, each time with the same tag
 * string.
 */
package app.miles.ui;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import travel.search.model.MilesAndCashOption;
import app.cabin.ThemeColors;

import com.dalrotia.mdp.androidLibs.Styles;
import com.dalrotia.mdp.androidLibs.binding.TitleListBinding;

import app.shared.base.callbacks.FragmentCallbacks;
import app.config.AppConfigHolder;
import app.core.style.ViewStyler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Objects;

public final class MilesCashDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    private TitleListBinding binding;
    /**
     * Set only by newInstance and not saved in the arguments, so a fragment recreated by the
     * system through its no-argument constructor has none; every use checks for null.
     */
    private FragmentCallbacks fragmentCallbacks;

    public MilesCashListAdapter listAdapter;
    public TextView milesCashHeader;
    public RecyclerView milesCashListView;

    public static final class Companion {
        private Companion() {}

        /**
         * The list and selected index travel in the args Bundle under keys that onViewCreated reads back, so
         * the key strings must match there. The callbacks are held only in the field, not in the
         * Bundle.
         */
        public final MilesCashDialogFragment newInstance(ArrayList<MilesAndCashOption> milesAndCashList, int selectedSegment, FragmentCallbacks fragmentCallbacks) {
            MilesCashDialogFragment fragment = new MilesCashDialogFragment();
            fragment.fragmentCallbacks = fragmentCallbacks;
            Bundle args = new Bundle();
            args.putParcelableArrayList("miles_and_cash_list_key", milesAndCashList);
            args.putInt("milesCashSelection", selectedSegment);
            fragment.setArguments(args);
            return fragment;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private final TitleListBinding getBinding() {
        TitleListBinding binding = this.binding;
        Objects.requireNonNull(binding);
        return binding;
    }

    // Shows the dialog as a full-width bottom sheet without its own background.
    private final void applyDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);
    }

    // Hands the chosen option back to the target fragment and closes the dialog.
    private final void finishWithSelection(int segmentIndex) {
        Intent result = new Intent();
        // The receiving fragment reads the chosen index under this key.
        result.putExtra("miles_cash_selection_key", segmentIndex);
        Fragment target = getTargetFragment();
        // With no target fragment the index is delivered nowhere, but dismiss() still runs.
        if (target != null) {
            // -1 is the value of Activity.RESULT_OK, so the target sees a successful result under
            // its own request code.
            target.onActivityResult(getTargetRequestCode(), -1, result);
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Applies the shared dialog animation style; this step is skipped when the dialog,
                // its window or its attributes are absent.
                params.windowAnimations = Styles.dialogAnimation;
            }
        }
        FragmentCallbacks callbacks = this.fragmentCallbacks;
        if (callbacks != null) {
            // Uses the same tag as onDialogViewCreated, so the receiver can pair the two
            // notifications.
            callbacks.onDialogCreated("miles_and_cash_dialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before any getBinding() call; the view getters in onViewCreated depend on it.
        this.binding = TitleListBinding.inflate(inflater, container, false);
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is re-laid out on every onStart call; it does nothing when there is no dialog or
        // window yet.
        applyDialogWindow();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getBinding() throws unless onCreateView has already assigned binding; the framework
        // calls onCreateView before this method.
        RecyclerView boundListView = getBinding().recyclerList;
        this.milesCashListView = boundListView;
        TextView boundHeader = getBinding().titleText;
        this.milesCashHeader = boundHeader;
        TextView header = this.milesCashHeader;
        header.setText(AppConfigHolder.localizedStrings.getString("tx_merciapps_select_payment_option"));
        TextView styledHeader = this.milesCashHeader;
        ViewStyler.applyStyle(styledHeader, "list3TitleText", getContext());
        TextView header2 = this.milesCashHeader;
        Drawable background = header2.getBackground();
        // The header colour is set only when its background is a GradientDrawable; any other
        // background is left unchanged.
        GradientDrawable gd = background instanceof GradientDrawable ? (GradientDrawable) background : null;
        if (gd != null) {
            gd.setColor(ThemeColors.resolveColor("list3TitleBg"));
        }
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<MilesAndCashOption> milesAndCashList = args.getParcelableArrayList("miles_and_cash_list_key");
            // getInt returns 0 when the key is missing, which would mark the first option.
            int selectedIndex = args.getInt("milesCashSelection");
            // Every tap on a non-restricted row reaches this function, which delivers the index
            // and dismisses the dialog.
            this.listAdapter = new MilesCashListAdapter(getActivity(), milesAndCashList, selectedIndex, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer segmentIndex) {
                    finishWithSelection(segmentIndex);
                    return Unit.INSTANCE;
                }
            });
        }
        RecyclerView listView = this.milesCashListView;
        listView.setBackgroundColor(ThemeColors.resolveColor("list3SelectedBg"));
        RecyclerView listView2 = this.milesCashListView;
        MilesCashListAdapter milesCashListAdapter = this.listAdapter;
        // listAdapter stays null when there are no arguments, and the list then shows no rows.
        listView2.setAdapter(milesCashListAdapter);
        RecyclerView listView3 = this.milesCashListView;
        listView3.setLayoutManager(new LinearLayoutManager(getContext()));
        FragmentCallbacks callbacks = this.fragmentCallbacks;
        if (callbacks != null) {
            callbacks.onDialogViewCreated("miles_and_cash_dialog");
        }
    }
}
