/*
 * A singleton one-argument callback that logs the boolean outcome of a CEM UPDATION request. Its
 * message matches RegistrationLogCallback's, so the log does not show which request ran.
 */
package app.notification.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

final class UpdateLogCallback extends Lambda implements Function1 {
   public static final UpdateLogCallback instance = new UpdateLogCallback();

   public final void logResult(boolean it) {
      Timber.d("CEM based work -> " + it);
   }

   @Override
   public Object invoke(Object result) {
      this.logResult((Boolean)result);
      return Unit.INSTANCE;
   }

   UpdateLogCallback() {
      super(1);
   }
}
