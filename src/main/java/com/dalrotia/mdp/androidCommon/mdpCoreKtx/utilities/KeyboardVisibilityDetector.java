/*
 * Detects when the soft keyboard opens or closes in an activity. On each global layout pass it
 * compares the content view's height with the bottom of the visible window frame.
 * observeKeyboardVisibility registers a listener that reports only changes of state, as (opened,
 * closed) boolean pairs. Only the latest listener is stored, so removeLayoutListener unregisters
 * that one alone. runOnLayout, separately, hands a callback to ImageLoader.whenLaidOut, wrapped in
 * LayoutCallbackWrapper.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.browser.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class KeyboardVisibilityDetector {
   /**
    * Set by observeKeyboardVisibility and read by removeLayoutListener; a second observe call
    * replaces it while the earlier listener stays registered.
    */
   private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
   private final View rootView;

   public KeyboardVisibilityDetector(Activity activity) {
      // The activity's content view must already exist, since its height and observer are used
      // later.
      this.rootView = activity.findViewById(android.R.id.content);
   }

   public static final View rootView(KeyboardVisibilityDetector detector) {
      return detector.rootView;
   }

   public final void runOnLayout(Function0<Unit> callback) {
      View view = this.rootView;
      ImageLoader.whenLaidOut(view, new LayoutCallbackWrapper(callback));
   }

   public final void removeLayoutListener() {
      View view = this.rootView;
      view.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
   }

   public final void observeKeyboardVisibility(final Function2<? super Boolean, ? super Boolean, Unit> callback) {
      // State starts as "closed", so a first layout with the keyboard hidden reports nothing, and
      // the first callback comes only when the keyboard opens; Ref lets the listener update this
      // local.
      final Ref.ObjectRef<String> state = new Ref.ObjectRef<>();
      state.element = "closed";
      this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public final void onGlobalLayout() {
            Rect visibleFrame = new Rect();
            KeyboardVisibilityDetector.rootView(KeyboardVisibilityDetector.this).getWindowVisibleDisplayFrame(visibleFrame);
            View view = KeyboardVisibilityDetector.rootView(KeyboardVisibilityDetector.this);
            // Example: with a height of 2000 and a visible bottom of 1200, the difference is 800 >
            // 300, so the keyboard is open; a bottom of 1900 gives 100, so it is closed.
            int height = view.getHeight();
            // The keyboard counts as open once it hides more than 15% of the root view
            if (height - visibleFrame.bottom > height * 0.15) {
               if (Intrinsics.areEqual(state.element, "open")) {
                  return;
               }

               // (true, false) means the keyboard just opened; the return above suppresses repeats
               // while it stays open.
               callback.invoke(Boolean.TRUE, Boolean.FALSE);
               state.element = "open";
            } else {
               if (Intrinsics.areEqual(state.element, "closed")) {
                  return;
               }

               // (false, true) means the keyboard just closed.
               callback.invoke(Boolean.FALSE, Boolean.TRUE);
               state.element = "closed";
            }

         }
      };
      View view = this.rootView;
      view.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
   }
}
