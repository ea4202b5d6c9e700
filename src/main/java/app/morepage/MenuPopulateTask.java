/*
 * Runs after a short post delay and turns a loaded item list into the fragment's two menus. It
 * asks the fragment's service to split the items into main menu entries and social media entries.
 * It builds a two-column grid adapter for the first list, stores it on the fragment and attaches
 * it. It then hands the second list back to the fragment to build the social media sheet. Taps on
 * grid buttons go to the fragment's more-button listener.
 */
package app.morepage;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mobile.modules.shared.components.buttons.CustomButton;

import com.dalrotia.mdp.androidLibs.binding.MorePageBinding;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class MenuPopulateTask implements Runnable {
   final MorePageBinding binding;
   final MorePageFragment fragment;
   final List items;

   @Override
   public final void run() {
      // Skips all work when the binding has no menu view; then no adapter is created and the
      // social media sheet is never shown.
      if (binding.moreMenu != null) {
         Pair partition = MorePageFragment.getMorePageService(fragment).partitionItems(items);
         List mainMenuItems = (List)partition.getFirst();
         List socialMedia = (List)partition.getSecond();

         // The adapter is stored on the fragment first because the attach step below reads it back
         // through getMorePageMenuAdapter, which throws if it was never set.
         MorePageFragment.setMoreMenuAdapter(fragment, new MoreMenuAdapter(MorePageFragment.getSafeContext(fragment), mainMenuItems, (Function1)(new Function1() {
            @Override
            public Object invoke(Object item) {
               this.handleClick((CustomButton)item);
               return Unit.INSTANCE;
            }

            public final void handleClick(CustomButton customButton) {
               Intrinsics.checkNotNullParameter(customButton, "customButton");
               fragment.getMoreButtonListener().invoke(customButton);
            }
         })));
         RecyclerView moreMenu = binding.moreMenu;
         Intrinsics.checkNotNullExpressionValue(moreMenu, "moreMenu");
         // Two columns: five buttons lay out as rows of 2, 2 and 1.
         moreMenu.setLayoutManager((RecyclerView.LayoutManager)(new GridLayoutManager(fragment.getContext(), 2)));
         RecyclerView menuView = binding.moreMenu;
         Intrinsics.checkNotNullExpressionValue(menuView, "moreMenu");
         menuView.setAdapter(MorePageFragment.getMorePageMenuAdapter(fragment));
         MorePageFragment.onMenuItemsReady(fragment, socialMedia);
      }

   }

   MenuPopulateTask(MorePageBinding binding, MorePageFragment fragment, List items) {
      this.binding = binding;
      this.fragment = fragment;
      this.items = items;
   }
}
