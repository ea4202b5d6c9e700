/*
 * Updates the stored below-15 booking references after the service accepts a request, then writes
 * them back. The values list comes from splitting the request tag on "|": item 0 is the booking
 * reference and item 1 the request type. With no stored data the fresh holder in ref is changed;
 * otherwise the stored JSON replaces it first.
 */
package app.notification.registration;

import app.checkin.trip.Below15BookingReference;
import app.callbacks.DatabaseReader;

import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.List;

final class Below15StatusCallback extends Lambda implements Function1 {
   final Ref.ObjectRef ref;
   final List<String> values;

   public final void onStatusSaved(String it) {
      boolean emptyByDefault = true;
      boolean isEmpty = emptyByDefault;
      if (it != null) {
         int length = it.length();
         isEmpty = emptyByDefault;
         if (length != 0) {
            isEmpty = false;
         }
      }

      if (isEmpty) {
         // Example: tag "ABC123|PUT|15_BELOW" gives values [ABC123, PUT, 15_BELOW], so ABC123 maps
         // to SUCCESS; any other type removes the key instead.
         if (Intrinsics.areEqual((String)this.values.get(1), "PUT")) {
            ((Below15BookingReference)this.ref.element).getReferences().put(this.values.get(0), "SUCCESS");
         } else {
            ((Below15BookingReference)this.ref.element).getReferences().remove(this.values.get(0));
         }
      } else {
         ref.element = (Below15BookingReference)(new Gson()).fromJson(it, Below15BookingReference.class);
         if (Intrinsics.areEqual((String)this.values.get(1), "PUT")) {
            ((Below15BookingReference)this.ref.element).getReferences().put(this.values.get(0), "SUCCESS");
         } else {
            ((Below15BookingReference)this.ref.element).getReferences().remove(this.values.get(0));
         }
      }

      // The whole map is saved under the key it was loaded from, which overwrites the previous
      // entry.
      String json = (new Gson()).toJson((Below15BookingReference)this.ref.element);
      DatabaseReader.Companion.save("BELOW15_BOOKING_REFERENCE_DATA", json, null);
   }

   @Override
   public Object invoke(Object reference) {
      this.onStatusSaved((String)reference);
      return Unit.INSTANCE;
   }

   Below15StatusCallback(Ref.ObjectRef ref, List<String> values) {
      super(1);
      this.ref = ref;
      this.values = values;
   }
}
