/*
 * A singleton one-argument callback that logs the boolean outcome of a CEM REGISTRATION request,
 * as CemRegistrar's onSuccess or onError delivers it.
 */
package app.notification.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

final class RegistrationLogCallback extends Lambda implements Function1 {
   public static final RegistrationLogCallback instance = new RegistrationLogCallback();

   public final void logResult(boolean it) {
      // The message is the same one UpdateLogCallback writes.
      Timber.d("CEM based work -> " + it);
   }

   @Override
   public Object invoke(Object result) {
      this.logResult((Boolean)result);
      return Unit.INSTANCE;
   }

   RegistrationLogCallback() {
      super(1);
   }
}
