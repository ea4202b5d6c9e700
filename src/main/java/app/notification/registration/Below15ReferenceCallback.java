/*
 * Decides, once the stored below-15 booking references have been read, whether a trip request goes
 * out. Empty or missing stored data sends the request for any type. Otherwise the JSON is parsed
 * into the shared reference holder. A PUT is then sent only if its booking reference is not
 * already a key, and a DELETE is always sent.
 */
package app.notification.registration;

import app.checkin.trip.Below15BookingReference;
import app.checkin.trip.TripObject;

import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class Below15ReferenceCallback extends Lambda implements Function1 {
   final Ref.ObjectRef ref;
   final String type;
   final TripObject tripObject;

   public final void onReferenceLoaded(String it) {
      // Null and zero-length input both count as empty, so a first run with nothing saved still
      // sends the request.
      boolean emptyByDefault = true;
      boolean isEmpty;
      if (it != null) {
         int length = it.length();
         isEmpty = emptyByDefault;
         if (length != 0) {
            isEmpty = false;
         }
      } else {
         isEmpty = emptyByDefault;
      }

      if (isEmpty) {
         Below15Registrar.sendTripRequest(Below15Registrar.instance, this.tripObject, this.type);
      } else {
         ref.element = (Below15BookingReference)(new Gson()).fromJson(it, Below15BookingReference.class);
         // Example: with stored keys {ABC123}, a PUT for ABC123 sends nothing, while a PUT for
         // XYZ789 is sent.
         if (!((Below15BookingReference)ref.element).getReferences().containsKey(this.tripObject.getBookingRef()) && Intrinsics.areEqual(type, "PUT")) {
            Below15Registrar.sendTripRequest(Below15Registrar.instance, this.tripObject, this.type);
         }

         if (Intrinsics.areEqual(type, "DELETE")) {
            Below15Registrar.sendTripRequest(Below15Registrar.instance, this.tripObject, this.type);
         }

      }
   }

   @Override
   public Object invoke(Object reference) {
      this.onReferenceLoaded((String)reference);
      return Unit.INSTANCE;
   }

   Below15ReferenceCallback(Ref.ObjectRef ref, String type, TripObject tripObject) {
      super(1);
      this.ref = ref;
      this.type = type;
      this.tripObject = tripObject;
   }
}
