/*
 * Shows social media buttons as image-only items and passes taps to a caller-given function. Each
 * new item is inflated, using the adapter's own context, into the shared binding field, and the
 * holder's constructor takes its image view from there at once. Binding a holder loads a drawable
 * named by the "image" entry of the button's JSON action data. It also attaches a click listener
 * and sets the button's title as the item's content description, so the item can be announced
 * without visible text.
 */
package app.morepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.StringExtKt;
import app.mobile.modules.shared.components.buttons.CustomButton;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.dalrotia.mdp.androidLibs.binding.ImageBinding2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.logging.AppLog;

public final class SocialMediaMenuAdapter extends RecyclerView.Adapter<SocialMediaMenuAdapter.SocialMediaMenuViewHolder> {

    /**
     * Each entry is cast to CustomButton when bound, so any other type throws there.
     */
    private final List menuItems;
    private final Function1 listener;
    private Context context;
    /**
     * Replaced on every inflation; getBinding throws if it is read before any item was created.
     */
    private ImageBinding2 binding;
    private final ImageBinding2 getBinding() {
        ImageBinding2 currentBinding = this.binding;
        Intrinsics.checkNotNull(currentBinding);
        return currentBinding;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public void onBindViewHolder(SocialMediaMenuViewHolder socialMediaMenuViewHolder, int position) {
        Intrinsics.checkNotNullParameter(socialMediaMenuViewHolder, "socialMediaMenuViewHolder");
        CustomButton customButton = (CustomButton) menuItems.get(position);
        socialMediaMenuViewHolder.bind(customButton);
    }

    @Override
    public SocialMediaMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // Inflates with the context passed at construction rather than the parent's. It must come
        // before the holder is built, because the holder's constructor reads the image view from
        // this field.
        binding = ImageBinding2.inflate(LayoutInflater.from(context), parent, false);
        ImageView root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return new SocialMediaMenuAdapter.SocialMediaMenuViewHolder(root);
    }

    /**
     * @param listener a function to call whenever a button is clicked
     */
    public SocialMediaMenuAdapter(Context context,
                                  List menuItems,
                                  Function1 listener)
    {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(menuItems, "menuItems");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.menuItems = menuItems;
        this.listener = (Function1)listener;
    }

    public final class SocialMediaMenuViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public final void bind(CustomButton customButton) {
            Intrinsics.checkNotNullParameter(customButton, "customButton");

            // Unlike the grid adapter, the image is not cleared up front. It is replaced when
            // loading works and cleared in the catch, so a recycled item does not keep an old
            // image.
            String customButtonImage = "";

            try {
                // If the action data isn't JSON or lacks an "image" key, the error is logged and
                // the image is cleared.
                customButtonImage = JsonUtils.toJsonObject(customButton.getActionData()).getString("image");

                this.imageView.setImageDrawable(StringExtKt.getDrawable(customButtonImage, context));
            } catch (Exception e) {

                this.imageView.setImageDrawable(null);
                AppLog.error(e.toString());
            }

            // Replaced on each bind, so a recycled item reports the button it currently shows.
            this.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    listener.invoke(customButton);
                }
            }));
            View holderView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(holderView, "itemView");
            // The title is the only text for an image-only item, so it serves as the item's
            // content description.
            holderView.setContentDescription((CharSequence) customButton.getTitle());
        }

        public SocialMediaMenuViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // The adapter's binding always points at the most recently inflated item, so keep this holder's own view.
            this.imageView = SocialMediaMenuAdapter.this.getBinding().image;
        }
    }
}
