/*
 * Handles Firebase Cloud Messaging callbacks for incoming pushes and refreshed tokens. An incoming
 * message must pass a preference check and a sender check. Its notification title and body and all
 * its data entries are then merged into one map, which is posted as an AnalyticsEvent on the
 * EventBus from the UI thread, and the message is handed to PushNotificationTracker. A new token
 * is saved to app preferences and reported to the same tracker, with the profile's user key
 * attached for logged-in users.
 */
package com.dalrotia.mdesmdp.services.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.events.EventBus;
import app.ui.action.AnalyticsEvent;
import shared.platform.core.data.model.profile.ProfileData;
import app.checkin.AppEnvironment;
import core.module.common.data.session.reader.ConfigFileReader;
import com.travel.app.push.PushNotificationTracker;
import app.callbacks.prefs.PreferencesProvider;
import app.config.AppConfigHolder;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.anko.AsyncKt;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class MessagingService extends FirebaseMessagingService {
   private PushNotificationHandler pushNotifier = new PushNotificationHandler(this);

   /**
    * True only when the "pref_marketing_promotion" flag is on and the data field "sender" is not
    * "pulsate". A missing flag counts as on. A message with no sender entry passes, because null
    * never equals "pulsate". With the flag off, every message is dropped, including its analytics
    * and tracking.
    */
   private final boolean shouldShowNotification(RemoteMessage remoteMessage) {
      Map<String, String> data = remoteMessage.getData();
      return PreferencesProvider.AppPreferences.getPreferences().getBoolean("pref_marketing_promotion", true) && !Intrinsics.areEqual("pulsate", (String) data.get("sender"));
   }

   @Override
   public void onMessageReceived(RemoteMessage remoteMessage) {
      Timber.d("Remote message received : " + remoteMessage.getData());
      if (this.shouldShowNotification(remoteMessage)) {
         // Called once for each accepted message, before the event map is built.
         this.pushNotifier.subscribeToStates();
         final ArrayMap<String, String> event = new ArrayMap<>();
         RemoteMessage.Notification notification = remoteMessage.getNotification();
         String title;
         // When there is no notification payload, or it has no title, the localized
         // "tx_merciapps_company" string is used, so the map always gets a "title" key.
         if (notification == null || (title = notification.getTitle()) == null) {
            title = AppConfigHolder.LocalizedStrings.getString("tx_merciapps_company");
         }

         event.put("title", title);
         RemoteMessage.Notification bodyNotification = remoteMessage.getNotification();
         // "body" is added only when the payload carries one; there is no fallback.
         if (bodyNotification != null) {
            String body = bodyNotification.getBody();
            if (body != null) {
               event.put("body", body);
            }
         }

         Map<String, String> data = remoteMessage.getData();
         if (data != null) {
            // Data entries are copied after title and body, so a data key named "title" or "body"
            // overwrites them; for example, data {title=Sale} replaces the notification title. The
            // analytics event is posted only in this branch.
            event.putAll(data);
            // The callback captures the map, so the map must not be changed after this point.
            AsyncKt.runOnUiThread(this, new Function1<Context, Unit>() {
               public final void trackEvent(Context receiver) {
                  EventBus.getInstance().post(new AnalyticsEvent(event));
               }

               @Override
               public Unit invoke(Context receiver) {
                  this.trackEvent(receiver);
                  return Unit.INSTANCE;
               }
            });
         }

         // Tracking runs for every accepted message, whether or not data was present.
         PushNotificationTracker.INSTANCE.trackReceived(remoteMessage, this);
      }

   }

   @Override
   public void onNewToken(final String token) {
      Timber.d("fcm token refreshed");
      // The token is saved with apply, an asynchronous write, before any reporting, so it is
      // stored even when nothing is reported below.
      SharedPreferences.Editor editor = PreferencesProvider.AppPreferences.getPreferences().edit();
      editor.putString("FCM_TOKEN", token);
      editor.apply();
      if (AppEnvironment.isUserLoggedIn()) {
         // For a logged-in user, the token is reported only from inside this profile callback.
         ConfigFileReader.INSTANCE.load(new Function1<ProfileData, Unit>() {
            public final void onUserLoaded(ProfileData profile) {
               CharSequence userKeyText = profile.getUserKey();
               boolean isEmpty;
               // A null or zero-length user key counts as empty, and then a logged-in user's token
               // is not reported at all.
               if (userKeyText != null && userKeyText.length() != 0) {
                  isEmpty = false;
               } else {
                  isEmpty = true;
               }

               if (!isEmpty) {
                  PushNotificationTracker tracker = PushNotificationTracker.INSTANCE;
                  String tokenValue = token;
                  MessagingService service = MessagingService.this;
                  String userKey = profile.getUserKey();
                  tracker.trackToken(tokenValue, service, MapsKt.hashMapOf(new Pair[]{TuplesKt.to("USER_KEY", userKey)}));
               }

            }

            @Override
            public Unit invoke(ProfileData profile) {
               this.onUserLoaded(profile);
               return Unit.INSTANCE;
            }
         });
      } else {
         // Logged-out users report the token with an empty extras map.
         PushNotificationTracker.INSTANCE.trackToken(token, this, new HashMap<>());
      }
   }
}
