/*
 * RecyclerView adapter that shows one row per FormSection title and marks the row at selectedIndex
 * with a visible icon and a selected text style. A tap on a row stores its position as the new
 * selection, passes it to the onSuffixSelected callback and rebinds all rows with
 * notifyDataSetChanged so the mark moves. A null list gives zero items.
 */
package app.enroll.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.style.ViewStyler;
import app.font.util.StyleUtils;
import app.enroll.user.FormSection;

import com.dalrotia.mdp.androidLibs.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class SuffixAdapter
extends RecyclerView.Adapter<SuffixAdapter.SuffixViewHolder> {
    private final Context context;
    private final ArrayList<FormSection> suffixList;
    /**
     * Starts at the caller's index and is not range-checked; a value outside 0 to size-1 marks no
     * row.
     */
    private int selectedIndex;
    /**
     * Receives the tapped row's adapter position; ItemDialogFragment uses it to return the
     * selection and dismiss.
     */
    private final Function1<Integer, Unit> onSuffixSelected;

    @Override
    public void onBindViewHolder(SuffixViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public SuffixViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.suffix_item, parent, false);
        return new SuffixViewHolder(view);
    }

    @Override
    public int getItemCount() {
        ArrayList<FormSection> arrayList = suffixList;
        int n = arrayList != null ? arrayList.size() : 0;
        return n;
    }

    @SuppressWarnings("unchecked")
    public SuffixAdapter(Context context, ArrayList<FormSection> suffixList, int selectedIndex, Function1<? super Integer, Unit> onSuffixSelected) {
        this.context = context;
        this.suffixList = suffixList;
        this.selectedIndex = selectedIndex;
        // The cast narrows the wildcard type; only Integer positions are ever passed to invoke.
        this.onSuffixSelected = (Function1<Integer, Unit>) onSuffixSelected;
    }

    public final class SuffixViewHolder
    extends RecyclerView.ViewHolder {
        private final TextView suffixText;
        private final ImageView selectionIcon;
        private final FrameLayout container;

        public final void bind() {
            // empty item, replaced when a list is present
            FormSection item = new FormSection();
            if (SuffixAdapter.this.suffixList != null) {
                // Reads the item at the holder's current adapter position, e.g. the row at
                // position 2 shows suffixList.get(2).
                item = SuffixAdapter.this.suffixList.get(this.getAdapterPosition());
            }
            TextView text = this.suffixText;
            text.setText(item.getTitle());
            if (this.getAdapterPosition() == SuffixAdapter.this.selectedIndex) {
                View icon = this.selectionIcon;
                // Unselected rows take no space for the
                // icon.
                icon.setVisibility(View.VISIBLE);
                ViewStyler.applyStyle(this.suffixText, "list3SelectedText", SuffixAdapter.this.context);
            } else {
                View icon = this.selectionIcon;
                icon.setVisibility(View.GONE);
                ViewStyler.applyStyle(this.suffixText, "list3ItemText", SuffixAdapter.this.context);
            }
            // A new listener is set on each bind, replacing the one from the holder's previous
            // position.
            this.itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public final void onClick(View view) {
                    // The selection is stored before the callback so that the rebinding below
                    // shows the new mark.
                    SuffixAdapter.this.selectedIndex = SuffixViewHolder.this.getAdapterPosition();
                    SuffixAdapter.this.onSuffixSelected.invoke(SuffixViewHolder.this.getAdapterPosition());
                    SuffixAdapter.this.notifyDataSetChanged();
                }
            });
        }

        public SuffixViewHolder(View view) {
            super(view);
            this.suffixText = (TextView) view.findViewById(R.id.suffix_text);
            this.selectionIcon = (ImageView) view.findViewById(R.id.selection_icon);
            this.container = (FrameLayout) view.findViewById(R.id.suffix_container);
            // The divider colour is set once per holder, not on each bind.
            this.container.setBackgroundColor(StyleUtils.parseColor("divider1"));
        }
    }
}
