/*
 * Drives a RecyclerView with one header row, holding a concessionary toggle and a selector,
 * followed by one row per passenger type while the list is expanded. Tapping the selector flips
 * the expanded flag and refreshes the list. Toggling the switch resets the selection and reports
 * the new state through the callback. Tapping a passenger row makes it the only selected item and
 * reports its index. Both holder types share the working list, the selected index and the
 * has-selection flag, and binding a passenger row writes back into those items.
 */
package app.concession.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import travel.search.model.ConcessionPax;
import app.cabin.ThemeColors;

import com.dalrotia.mdp.androidLibs.binding.ConcessionPaxBinding;
import com.dalrotia.mdp.androidLibs.binding.FrameBadgeBinding;
import com.dalrotia.mdp.uiKitCommon.toggleview.ToggleView;
import com.dalrotia.mdp.uikit.concessionPaxSelector.ConcessionPaxSelector;

import app.config.AppConfigHolder;
import app.core.style.ViewStyler;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ConcessionPaxListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the header layout most recently inflated in onCreateViewHolder; the SwitchViewHolder
     * constructor reads its views from here, so this must be assigned just before that holder is
     * built.
     */
    private ConcessionPaxBinding binding;
    private final ConcessionPaxListCallback callback;
    private final Context context;
    private final ArrayList<ConcessionPax> concessionPaxData;
    /**
     * Read by getItemCount: while false, only the header row is listed.
     */
    private boolean expanded;
    private boolean hasSelectedPax;
    /**
     * Same role as binding but for passenger rows: each PaxViewHolder constructor takes its views
     * from the layout stored here just before it runs.
     */
    private FrameBadgeBinding itemBinding;
    /**
     * Working list that the rows render and mutate; selectedPaxIndex indexes into it.
     */
    private ArrayList<ConcessionPax> paxItems;
    /**
     * Index into paxItems of the chosen passenger type, or -1 when the constructor finds none
     * selected; the passenger row at adapter position n shows index n - 1.
     */
    private int selectedPaxIndex;

    public ConcessionPaxListAdapter(Context context, ArrayList<ConcessionPax> concessionPaxData, ConcessionPaxListCallback concessionPaxListAdaptorCallback) {
        this.context = context;
        this.concessionPaxData = concessionPaxData;
        this.callback = concessionPaxListAdaptorCallback;
        this.paxItems = CopyUtils.copyList(concessionPaxData);
        // Must come after paxItems is assigned, since computeHasSelectedPax iterates that list.
        this.hasSelectedPax = computeHasSelectedPax();
        // Finds the first selected item: for items [unselected, selected, selected] the loop stops
        // at index 1, and with nothing selected it ends at -1. hasSelectedPax needs a selected
        // item, so whenever the constructor leaves it true this index is 0 or more.
        Iterator<ConcessionPax> iterator = this.paxItems.iterator();
        int index = 0;
        while (true) {
            if (iterator.hasNext()) {
                if (iterator.next().isSelected()) {
                    break;
                }
                index++;
            } else {
                index = -1;
                break;
            }
        }
        this.selectedPaxIndex = index;
    }

    private final ConcessionPaxBinding requireBinding() {
        ConcessionPaxBinding b = this.binding;
        Objects.requireNonNull(b);
        return b;
    }

    // True once any passenger type is selected with a positive count.
    private final boolean computeHasSelectedPax() {
        boolean any = false;
        Iterator<ConcessionPax> it = this.paxItems.iterator();
        while (it.hasNext()) {
            ConcessionPax p = it.next();
            // After a match the rest of the list is still walked but not tested; for (selected,
            // count 0), (unselected, count 2), (selected, count 1) only the third item qualifies,
            // so the result is true.
            if (!any) {
                if (p.isSelected() && p.getCount() > 0) {
                    any = true;
                }
            }
        }
        return any;
    }

    private final FrameBadgeBinding requireItemBinding() {
        FrameBadgeBinding b = this.itemBinding;
        Objects.requireNonNull(b);
        return b;
    }

    public final ArrayList<ConcessionPax> getPaxItems() {
        return this.paxItems;
    }

    public final boolean getHasSelectedPax() {
        return this.hasSelectedPax;
    }

    public final int getSelectedPaxIndex() {
        return this.selectedPaxIndex;
    }

    public final void setHasSelectedPax(boolean hasSelectedPax) {
        this.hasSelectedPax = hasSelectedPax;
    }

    public final void setSelectedPaxIndex(int selectedPaxIndex) {
        this.selectedPaxIndex = selectedPaxIndex;
    }

    // One header row, plus the passenger rows while the list is expanded.
    @Override
    public int getItemCount() {
        // Collapsed gives 0 + 1 = 1; expanded with three passenger types gives 3 + 1 = 4.
        int i = 0;
        if (expanded) {
            i = this.paxItems.size();
        }
        return i + 1;
    }

    // View type 0 is the concession toggle header, 1 a passenger row.
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These casts hold because onCreateViewHolder builds a SwitchViewHolder for type 0 and a
        // PaxViewHolder for every other type.
        if (holder.getItemViewType() == 0) {
            ((SwitchViewHolder) holder).bindSummary();
        } else {
            ((PaxViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // Assigned before the holder is constructed, because the SwitchViewHolder constructor
            // pulls its views from this binding.
            this.binding = ConcessionPaxBinding.inflate(inflater, parent, false);
            ConstraintLayout root = requireBinding().getRoot();
            return new SwitchViewHolder(root);
        }
        LayoutInflater inflater2 = LayoutInflater.from(this.context);
        // Same ordering rule as the header: PaxViewHolder reads itemBinding in its constructor.
        this.itemBinding = FrameBadgeBinding.inflate(inflater2, parent, false);
        ConstraintLayout itemRoot = requireItemBinding().getRoot();
        return new PaxViewHolder(itemRoot);
    }

    public final class PaxViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout dividerView;
        private final TextView paxText;
        private final ImageView selectionIcon;

        public PaxViewHolder(View view) {
            super(view);
            TextView textView = requireItemBinding().captionText;
            this.paxText = textView;
            ImageView iconView = requireItemBinding().badgeImage;
            this.selectionIcon = iconView;
            FrameLayout divider = requireItemBinding().container;
            this.dividerView = divider;
            divider.setBackgroundColor(ThemeColors.resolveColor("divider1"));
        }

        public final void bind(int position) {
            // Row 0 is the header, so adapter position 1 maps to paxItems index 0.
            ConcessionPax pax = getPaxItems().get(position - 1);
            ConcessionPax pax2 = pax;
            this.paxText.setText(pax2.getName());
            // With selectedPaxIndex 1, only the row at position 2 shows the icon and the selected
            // style.
            if (position == getSelectedPaxIndex() + 1) {
                this.selectionIcon.setVisibility(View.VISIBLE);
                pax2.setSelected(true);
                ViewStyler.applyStyle(this.paxText, "list3SelectedText", context);
            } else {
                // Rendering a non-selected row clears its count and selection in the shared item,
                // so after a bind only the highlighted row remains selected.
                pax2.setCount(0);
                pax2.setSelected(false);
                this.selectionIcon.setVisibility(View.GONE);
                ViewStyler.applyStyle(this.paxText, "list3ItemText", context);
            }
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Clears every item before selecting the tapped one, so at most one item stays
                    // selected.
                    Iterator<ConcessionPax> it = getPaxItems().iterator();
                    while (it.hasNext()) {
                        ConcessionPax concessionPax = it.next();
                        concessionPax.setSelected(false);
                    }
                    pax2.setSelected(true);
                    setSelectedPaxIndex(position - 1);
                    // getItemCount reads this flag, so the passenger rows drop out on the next
                    // refresh; this listener does not request one itself.
                    expanded = false;
                    callback.onSelectedIndexChanged(getSelectedPaxIndex());
                }
            });
        }
    }

    public final class SwitchViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        private final ToggleView concessionarySwitch;
        private final View dividerView;
        private final ConcessionPaxSelector paxSelector;

        public SwitchViewHolder(View view) {
            super(view);
            ToggleView toggle = requireBinding().toggle;
            this.concessionarySwitch = toggle;
            ConcessionPaxSelector selector = requireBinding().paxSelector;
            this.paxSelector = selector;
            View divider = requireBinding().divider;
            this.dividerView = divider;
            toggle.setText(AppConfigHolder.localizedStrings.getString("tx_merciapps_concessionary"));
            // setChecked runs before the change listener is attached, so this initial state does
            // not trigger onCheckedChanged or the callback.
            toggle.setChecked(getHasSelectedPax());
            selector.setVisibility(getHasSelectedPax() ? View.VISIBLE : View.GONE);
            selector.setOnClickListener(this);
            toggle.setOnCheckedChangeListener(this);
            toggle.getText();
            applyStyles();
        }

        private final void applyStyles() {
            ViewStyler.applyStyle(this.concessionarySwitch, "searchHeading2", context);
            this.dividerView.setBackgroundColor(ThemeColors.resolveColor("divider1"));
            ViewStyler.applyStyle(this.paxSelector.getFieldSelectorText(), "searchContent2", context);
            this.paxSelector.getFieldSelectorText().setContentDescription("text_concessionary_passengers");
            this.paxSelector.getFieldSelectorText().setGravity(Gravity.START);
        }

        public final void bindSummary() {
            ConcessionPaxSelector concessionPaxSelector = this.paxSelector;
            // Reads paxItems at selectedPaxIndex only when hasSelectedPax is true. Anyone who sets
            // that flag to true must keep the index inside paxItems, or get() throws.
            concessionPaxSelector.getFieldSelectorText().setText(getHasSelectedPax() ? ((ConcessionPax) getPaxItems().get(getSelectedPaxIndex())).getName() : "No Selection");
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            this.paxSelector.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // In both directions the selection returns to the first passenger type. Turning the
            // switch on also expands the list and sets hasSelectedPax, even though no count has
            // been entered.
            setSelectedPaxIndex(0);
            expanded = isChecked;
            setHasSelectedPax(isChecked);
            if (!isChecked) {
                Iterator<ConcessionPax> it = getPaxItems().iterator();
                while (it.hasNext()) {
                    ConcessionPax p = it.next();
                    p.setSelected(false);
                }
                // first() throws on an empty list, so unchecking requires at least one passenger
                // type.
                CollectionsKt.first(getPaxItems()).setSelected(true);
            }
            callback.onConcessionaryToggled(isChecked);
        }

        @Override
        public void onClick(View v) {
            expanded = !expanded;
            // The row count depends on expanded, so a full refresh is used to add or remove the
            // passenger rows.
            notifyDataSetChanged();
        }
    }
}
