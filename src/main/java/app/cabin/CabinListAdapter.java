/*
 * Binds a list of cabin classes to rows, marking the current selection and blocking restricted
 * cabins. The constructor supplies the cabin and passenger lists, the starting index and a
 * callback, and each CabinViewHolder reads them in bind. A tap on an open cabin updates
 * selectedIndex, calls the callback and redraws all rows through notifyDataSetChanged. A tap on a
 * restricted cabin builds a localized message instead, naming the passenger type for pax-type
 * restrictions, and shows it as a toast that replaces any earlier one.
 */
package app.cabin;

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

import app.BookingLauncher;
import app.browser.StringExtKt;

import app.config.AppConfigHolder;
import app.core.style.ViewStyler;

import com.dalrotia.mdp.androidLibs.Strings;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.androidLibs.binding.CabinListItemBinding;

import es.dmoral.toasty.Toasty;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import travel.search.model.CabinClass;
import travel.search.model.ConcessionPax;

/**
 * RecyclerView adapter for the cabin class list. The selected row shows the
 * selected text style plus a selection icon; restricted rows are faded and
 * disabled and show a restriction toast when tapped.
 */
public final class CabinListAdapter extends RecyclerView.Adapter
        <CabinListAdapter.CabinViewHolder> {
    /**
     * May be null; getItemCount then returns 0 and bind does nothing.
     */
    private final ArrayList<CabinClass> cabins;
    /**
     * Replaced by each onCreateViewHolder call and used there only to get the new row's root; each
     * holder looks up its own child views.
     */
    private CabinListItemBinding binding;
    private final ArrayList<ConcessionPax> paxList;
    private final Context context;
    /**
     * Starts at the constructor's initialIndex and changes on each tap of an open row; an index
     * with no row, or one pointing at a restricted cabin, shows no selection icon.
     */
    private int selectedIndex;
    private final Function1<Integer, Unit> onCabinSelected;
    /**
     * Keeps the last toast shown so the next restriction tap can cancel it.
     */
    private Toast toast;

    private final CabinListItemBinding getBinding() {
        final CabinListItemBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        return current;
    }

    private final void showRestrictionToast(CabinClass cabin) {
        String restriction = cabin.getRestriction();
        String message;
        // Only the exact restriction "restrictedByPaxTypeCabinClassRestriction" gets the message
        // with passenger type and cabin name; any other or null restriction gets the generic
        // message with only the cabin name.
        if (restriction != null && restriction.hashCode() == 90100334 &&
                restriction.equals("restrictedByPaxTypeCabinClassRestriction")) {
            String template = AppConfigHolder.LocalizedStrings.localize("tx_merciapps_pax_cabin_restriction_msg");
            // The default passenger label comes from resources and is null when there is no
            // context.
            String paxLabel = BookingLauncher.getRestrictedPaxLabel(cabin.getPaxType(), this.paxList, this.context != null ? this.context.getString(Strings.defaultPaxLabel) : null);
            message = StringExtKt.formatValues(template, CollectionsKt.listOf(paxLabel, cabin.getName()));
        } else {
            message = StringExtKt.formatValues(AppConfigHolder.LocalizedStrings.localize("tx_merciapps_restricted_cabin_info"), CollectionsKt.listOf(cabin.getName()));
        }

        Toast previous = this.toast;
        if (previous != null) {
            // Cancelling first makes repeated taps replace the message instead of queueing toasts.
            previous.cancel();
        }

        Toast shown = null;
        // With no context nothing is shown and the stored toast becomes null.
        if (this.context != null) {
            shown = Toasty.error(this.context, message, 1, false);
        }
        this.toast = shown;
        if (shown != null) {
            shown.show();
        }

    }

    @Override
    public void onBindViewHolder(
            CabinViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(position);
    }

    @Override
    public CabinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates without attaching, because the RecyclerView adds the row itself.
        this.binding = CabinListItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
        final ConstraintLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return new CabinViewHolder(root);
    }

    @Override
    public int getItemCount() {
        final ArrayList list = this.cabins;
        return list != null ? list.size() : 0;
    }

    public CabinListAdapter(
            Context context, ArrayList<CabinClass> cabins, ArrayList<ConcessionPax> paxList,
            int initialIndex,
            Function1<? super Integer, Unit> onCabinSelected) {
        super();
        // The callback must be non-null; the context and both lists may be null.
        Intrinsics.checkNotNullParameter(onCabinSelected, "onCabinSelected");
        this.context = context;
        this.cabins = cabins;
        this.paxList = paxList;
        this.selectedIndex = initialIndex;
        this.onCabinSelected = (Function1<Integer, Unit>) onCabinSelected;
    }

    public final class CabinViewHolder extends RecyclerView.ViewHolder {
        private final TextView cabinText;
        private final ImageView selectionIcon;
        private final FrameLayout divider;

        /**
         * Resets icon visibility, text style, alpha and enabled state on each call, so a recycled
         * row never keeps the look of the cabin it showed before.
         */
        public final void bind(final int position) {
            ArrayList list = CabinListAdapter.this.cabins;
            if (list != null) {
                final Object item = list.get(position);
                Intrinsics.checkNotNullExpressionValue(item, "it[position]");
                final CabinClass cabin = (CabinClass) item;
                TextView text = this.cabinText;
                Intrinsics.checkNotNullExpressionValue(text, "cabinText");
                text.setText(cabin.getName());
                // A row shows as selected only when it matches selectedIndex and is open; with
                // selectedIndex 1 and cabin 1 restricted, cabin 1 gets the plain item style and no
                // row shows the icon.
                if (position == CabinListAdapter.this.selectedIndex && !cabin.isRestricted()) {
                    ImageView icon = this.selectionIcon;
                    Intrinsics.checkNotNullExpressionValue(icon, "selectionIcon");
                    icon.setVisibility(View.VISIBLE);
                    text = this.cabinText;
                    Intrinsics.checkNotNullExpressionValue(text, "cabinText");
                    ViewStyler.applyTextStyle(
                            text, "list3SelectedText", CabinListAdapter.this.context);
                } else {
                    ImageView icon = this.selectionIcon;
                    Intrinsics.checkNotNullExpressionValue(icon, "selectionIcon");
                    icon.setVisibility(View.GONE);
                    text = this.cabinText;
                    Intrinsics.checkNotNullExpressionValue(text, "cabinText");
                    ViewStyler.applyTextStyle(
                            text, "list3ItemText", CabinListAdapter.this.context);
                }

                if (cabin.isRestricted()) {
                    text = this.cabinText;
                    Intrinsics.checkNotNullExpressionValue(text, "cabinText");
                    text.setAlpha(0.4F);
                    View row = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(row, "itemView");
                    // setOnClickListener further down makes the row clickable again, so a tap on a
                    // restricted row still reaches the listener and shows the toast.
                    row.setClickable(false);
                    text = this.cabinText;
                    Intrinsics.checkNotNullExpressionValue(text, "cabinText");
                    text.setEnabled(false);
                } else {
                    text = this.cabinText;
                    Intrinsics.checkNotNullExpressionValue(text, "cabinText");
                    text.setAlpha(1.0F);
                    text.setEnabled(true);
                }

                // The listener captures this bind's position and cabin; notifyDataSetChanged
                // rebinds every row, so the captured values are refreshed after each change.
                this.itemView.setOnClickListener((new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        if (!cabin.isRestricted()) {
                            // selectedIndex is updated before the callback runs, and the redraw
                            // then moves the selection icon; in the dialog, the callback also
                            // dismisses it.
                            CabinListAdapter.this.selectedIndex = position;
                            CabinListAdapter.this.onCabinSelected.invoke(position);
                            CabinListAdapter.this.notifyDataSetChanged();
                        } else {
                            CabinListAdapter.this.showRestrictionToast(cabin);
                        }

                    }
                }));
            }

        }

        public CabinViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.cabinText = (TextView) view.findViewById(ViewIds.cabinText);
            this.selectionIcon = (ImageView) view.findViewById(ViewIds.selectionIcon);
            this.divider = (FrameLayout) view.findViewById(ViewIds.cabinDivider);
            // The divider color is set once per holder, not per bind; resolveColor gives 0
            // (transparent) when "divider1" has no value.
            this.divider.setBackgroundColor(ThemeColors.resolveColor("divider1"));
        }
    }
}
