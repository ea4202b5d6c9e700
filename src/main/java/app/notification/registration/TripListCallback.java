/*
 * Chooses the CEM request type once the push payload is built. With no stored profile id a
 * REGISTRATION is sent. With a stored id, an UPDATION is sent only when profileIdExists is true,
 * and otherwise nothing is requested.
 */
package app.notification.registration;

import app.callbacks.prefs.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;

final class TripListCallback extends Lambda implements Function2 {
   final String packageId;

   public final void onTripListReady(JSONArray tripListArray, boolean profileIdExists) {
      CharSequence profileId = AppPreferences.instance.getPreferences().getString("CEM_PUSH_NOTIFICATION_PROFILE_ID", "");
      String packageId = this.packageId;

      String cemRequestType;
      // areEqual compares by equals, so only a stored empty string, which is also the default when
      // the key is absent, picks registration.
      if (Intrinsics.areEqual(profileId, "")) {
         cemRequestType = "REGISTRATION";
         CemRegistrar.instance.requestCemProfile(cemRequestType, tripListArray, packageId, RegistrationLogCallback.instance);
         return;
      }

      if (profileIdExists) {
         cemRequestType = "UPDATION";
         CemRegistrar.instance.requestCemProfile(cemRequestType, tripListArray, packageId, UpdateLogCallback.instance);
      }

   }

   @Override
   public Object invoke(Object tripListArray, Object profileIdExists) {
      this.onTripListReady((JSONArray)tripListArray, (Boolean)profileIdExists);
      return Unit.INSTANCE;
   }

   TripListCallback(String packageId) {
      super(2);
      this.packageId = packageId;
   }
}
