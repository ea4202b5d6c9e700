/*
 * Starts fused location updates once the settings check passes, using the request, callback and
 * client that LocationHelper holds at that moment.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

import android.os.Looper;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

final class LocationSuccessListener<TResult> implements OnSuccessListener<LocationSettingsResponse> {
   public static final LocationSuccessListener INSTANCE = new LocationSuccessListener<>();

   @Override
   public final void onSuccess(LocationSettingsResponse response) {
      // The statics are read when the check succeeds, not when it was started.
      LocationHelper.getFusedLocationClient().requestLocationUpdates(LocationHelper.getLocationRequest(), LocationHelper.getLocationCallback(), (Looper) null);
   }
}
