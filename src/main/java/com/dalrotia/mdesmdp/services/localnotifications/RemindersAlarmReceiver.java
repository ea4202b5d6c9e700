/*
 * Forwards every alarm broadcast, with its intent unchanged, to RemindersReceiverService as
 * JobIntentService work under job id 356.
 */
package com.dalrotia.mdesmdp.services.localnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import timber.log.Timber;

public final class RemindersAlarmReceiver extends BroadcastReceiver {
   /**
    * JobIntentService expects one fixed job id for all work sent to the same service class.
    */
   private int alarmRequestCode = 356;

   @Override
   public void onReceive(Context context, Intent intent) {
      Timber.d("Notification : Alarm received");
      JobIntentService.enqueueWork(context, RemindersReceiverService.class, this.alarmRequestCode, intent);
   }
}
