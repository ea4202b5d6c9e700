/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists FormSection items and
 * reports the tapped one back to a target fragment. Factory.newInstance puts the list and the
 * preselected index into the arguments bundle and stores the callbacks listener in a plain field
 * on the instance. onCreateView inflates the binding, onViewCreated reads the arguments to build a
 * SuffixAdapter whose click callback calls returnSelection, and onStart sizes the window.
 * returnSelection delivers the chosen position through the target fragment's onActivityResult and
 * then dismisses the dialog.
 */
package app.enroll.ui;

import android.app.Dialog;
import android.content.Intent;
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
import app.font.util.StyleUtils;
import app.shared.base.callbacks.FragmentCallbacks;
import app.enroll.user.FormSection;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.androidLibs.binding.RecyclerTextBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Objects;

public final class ItemDialogFragment
extends DialogFragment {
    public RecyclerView suffixListView;
    public TextView suffixHeader;
    /**
     * Stays null if onViewCreated finds no arguments; the RecyclerView then gets a null adapter
     * and shows no rows.
     */
    public SuffixAdapter suffixListAdapter;
    /**
     * Set in onCreateView; every view lookup in onViewCreated goes through getBinding.
     */
    private RecyclerTextBinding binding;
    /**
     * Set only by Factory.newInstance and not kept in the arguments bundle, so it may be null;
     * each use checks for that.
     */
    private FragmentCallbacks listener;
    /**
     * Single shared factory created in the static initializer; its private constructor allows no
     * other instance.
     */
    public static final Factory factory;

    /**
     * Returns the inflated binding and throws NullPointerException if onCreateView has not run
     * yet.
     */
    private final RecyclerTextBinding getBinding() {
        RecyclerTextBinding recyclerTextBinding = this.binding;
        Objects.requireNonNull(recyclerTextBinding);
        return recyclerTextBinding;
    }

    /**
     * This runs from onStart, once the dialog window exists. A null background removes the
     * default dialog frame.
     */
    private final void applyWindowLayout() {
        Dialog dialog = this.getDialog();
        // The dialog or its window can be null, so each window change below is guarded; with no
        // window nothing is changed.
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        if (window != null) {
            // Full screen width, with the height wrapped to the list content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (window != null) {
            window.setBackgroundDrawable(null);
        }
    }

    private final void returnSelection(int selectedPosition) {
        Intent data = new Intent();
        // The receiver reads the chosen index under "selection_key"; tapping the third row, for
        // example, sends 2.
        data.putExtra("selection_key", selectedPosition);
        Fragment fragment = this.getTargetFragment();
        if (fragment != null) {
            // -1 is Activity.RESULT_OK; the request code is the one given with setTargetFragment.
            // With no target fragment the selection is dropped, but the dialog still closes.
            fragment.onActivityResult(this.getTargetRequestCode(), -1, data);
        }
        this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                if (attributes != null) {
                    // Sets the enter and exit animation style on the window's existing attributes
                    // object.
                    attributes.windowAnimations = R.style.DialogAnimation;
                }
            }
        }
        FragmentCallbacks fragmentCallbacks = this.listener;
        if (fragmentCallbacks != null) {
            fragmentCallbacks.trackShown("item_dialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the DialogFragment attaches the returned root itself.
        this.binding = RecyclerTextBinding.inflate(inflater, container, false);
        ConstraintLayout constraintLayout = this.getBinding().getRoot();
        return constraintLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.applyWindowLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = this.getBinding().actionListView;
        this.suffixListView = recyclerView;
        TextView header = this.getBinding().actionSheetHeader;
        this.suffixHeader = header;
        header.setText(AppConfigHolder.localized.getString("tx_merciapps_loyalty_select_suffix"));
        TextView textView = this.suffixHeader;
        ViewStyler.applyStyle(textView, "list3TitleText", this.getContext());
        textView = this.suffixHeader;
        textView.setBackgroundColor(StyleUtils.parseColor("list3TitleBg"));
        Bundle args = this.getArguments();
        if (args != null) {
            // The keys must match those written by Factory.newInstance; getInt returns 0 when
            // "selection" is absent.
            this.suffixListAdapter = new SuffixAdapter(this.getActivity(), args.getParcelableArrayList("item_list_key"), args.getInt("selection"), new Function1<Integer, Unit>(){

                @Override
                public Unit invoke(Integer position) {
                    // Passes the tapped position on as the dialog result.
                    ItemDialogFragment.this.returnSelection(position);
                    return Unit.INSTANCE;
                }
            });
        }
        this.suffixListView.setBackgroundColor(StyleUtils.parseColor("list3SelectedBg"));
        this.suffixListView.setAdapter(this.suffixListAdapter);
        this.suffixListView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        FragmentCallbacks fragmentCallbacks = this.listener;
        if (fragmentCallbacks != null) {
            fragmentCallbacks.trackHidden("item_dialog");
        }
    }

    static {
        factory = new Factory();
    }

    public static final class Factory {
        /**
         * Builds an unattached instance; the caller is expected to set a target fragment before
         * showing it for returnSelection to deliver anything.
         */
        public final ItemDialogFragment newInstance(ArrayList<FormSection> cabinList, int selectedIndex, FragmentCallbacks listener) {
            ItemDialogFragment itemDialogFragment = new ItemDialogFragment();
            itemDialogFragment.listener = listener;
            Bundle args = new Bundle();
            args.putParcelableArrayList("item_list_key", cabinList);
            args.putInt("selection", selectedIndex);
            itemDialogFragment.setArguments(args);
            return itemDialogFragment;
        }

        private Factory() {
        }
    }
}
