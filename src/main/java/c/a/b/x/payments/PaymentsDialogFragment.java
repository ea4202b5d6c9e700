/*
 * Shows a bottom-anchored dialog listing payment options and hands the chosen index back to the
 * target fragment. Factory.newInstance puts the options and current selection into the arguments
 * and stores the callbacks in a field. Android then runs onCreateView, onViewCreated, which builds
 * a PaymentsAdapter from the arguments, onActivityCreated, and onStart, which sizes the window. A
 * row tap reaches returnSelection through the adapter callback, which sends an Intent to the
 * target fragment and dismisses the dialog.
 */
package c.a.b.x.payments;

import android.app.Dialog;
import android.content.Context;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfigHolder;
import app.core.style.ViewStyler;
import app.shared.base.callbacks.FragmentCallbacks;
import travel.search.model.PaymentOption;
import app.cabin.ThemeColors;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.androidLibs.binding.TextListBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Objects;

public final class PaymentsDialogFragment extends DialogFragment {
    public static final Factory FACTORY = new Factory();
    private TextListBinding binding;
    /**
     * Stays null when the fragment has no arguments, and the list is then given a null adapter.
     */
    public PaymentsAdapter paymentsAdapter;
    public RecyclerView paymentsListView;
    public TextView paymentsHeader;
    /**
     * Set only through setCallbacks and not kept in the arguments; when null, both lifecycle
     * notifications are left out.
     */
    private FragmentCallbacks callbacks;

    /**
     * Static entry point the adapter callback uses to reach the private returnSelection.
     */
    public static final void returnSelectionFromAdapter(PaymentsDialogFragment fragment, int selectedIndex) {
        fragment.returnSelection(selectedIndex);
    }

    private final TextListBinding requireBinding() {
        TextListBinding textListBinding = binding;

        Objects.requireNonNull(textListBinding);
        return textListBinding;
    }

    /**
     * Runs from onStart, once the dialog window exists. A null background drops the default window
     * frame.
     */
    private final void applyDialogWindowLayout() {
        Dialog dialog = getDialog();
        Window window;
        if (dialog != null) {
            Dialog it = dialog;
            window = it.getWindow();
            if (null != window) {
                Window dialogWindow = window;
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogWindow.setBackgroundDrawable((Drawable) null);
            }
        }
    }

    /**
     * Delivers the index under "payments_selection_key" with the target request code and result
     * code -1, the value of Activity.RESULT_OK; with no target fragment nothing is delivered, but
     * the dialog is still dismissed.
     */
    private final void returnSelection(final int selectedIndex) {
        Intent intent = new Intent();
        intent.putExtra("payments_selection_key", selectedIndex);
        Fragment fragment = getTargetFragment();
        if (null != fragment) {
            Fragment fr = fragment;
            fr.onActivityResult(this.getTargetRequestCode(), -1, intent);
        }

        this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        Window window;
        if (dialog != null) {
            Dialog it = dialog;
            window = it.getWindow();
            if (null != window) {
                Window dialogWindow = window;
                WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                if (null != attributes) {
                    WindowManager.LayoutParams params = attributes;
                    // Assigns the enter and exit animation style to the window's attributes once
                    // the activity exists.
                    params.windowAnimations = R.style.DialogAnimation;
                }
            }
        }

        FragmentCallbacks fc = this.callbacks;
        if (null != fc) {
            FragmentCallbacks fragmentCallbacks = fc;
            // Tells the callbacks the dialog is created, identified by the tag "payments_dialog".
            fragmentCallbacks.onDialogCreated("payments_dialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.binding = TextListBinding.inflate(inflater, container, false);
        return this.requireBinding().getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyDialogWindowLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        RecyclerView recyclerView = requireBinding().recyclerView;
        this.paymentsListView = recyclerView;
        TextView textView = requireBinding().title;
        this.paymentsHeader = textView;
        TextView header = this.paymentsHeader;

        header.setText(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_select_payment_card"));
        textView = this.paymentsHeader;

        TextView it = textView;
        ViewStyler.applyStyle(it, "list3TitleText", this.getContext());
        textView = this.paymentsHeader;

        it = textView;
        Drawable background = it.getBackground();
        // Only a GradientDrawable background gets the title color; any other background is left as
        // it is.
        GradientDrawable drawable = background instanceof GradientDrawable ? (GradientDrawable) background : null;
        if (drawable != null) {
            drawable.setColor(ThemeColors.resolveColor("list3TitleBg"));
        }

        // The keys "payments_list_key" and "paymentsSelection" must match those written in
        // Factory.newInstance; the list arrives as a raw ArrayList and is passed on unchecked.
        Bundle arguments = this.getArguments();
        if (null != arguments) {
            this.paymentsAdapter = new PaymentsAdapter(this.getActivity(),
                    (ArrayList) arguments.getParcelableArrayList("payments_list_key"),
                    arguments.getInt("paymentsSelection"), new Function1() {
                // The adapter invokes this with a boxed Integer, unboxed here through Number
                // before the selection is returned.
                @Override
                public Object invoke(Object value) {
                    this.select(((Number) value).intValue());
                    return Unit.INSTANCE;
                }

                public final void select(int selection) {
                    returnSelectionFromAdapter(PaymentsDialogFragment.this, selection);
                }
            });
        }

        RecyclerView listView = this.paymentsListView;

        // The theme color "list3SelectedBg" fills the list background behind the rows.
        listView.setBackgroundColor(ThemeColors.resolveColor("list3SelectedBg"));
        listView = this.paymentsListView;

        PaymentsAdapter adapter = this.paymentsAdapter;

        listView.setAdapter(adapter);
        listView = this.paymentsListView;

        Context context = this.getContext();
        // A default LinearLayoutManager stacks the rows vertically.
        listView.setLayoutManager(new LinearLayoutManager(context));
        FragmentCallbacks fragmentCallbacks = this.callbacks;
        if (null != fragmentCallbacks) {
            // Sent last, after the adapter and layout manager are attached.
            fragmentCallbacks.onDialogViewCreated("payments_dialog");
        }
    }

    public static final void setCallbacks(PaymentsDialogFragment fragment, FragmentCallbacks fragmentCallbacks) {
        fragment.callbacks = fragmentCallbacks;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Callbacks go straight into the field, while the list and selection go into the arguments
         * bundle that onViewCreated reads back.
         */
        public final PaymentsDialogFragment newInstance(ArrayList<PaymentOption> paymentsList, int selection, FragmentCallbacks fragmentCallbacks) {
            PaymentsDialogFragment paymentsDialog = new PaymentsDialogFragment();
            PaymentsDialogFragment.setCallbacks(paymentsDialog, fragmentCallbacks);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("payments_list_key", paymentsList);
            bundle.putInt("paymentsSelection", selection);
            paymentsDialog.setArguments(bundle);
            return paymentsDialog;
        }
    }
}
