/*
 * Lists payment options in a RecyclerView and marks one selected row with an icon and a selected
 * text style. The selected index lives in the adapter; a tap on a row stores its position, reports
 * it through the callback and rebinds every row so the mark moves. Each holder takes its views
 * from the binding that onCreateViewHolder has just inflated, and a null options list shows no
 * rows.
 */
package c.a.b.x.payments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.style.ViewStyler;
import travel.search.model.PaymentOption;
import app.cabin.ThemeColors;

import com.dalrotia.mdp.androidLibs.binding.PaymentsItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Objects;

public final class PaymentsAdapter extends RecyclerView.Adapter<PaymentsAdapter.PaymentsHolder> {
    private final Context context;
    /**
     * May be null; getItemCount and PaymentsHolder.bind both check for it.
     */
    private final ArrayList<PaymentOption> payments;
    private final Function1<Integer, Unit> onPaymentSelected;
    private PaymentsItemBinding binding;
    /**
     * Position of the marked row; a value matching no position, such as -1, leaves every row
     * unmarked.
     */
    private int selectedIndex;

    public PaymentsAdapter(
            Context context,
            ArrayList<PaymentOption> payments,
            int selectedIndex,
            Function1<? super Integer, Unit> onMilesCashSelected
    ) {
        super();
        this.context = context;
        this.payments = payments;
        this.selectedIndex = selectedIndex;
        // Unchecked cast from the ? super Integer wildcard; the callback is only ever invoked with
        // an Integer position.
        this.onPaymentSelected = (Function1<Integer, Unit>) onMilesCashSelected;
    }

    @Override
    public PaymentsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's; the binding must be
        // set before the holder is built, since the holder reads its views from it.
        this.binding = PaymentsItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
        return new PaymentsHolder(this.requireBinding().getRoot());
    }

    @Override
    public void onBindViewHolder(PaymentsHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        ArrayList<PaymentOption> paymentOptions = this.payments;
        return null != paymentOptions ? paymentOptions.size() : 0;
    }

    /**
     * Throws a NullPointerException if called before the first onCreateViewHolder.
     */
    private final PaymentsItemBinding requireBinding() {
        PaymentsItemBinding paymentsItemBinding = binding;
        Objects.requireNonNull(paymentsItemBinding);
        return paymentsItemBinding;
    }

    public static final Context getContext(PaymentsAdapter adapter) {
        return adapter.context;
    }

    public static final ArrayList getPayments(PaymentsAdapter adapter) {
        return adapter.payments;
    }

    public static final Function1 getOnPaymentSelected(PaymentsAdapter adapter) {
        return adapter.onPaymentSelected;
    }

    public static final int getSelectedIndex(PaymentsAdapter adapter) {
        return adapter.selectedIndex;
    }

    public static final void setSelectedIndex(PaymentsAdapter adapter, int selectedIndex) {
        adapter.selectedIndex = selectedIndex;
    }

    public static final PaymentsItemBinding getBinding(PaymentsAdapter adapter) {
        return adapter.requireBinding();
    }

    public final class PaymentsHolder extends RecyclerView.ViewHolder {
        private final TextView paymentsText;
        private final ImageView selectionIcon;
        private final FrameLayout divider;

        public PaymentsHolder(View view) {
            super(view);
            TextView textView = PaymentsAdapter.getBinding(PaymentsAdapter.this).paymentsText;
            this.paymentsText = textView;
            ImageView iconView = PaymentsAdapter.getBinding(PaymentsAdapter.this).paymentsSelectionIcon;
            this.selectionIcon = iconView;
            FrameLayout dividerView = PaymentsAdapter.getBinding(PaymentsAdapter.this).paymentsDivider;
            this.divider = dividerView;
            this.divider.setBackgroundColor(ThemeColors.resolveColor("divider1"));
        }

        /**
         * Sets both visibility and style in each branch because holders are recycled and would
         * otherwise keep the previous row's mark.
         */
        public final void bind(final int position) {
            ArrayList<PaymentOption> paymentOptions = PaymentsAdapter.getPayments(PaymentsAdapter.this);
            if (null != paymentOptions) {
                ArrayList it = paymentOptions;
                PaymentOption payment = (PaymentOption) it.get(position);
                this.paymentsText.setText(payment.getLabel());
                if (position == PaymentsAdapter.getSelectedIndex(PaymentsAdapter.this)) {
                    this.selectionIcon.setVisibility(View.VISIBLE);
                    ViewStyler.applyStyle(this.paymentsText, "list3SelectedText", PaymentsAdapter.getContext(PaymentsAdapter.this));
                } else {
                    this.selectionIcon.setVisibility(View.GONE);
                    ViewStyler.applyStyle(this.paymentsText, "list3ItemText", PaymentsAdapter.getContext(PaymentsAdapter.this));
                }

                // position is captured at bind time; with selectedIndex 0 and a tap on row 2, the
                // index becomes 2, the callback gets 2, and the full rebind hides the icon on row
                // 0 and shows it on row 2.
                this.itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                PaymentsAdapter.setSelectedIndex(PaymentsAdapter.this, position);
                                // In PaymentsDialogFragment this callback sends the result and
                                // dismisses the dialog, before the rebind below runs.
                                PaymentsAdapter.getOnPaymentSelected(PaymentsAdapter.this).invoke(position);
                                PaymentsAdapter.this.notifyDataSetChanged();
                            }
                        }
                );
            }

        }

    }
}
