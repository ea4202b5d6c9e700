/*
 * Adapts a Function0 callback into a Kotlin Lambda for ImageLoader.whenLaidOut; invoke runs the
 * callback and returns Unit.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LayoutCallbackWrapper extends Lambda<Unit> implements Function0<Unit> {
   final Function0<Unit> callback;

   LayoutCallbackWrapper(Function0<Unit> callback) {
      // The argument 0 declares the lambda's arity, which is zero parameters.
      super(0);
      this.callback = callback;
   }

   public final void invokeCallback() {
      this.callback.invoke();
   }

   @Override
   public Unit invoke() {
      this.invokeCallback();
      return Unit.INSTANCE;
   }
}
