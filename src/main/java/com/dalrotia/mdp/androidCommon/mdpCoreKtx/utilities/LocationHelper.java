/*
 * Keeps process-wide static state for fused location updates. initialize stores the activity,
 * builds a high-accuracy LocationRequest and creates the FusedLocationProviderClient.
 * startLocationUpdates then checks the device settings against that request. The check's result
 * goes to LocationSuccessListener, which starts updates with the stored callback, or to
 * LocationFailureListener, which may prompt the user. initialize must run before
 * startLocationUpdates, and a later initialize replaces the activity, request and client for every
 * caller.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

public final class LocationHelper {
   private static LocationRequest locationRequest;
   private static LocationCallback locationCallback;
   private static FusedLocationProviderClient fusedLocationClient;
   /**
    * Used for the settings client, the fused client and the resolution dialog.
    */
   private static AppCompatActivity safeActivity;
   /**
    * Passed to startResolutionForResult, so the activity's result handler sees 1000 for the
    * settings dialog.
    */
   private static final int REQUEST_CODE = 1000;
   /**
    * Preference key read by LocationFailureListener; when it is true, the settings dialog is
    * skipped. This class never writes it.
    */
   private static final String POPUP_DISMISSED_KEY = "LOCATION_POPUP_DISMISSED";
   /**
    * 400000 ms is 400 seconds, about 6 minutes 40 seconds between requested updates.
    */
   private static final long UPDATE_INTERVAL_MS = 400000L;

   public static final FusedLocationProviderClient getFusedLocationClient() {
      return fusedLocationClient;
   }

   public static final String getPopupDismissedKey() {
      return POPUP_DISMISSED_KEY;
   }

   public static final LocationCallback getLocationCallback() {
      return locationCallback;
   }

   public static final LocationRequest getLocationRequest() {
      return locationRequest;
   }

   public static final int getRequestCode() {
      return REQUEST_CODE;
   }

   public static final AppCompatActivity getSafeActivity() {
      return safeActivity;
   }

   /**
    * Each LocationResult delivered by the fused client is passed to the given callback unchanged.
    */
   public static final void startLocationUpdates(final Function1<? super LocationResult, Unit> callback) {
      Timber.d("Connected");
      LocationSettingsRequest.Builder builder = (new LocationSettingsRequest.Builder()).addLocationRequest(locationRequest);
      // Relies on the activity and request stored by initialize.
      SettingsClient settingsClient = LocationServices.getSettingsClient(safeActivity);
      // Each call replaces the stored callback, and the updates of the one before end. The fused
      // client is given whichever callback is stored when the settings check succeeds.
      if (locationCallback != null && fusedLocationClient != null) {
         fusedLocationClient.removeLocationUpdates(locationCallback);
      }
      locationCallback = new LocationCallback() {
         @Override
         public void onLocationResult(LocationResult result) {
            callback.invoke(result);
         }
      };
      // Location updates are requested only once the device settings have been checked
      settingsClient.checkLocationSettings(builder.build()).addOnSuccessListener(LocationSuccessListener.INSTANCE).addOnFailureListener(LocationFailureListener.INSTANCE);
   }

   public static final void initialize(AppCompatActivity activity) {
      safeActivity = activity;
      LocationRequest request = new LocationRequest();
      locationRequest = request;
      request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
      // Sets the preferred interval for updates; the high-accuracy priority above applies to each
      // update.
      request.setInterval(UPDATE_INTERVAL_MS);
      fusedLocationClient = LocationServices.getFusedLocationProviderClient(safeActivity);
   }
}
