/*
 * Turns a Location into a city name or a country code on a JobIntentService worker and publishes
 * the result on one shared PublishSubject. Callers enqueue work through Companion, which stores
 * the location under EXTRA_LOCATION and sets the intent action to pick city or country.
 * onHandleWork then runs the platform Geocoder and emits one string for each handled intent.
 * Subscribers must attach to getDecodedResults before the work finishes, since a PublishSubject
 * does not replay earlier items, and no result carries anything linking it to its request.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.core.app.JobIntentService;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class GeoCoderIntentService extends JobIntentService {
   public static final Companion Companion = new Companion(null);
   private static final String EXTRA_LOCATION;
   private static final String ACTION_DECODE_COUNTRY;
   private static final String ACTION_DECODE_CITY;
   private static final int JOB_ID;
   /**
    * Shared by every job and every subscriber; city and country results arrive on the same stream.
    */
   private static PublishSubject<String> decodedResults;

   public static final String getActionDecodeCity() {
      return ACTION_DECODE_CITY;
   }

   public static final String getActionDecodeCountry() {
      return ACTION_DECODE_COUNTRY;
   }

   public static final PublishSubject<String> getDecodedResults() {
      return decodedResults;
   }

   public static final int getJobId() {
      return JOB_ID;
   }

   public static final String getExtraLocation() {
      return EXTRA_LOCATION;
   }

   /**
    * Returns "cityName=" followed by the locality (locality "Lyon" gives "cityName=Lyon"; a
    * missing locality gives just "cityName="), or the bare country code for the country action. It
    * returns an empty string when there is no address or the action is unknown. An exception or a
    * null country code leaves result null, and the fallback turns that into "".
    */
   private final String decodeLocation(String action, Geocoder geocoder, Location location) {
      String fallback = "";
      String result;
      try {
         Timber.d("Trying to get city and country from location");
         // Asks for at most one address; Geocoder throws IOException when the lookup cannot reach
         // its service, which the catch below absorbs.
         List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
         if (addresses != null && addresses.size() > 0) {
            if (Intrinsics.areEqual(ACTION_DECODE_CITY, action)) {
               Address address = addresses.get(0);
               result = "cityName=" + (address.getLocality() != null ? address.getLocality() : "");
            } else if (Intrinsics.areEqual(ACTION_DECODE_COUNTRY, action)) {
               Address address = addresses.get(0);
               result = address.getCountryCode();
            } else {
               result = "";
            }
         } else {
            result = "";
         }
      } catch (Exception e) {
         Timber.e(e.toString());
         result = null;
      }

      return result != null ? result : fallback;
   }

   @Override
   protected void onHandleWork(Intent intent) {
      String action = intent.getAction();
      Location location = (Location) intent.getParcelableExtra(EXTRA_LOCATION);
      Geocoder geocoder = new Geocoder(this.getApplicationContext());
      String result;
      if (location != null) {
         result = this.decodeLocation(action, geocoder, location);
      } else {
         result = "";
      }

      // Failures and empty lookups both come out as "", so subscribers cannot tell them apart.
      decodedResults.onNext(result);
   }

   static {
      EXTRA_LOCATION = "LOCATION_TO_DECODE";
      ACTION_DECODE_COUNTRY = "ACTION_DECODE_COUNTRY_CODE";
      ACTION_DECODE_CITY = "ACTION_DECODE_CITY_NAME";
      // City and country work share job id 1000, as JobIntentService requires one id for each
      // service class.
      JOB_ID = 1000;
      PublishSubject<String> subject = PublishSubject.create();
      decodedResults = subject;
   }

   public static final class Companion {
      public final PublishSubject<String> getDecodedResults() {
         return GeoCoderIntentService.getDecodedResults();
      }

      /**
       * The location is stored as a Parcelable extra and read back under the same key in
       * onHandleWork.
       */
      public final void enqueueCityDecode(Context context, Location location) {
         Intent intent = new Intent(context, GeoCoderIntentService.class);
         intent.setAction(GeoCoderIntentService.getActionDecodeCity());
         intent.putExtra(GeoCoderIntentService.getExtraLocation(), location);
         JobIntentService.enqueueWork(context, GeoCoderIntentService.class, GeoCoderIntentService.getJobId(), intent);
      }

      public final void enqueueCountryDecode(Context context, Location location) {
         Intent intent = new Intent(context, GeoCoderIntentService.class);
         intent.setAction(GeoCoderIntentService.getActionDecodeCountry());
         intent.putExtra(GeoCoderIntentService.getExtraLocation(), location);
         JobIntentService.enqueueWork(context, GeoCoderIntentService.class, GeoCoderIntentService.getJobId(), intent);
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
