/*
 * Assembles the request pieces for the push-tracking service: a body map whose fields depend on
 * the operation type, a request URL carrying SITE and LANGUAGE query parameters, and a JSON list
 * of tracked bookings. buildBookingReferences seeds a LinkedHashMap and JSON array from the stored
 * references via collectBookingEntries, appends each new trip through appendTripEntry, and saves
 * the merged map under BOOKING_REFERENCE_DATA when anything was added. The body and URL builders
 * read AppConfigHolder.LocalizedStrings and the app preferences on every call, so nothing is
 * cached between calls.
 */
package app.trip.tracking;

import android.content.SharedPreferences;
import android.net.Uri;

import app.config.AppConfigHolder;
import app.callbacks.DatabaseReader;
import app.callbacks.prefs.PreferencesProvider;
import app.checkin.AppEnvironment;
import app.checkin.params.ServerEndpoints;
import app.checkin.trip.BookingReference;
import com.app.mobile.domain.trip.booking.BookingReferenceEntry;
import app.checkin.trip.TripObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/** Builder for push notification API bodies and booking reference payloads. */
public final class PushRequestBuilder {

    /**
     * Holds no state of its own; collectBookingEntries also calls appendTripEntry through it.
     */
    public static final PushRequestBuilder instance = new PushRequestBuilder();

    private PushRequestBuilder() { }

    /**
     * Builds a registration, update or delete request payload based on the operation type.
     */
    public final Map<String, Object> buildPushBody(String type,
                                                   JSONArray pnr,
                                                   String packageId) {
        // Profile ID and FCM token are read fresh from app preferences on each call; the null
        // checks below turn any null result into "", so the maps never carry null for these keys.
        PreferencesProvider preferencesProvider = PreferencesProvider.AppPreferences;
        SharedPreferences preferences = preferencesProvider.getPreferences();
        String profileID = preferences.getString("CEM_PUSH_NOTIFICATION_PROFILE_ID", "");
        if (profileID == null) {
            profileID = "";
        }
        // Device timestamp is epoch milliseconds as a decimal string, e.g. a clock reading of 1234
        // ms gives "1234".
        String deviceTS = String.valueOf(System.currentTimeMillis());
        AppConfigHolder.RemoteConfig config = AppConfigHolder.LocalizedStrings;
        String appName = config.getString("tx_merciapps_company");
        String apiKey = config.getKey("fcmKeyId");
        String deviceID = preferencesProvider.getPreferences().getString("FCM_TOKEN", "");
        if (deviceID == null) {
            deviceID = "";
        }
        // This immutable empty map is returned for any type other than the three handled ones, and
        // also when a hash matches but equals fails. The type must be non-null because hashCode is
        // called on it.
        Map<String, Object> body = MapsKt.emptyMap();
        // The branch is chosen by hashCode and then confirmed with equals, so a different string
        // that happens to share the hash builds no body.
        switch (type.hashCode()) {
            case 966971577:
                if (type.equals("REGISTRATION")) {
                    // Registration omits profileID and operation; the other two types include
                    // both.
                    body = MapsKt.mapOf(new Pair<>("appName", appName), new Pair<>("apiKey", apiKey), new Pair<>("platform", "ANDROID"), new Pair<>("profileType", "MOBILE_DEVICE"), new Pair<>("deviceID", deviceID), new Pair<>("deviceTS", deviceTS), new Pair<>("trackPNR", pnr), new Pair<>("packageID", packageId));
                }
                break;
            case 2012838315:
                if (type.equals("DELETE")) {
                    // DELETE and UPDATION build the same keys and differ only in operation:
                    // "DELETE" here, "ADD" for UPDATION.
                    body = MapsKt.mapOf(new Pair<>("appName", appName), new Pair<>("profileID", profileID), new Pair<>("apiKey", apiKey), new Pair<>("deviceID", deviceID), new Pair<>("platform", "ANDROID"), new Pair<>("profileType", "MOBILE_DEVICE"), new Pair<>("operation", "DELETE"), new Pair<>("deviceTS", deviceTS), new Pair<>("trackPNR", pnr), new Pair<>("packageID", packageId));
                }
                break;
            case 2105227116:
                if (type.equals("UPDATION")) {
                    body = MapsKt.mapOf(new Pair<>("appName", appName), new Pair<>("profileID", profileID), new Pair<>("apiKey", apiKey), new Pair<>("deviceID", deviceID), new Pair<>("platform", "ANDROID"), new Pair<>("profileType", "MOBILE_DEVICE"), new Pair<>("operation", "ADD"), new Pair<>("deviceTS", deviceTS), new Pair<>("trackPNR", pnr), new Pair<>("packageID", packageId));
                }
                break;
        }
        return body;
    }

    /**
     * Returns environment-specific request URL by combining scheme, host, and endpoint.
     */
    public final String buildRequestUrl(String type) {
        AppConfigHolder.RemoteConfig config = AppConfigHolder.LocalizedStrings;
        String host = config.getSetting("host");
        String siteCode = config.getSetting("siteCode");

        String platformUrl = ServerEndpoints.INSTANCE.getScheme();
        String subUrl;
        StringBuilder sb = new StringBuilder();
        sb.append(platformUrl);
        sb.append("://");
        sb.append(host);
        sb.append("/");
        // Only REGISTRATION maps to registerCemUser. Every other type, including DELETE, UPDATION
        // and a hash-matching string that fails equals, goes to updateTracking.
        switch (type.hashCode()) {
            case 966971577:
                if (type.equals("REGISTRATION")) {
                    subUrl = "merciClientWS/api/mobile/registerCemUser?";
                    break;
                }
                subUrl = "merciClientWS/api/mobile/updateTracking?";
                break;
            default:
                subUrl = "merciClientWS/api/mobile/updateTracking?";
                break;
        }
        sb.append(subUrl);
        String requestUrl = sb.toString();
        requestUrl = Uri.parse(requestUrl).toString();
        return appendSiteCode(requestUrl, siteCode);
    }

    /**
     * Builds JSON array of booking references ready to send to the server and stores
     * the booking references when new trips were added.
     */
    public final Pair<Boolean, JSONArray> buildBookingReferences(ArrayList<TripObject> trips,
                                                                 BookingReference bookingReferenceData) {
        // A fresh BookingReference is given the map only when a new trip is found. Because it
        // receives the whole map, the saved JSON contains stored and new entries alike.
        BookingReference bookingReference = new BookingReference();
        JSONArray trackPNRArray = new JSONArray();
        LinkedHashMap<String, BookingReferenceEntry> bookingReferenceHashMap = new LinkedHashMap<>();
        // Seeds the map with every stored booking ID and appends those entries to trackPNRArray.
        // When nothing is stored, it returns a new empty array instead, and new trips are then
        // appended to that array.
        JSONArray tempTrackPNRArray = collectBookingEntries(bookingReferenceData, bookingReferenceHashMap, trackPNRArray);
        boolean edit = false;

        // Trips are taken in list order. An ID already in the map, whether stored or seen earlier
        // in this loop, is skipped, and a null ID is never added. Example: stored {A} and trips
        // [A, B, B] give the array [A, B] with edit true.
        for (int index = 0, size = trips.size(); index < size; ++index) {
            String bookingID = trips.get(index).getBookingId();
            String lastName = trips.get(index).getLastName();
            CharSequence firstNameValue = trips.get(index).getFirstName();
            // A null or empty first name becomes "". The last name stays as given until the null
            // check below.
            boolean hasFirstName = firstNameValue != null && firstNameValue.length() != 0;
            String firstName;
            if (hasFirstName) {
                firstName = trips.get(index).getFirstName();
            } else {
                firstName = "";
            }

            if (bookingID != null && !bookingReferenceHashMap.containsKey(bookingID)) {
                BookingReferenceEntry bookingReferenceObject = new BookingReferenceEntry();
                if (firstName == null) {
                    firstName = "";
                }

                bookingReferenceObject.setFirstName(firstName);
                if (lastName == null) {
                    lastName = "";
                }

                bookingReferenceObject.setLastName(lastName);
                bookingReferenceHashMap.put(bookingID, bookingReferenceObject);

                // Argument order matches appendTripEntry's (pnr, lastName, firstName), so lname
                // and fname land in the right keys.
                tempTrackPNRArray = this.appendTripEntry(bookingID, lastName, firstName, tempTrackPNRArray);
                bookingReference.setBookingReferences(bookingReferenceHashMap);
                edit = true;
            }
        }

        // Nothing is saved when no new trip was added. The Boolean in the returned pair reports
        // this same flag.
        if (edit) {
            String json = new Gson().toJson(bookingReference);
            DatabaseReader.Companion.save("BOOKING_REFERENCE_DATA", json, null);
        }

        return new Pair<>(edit, tempTrackPNRArray);
    }

    /** buildBookingReferences, under the name the registration callback calls it by. */
    public final Pair<Boolean, JSONArray> buildPnrArray(ArrayList<TripObject> trips, BookingReference bookingReferenceData) {
        return buildBookingReferences(trips, bookingReferenceData);
    }

    /**
     * Appends a single trip entry to the jsonarray.
     */
    public final JSONArray appendTripEntry(String pnr, String lastName, String firstName,
                                           JSONArray tripListArray) {
        try {
            // Each entry is an object with keys id, lname and fname. The array passed in is
            // mutated and returned, so the caller keeps working on the same instance.
            JSONObject tripObject = new JSONObject();
            tripObject.put("id", pnr);
            tripObject.put("lname", lastName);
            tripObject.put("fname", firstName);
            tripListArray.put(tripObject);
            return tripListArray;
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException; sneakyThrow never returns, and
            // the throw here only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches stored booking references and appends them to [tripListArray] while tracking encountered bookings.
     */
    public final JSONArray collectBookingEntries(BookingReference bookingReferenceData,
                                                 LinkedHashMap<String, BookingReferenceEntry> bookingReferenceHashMap,
                                                 JSONArray tripListArray) {
        // result stays this new empty array only when there are no stored references. Otherwise it
        // ends as tripListArray itself, since appendTripEntry returns its argument.
        JSONArray result = new JSONArray();
        // The stored map must be non-null. Entries are visited in its iteration order, and the
        // LinkedHashMap keeps that order.
        Map<String, BookingReferenceEntry> bookingReferences = bookingReferenceData.getBookingReferences();
        Collection<Unit> mapped = new ArrayList<>(bookingReferences.size());

        for (Map.Entry<String, BookingReferenceEntry> entry : bookingReferences.entrySet()) {
            // Each entry is copied into a new BookingReferenceEntry, so the caller's map never
            // holds the stored objects themselves.
            BookingReferenceEntry bookingReferenceObject = new BookingReferenceEntry();
            String bookingID = entry.getKey();
            String firstName = entry.getValue().getFirstName();
            String lastName = entry.getValue().getLastName();
            bookingReferenceObject.setFirstName(firstName);
            bookingReferenceObject.setLastName(lastName);
            bookingReferenceHashMap.put(bookingID, bookingReferenceObject);
            result = instance.appendTripEntry(bookingID, lastName, firstName, tripListArray);
            mapped.add(Unit.INSTANCE);
        }

        return result;
    }

    /**
     * Appends the SITE and LANGUAGE query parameters to the provided [baseUrl].
     */
    public final String appendSiteCode(String baseUrl, String siteCode) {
        Uri uri = Uri.parse(baseUrl);
        // appendQueryParameter encodes each value and adds it after any query baseUrl already has.
        // LANGUAGE comes from AppEnvironment's default language code.
        return uri.buildUpon().appendQueryParameter("SITE", siteCode).appendQueryParameter("LANGUAGE", AppEnvironment.getDefaultLangCode()).toString();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure removes this cast at runtime, so the original throwable propagates
        // unchanged, checked or not.
        throw (T) thrown;
    }
}
