/*
 * Renders the miles-and-cash options as rows, marking the selected one with an icon and style and
 * dimming restricted ones. A tap on an allowed row stores its position as the selection, passes it
 * to onMilesCashSelected and refreshes every row. A tap on a restricted row instead shows a toast
 * naming that option. selectedIndex is shared by all holders and decides which row is highlighted,
 * and the single toast field lets a new notice cancel the one still showing.
 */
package app.miles.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.StringExtKt;
import travel.search.model.MilesAndCashOption;
import app.cabin.ThemeColors;

import com.dalrotia.mdp.androidLibs.binding.FramedMessageBinding;

import app.config.AppConfigHolder;
import app.core.style.ViewStyler;
import app.toast.ToastMaker;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Objects;

public final class MilesCashListAdapter extends RecyclerView.Adapter<MilesCashListAdapter.ViewHolder> {
    /**
     * Set in onCreateViewHolder just before the ViewHolder constructor reads its views from it, so
     * each holder takes the layout inflated for it.
     */
    private FramedMessageBinding binding;
    private final Context context;
    private final ArrayList<MilesAndCashOption> milesAndCashList;
    private final Function1<Integer, Unit> onMilesCashSelected;
    /**
     * Position of the highlighted option; it starts from the caller's value and changes only when
     * an allowed row is tapped.
     */
    private int selectedIndex;
    private Toast toast;

    public MilesCashListAdapter(Context context, ArrayList<MilesAndCashOption> milesAndCashList, int selectedIndex, Function1<? super Integer, Unit> onMilesCashSelected) {
        this.context = context;
        this.milesAndCashList = milesAndCashList;
        this.selectedIndex = selectedIndex;
        this.onMilesCashSelected = (Function1<Integer, Unit>) onMilesCashSelected;
    }

    private final FramedMessageBinding requireBinding() {
        FramedMessageBinding b = this.binding;
        Objects.requireNonNull(b);
        return b;
    }

    // Replaces any visible toast with the restricted-cabin notice for the given option.
    private final void showRestrictedCabinInfo(MilesAndCashOption item) {
        Toast toast = this.toast;
        if (toast != null && toast != null) {
            toast.cancel();
        }
        // With no context, no toast is built and nothing is shown. Otherwise the message is formed
        // from the localized restricted-cabin string and the option's label.
        this.toast = this.context == null ? null : ToastMaker.makeText(this.context, StringExtKt.formatValues(AppConfigHolder.localizedStrings.getString("tx_merciapps_restricted_cabin_info"), CollectionsKt.listOf(item.getLabel())), 1, false);
        Toast toast2 = this.toast;
        if (toast2 != null) {
            toast2.show();
        }
    }

    @Override
    public int getItemCount() {
        ArrayList list = this.milesAndCashList;
        // A null list counts as empty, so no rows are created and bind never runs.
        return (list == null ? 0 : list.size());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FramedMessageBinding inflated = FramedMessageBinding.inflate(LayoutInflater.from(this.context), parent, false);
        this.binding = inflated;
        ConstraintLayout root = requireBinding().getRoot();
        return new ViewHolder(root);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView milesAndCashText;
        private final ImageView selectionIcon;
        private final FrameLayout dividerView;

        public ViewHolder(View view) {
            super(view);
            TextView textView = requireBinding().messageText;
            this.milesAndCashText = textView;
            ImageView iconView = requireBinding().imageView;
            this.selectionIcon = iconView;
            FrameLayout divider = requireBinding().frame;
            this.dividerView = divider;
            divider.setBackgroundColor(ThemeColors.resolveColor("divider1"));
        }

        public final void bind(int position) {
            ArrayList<MilesAndCashOption> arrayList = milesAndCashList;
            if (arrayList != null) {
                MilesAndCashOption item = arrayList.get(position);
                MilesAndCashOption option = item;
                this.milesAndCashText.setText(option.getLabel());
                // A restricted option never gets the icon, even at selectedIndex: with
                // selectedIndex 2 and option 2 restricted, row 2 keeps the plain style.
                if (position != selectedIndex || option.isRestricted()) {
                    this.selectionIcon.setVisibility(View.GONE);
                    ViewStyler.applyStyle(this.milesAndCashText, "list3ItemText", context);
                } else {
                    this.selectionIcon.setVisibility(View.VISIBLE);
                    ViewStyler.applyStyle(this.milesAndCashText, "list3SelectedText", context);
                }
                if (option.isRestricted()) {
                    this.milesAndCashText.setAlpha(0.4f);
                    View view = this.itemView;
                    // setOnClickListener below makes the view clickable again, which is how a tap
                    // on a restricted row still reaches the listener and shows the toast.
                    view.setClickable(false);
                    this.milesAndCashText.setEnabled(false);
                } else {
                    this.milesAndCashText.setAlpha(1.0f);
                    this.itemView.setClickable(true);
                    this.milesAndCashText.setEnabled(true);
                }
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view2) {
                        // The restriction is checked at tap time on the option captured when the
                        // row was bound.
                        if (!option.isRestricted()) {
                            // selectedIndex is updated before the callback runs, and notifyDataSetChanged() follows
                            // it.
                            selectedIndex = position;
                            onMilesCashSelected.invoke(position);
                            MilesCashListAdapter.this.notifyDataSetChanged();
                            return;
                        }
                        showRestrictedCabinInfo(option);
                    }
                });
            }
        }
    }
}
