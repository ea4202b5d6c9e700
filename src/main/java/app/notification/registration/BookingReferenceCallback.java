/*
 * Turns the stored booking references and a trip list into a push payload and hands it on. Empty
 * or missing stored data leaves the fresh holder in ref in place; otherwise the stored JSON
 * replaces it. Both branches pass the trips and that holder to buildPnrArray, then call the
 * two-argument callback.
 */
package app.notification.registration;

import app.checkin.trip.BookingReference;
import app.trip.tracking.PushRequestBuilder;

import com.google.gson.Gson;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

import org.json.JSONArray;

final class BookingReferenceCallback extends Lambda implements Function1 {
   final Ref.ObjectRef ref;
   final ArrayList trips;
   final Function2 callback;

   public final void onReferenceLoaded(String it) {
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
         Pair<Boolean, JSONArray> result = PushRequestBuilder.instance.buildPnrArray(this.trips, (BookingReference)this.ref.element);
         // buildPnrArray returns the flag first and the array second, but the callback takes the
         // array first and the flag second, which is the order TripListCallback reads them in.
         boolean profileIdExists = (Boolean)result.component1();
         JSONArray pushBody = (JSONArray)result.component2();
         this.callback.invoke(pushBody, profileIdExists);
      } else {
         ref.element = (BookingReference)(new Gson()).fromJson(it, BookingReference.class);
         Pair<Boolean, JSONArray> result = PushRequestBuilder.instance.buildPnrArray(this.trips, (BookingReference)ref.element);
         boolean profileIdExists = (Boolean)result.component1();
         JSONArray pushBody = (JSONArray)result.component2();
         this.callback.invoke(pushBody, profileIdExists);
      }

   }

   @Override
   public Object invoke(Object reference) {
      // The loaded value is cast to String, so a value of any other type fails at this cast.
      this.onReferenceLoaded((String)reference);
      return Unit.INSTANCE;
   }

   BookingReferenceCallback(Ref.ObjectRef ref, ArrayList trips, Function2 callback) {
      super(1);
      this.ref = ref;
      this.trips = trips;
      this.callback = callback;
   }
}
