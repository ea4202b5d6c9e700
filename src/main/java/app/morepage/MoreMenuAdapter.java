/*
 * Shows a list of buttons as tiles, each with a title and an icon, and reports taps on a tile to a
 * caller-given function. Each new tile is inflated into the shared binding field. The holder's
 * constructor copies the icon and text views out of that binding at once, so each holder keeps the
 * views of its own tile. Binding a holder sets the title, clears the old icon, then loads a new
 * one named by the "image" entry of the button's JSON action data.
 */
package app.morepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.StringExtKt;
import app.mobile.modules.shared.components.buttons.CustomButton;

import com.dalrotia.mdp.androidLibs.binding.MoreButtonBinding;
import com.dalrotia.mdp.uiKitCommon.squareLayout.SquareRelativeLayout;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.logging.AppLog;

import org.json.JSONObject;

public final class MoreMenuAdapter extends RecyclerView.Adapter<MoreMenuAdapter.MoreMenuViewHolder>
{
    /**
     * Each entry is cast to CustomButton when bound, so any other type throws a ClassCastException
     * there.
     */
    private final List menuItems;
    private final Function1 listener;
    private Context context;
    /**
     * Overwritten on every inflation, so it refers only to the tile most recently created;
     * getBinding throws if it is read before the first one.
     */
    private MoreButtonBinding binding;
    private final MoreButtonBinding getBinding() {
        MoreButtonBinding currentBinding = binding;
        Intrinsics.checkNotNull(currentBinding);
        return currentBinding;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public void onBindViewHolder(MoreMenuViewHolder morePageMenuViewHolder, int position) {
        Intrinsics.checkNotNullParameter(morePageMenuViewHolder, "morePageMenuViewHolder");
        CustomButton customButton = (CustomButton)this.menuItems.get(position);
        morePageMenuViewHolder.bind(customButton);
    }

    @Override
    public MoreMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Must come before the holder is built, because the holder's constructor reads its views
        // from this field.
        binding = MoreButtonBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        SquareRelativeLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return new MoreMenuAdapter.MoreMenuViewHolder(root);
    }

    public MoreMenuAdapter( Context context,  List menuItems,  Function1 listener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(menuItems, "menuItems");
        Intrinsics.checkNotNullParameter(listener, "listener" );
        this.context = context;
        this.menuItems = menuItems;
        this.listener = listener;
    }

    public final class MoreMenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView descriptionView;

        public final void bind(CustomButton customButton) {
            Intrinsics.checkNotNullParameter(customButton, "customButton");
            this.descriptionView.setText((CharSequence)customButton.getTitle());

            // Recycled holders may still show the previous button's icon, so it is cleared before
            // the new one is loaded.
            this.iconView.setImageDrawable(null);
            try {
                // If the action data isn't JSON or has no "image" key, the error is logged and the
                // icon is left empty.
                JSONObject actionData = new JSONObject(customButton.getActionData());
                String customButtonImage = actionData.getString("image");

                this.iconView.setImageDrawable(StringExtKt.getDrawable(customButtonImage, context));
            } catch (Exception e) {
                AppLog.error(e.toString());
            }

            // A new listener replaces the old one on each bind, so a recycled tile always reports
            // the button it now shows.
            this.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    listener.invoke(customButton);
                }
            }));
            // Accessibility services read the same title from the text view's content description.
            this.descriptionView.setContentDescription((CharSequence)customButton.getTitle());
        }

        public MoreMenuViewHolder( View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            TextView description = MoreMenuAdapter.this.getBinding().moreBtnImmQuaternaryOnlyIcon.getOptionDescription();
            Intrinsics.checkNotNullExpressionValue(description, "binding.moreButton.optionDescription");
            this.descriptionView = description;
            ImageView icon = MoreMenuAdapter.this.getBinding().moreBtnImmQuaternaryOnlyIcon.getOptionIcon();
            Intrinsics.checkNotNullExpressionValue(icon, "binding.moreButton.optionIcon");
            this.iconView = icon;
        }
    }
}
