/*
 * Handles a failed location-settings check started by LocationHelper.startLocationUpdates. When
 * the user can resolve the settings, it shows the system resolution dialog on LocationHelper's
 * stored activity, unless the dismissal flag in app preferences is set. When the settings cannot
 * be changed, it only logs. It keeps no state, so one shared INSTANCE serves every check.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

import app.callbacks.prefs.PreferencesProvider;
import timber.log.Timber;

final class LocationFailureListener implements OnFailureListener {
   public static final LocationFailureListener INSTANCE = new LocationFailureListener();

   @Override
   public final void onFailure(Exception exception) {
      // 6: the settings can be resolved by the user, 8502: the settings cannot be changed
      switch(((ApiException) exception).getStatusCode()) {
      case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
         try {
            // A missing flag reads as false, so the dialog is shown; the activity's result comes
            // back under request code 1000.
            if (!PreferencesProvider.AppPreferences.getPreferences().getBoolean(LocationHelper.getPopupDismissedKey(), false)) {
               ((ResolvableApiException) exception).startResolutionForResult(LocationHelper.getSafeActivity(), LocationHelper.getRequestCode());
            }
         } catch (IntentSender.SendIntentException e) {
            Timber.e(e);
         }
         break;
      case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
         // Other status codes fall through with no action.
         Timber.d("Location not available");
      }

   }
}
