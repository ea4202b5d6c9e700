// Stands in for the phone's Google Play services location (fused location client, location settings) and its geocoder.
package standin;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's location services on Android's LocationManager (Robolectric's): the fused client
 * listens to the GPS provider (network for a coarser priority) and hands each fix to the app's
 * callback; the settings check passes while location is on. The geocoder answers from the
 * places it knows, nearest first. Registered for every test in robolectric.properties.
 */
public final class PhoneLocation {
    private PhoneLocation() {}

    /** Google Play services' entry point: its clients work over the phone's LocationManager. */
    @Implements(value = LocationServices.class, isInAndroidSdk = false)
    public static final class Services {
        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            return fused(activity);
        }

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            return fused(context);
        }

        @Implementation
        protected static SettingsClient getSettingsClient(Activity activity) {
            return settings(activity);
        }

        @Implementation
        protected static SettingsClient getSettingsClient(Context context) {
            return settings(context);
        }
    }

    private static FusedLocationProviderClient fused(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        Map<LocationCallback, LocationListener> listeners = new ConcurrentHashMap<>();
        return client(FusedLocationProviderClient.class, (method, args) -> {
            if (method.equals("requestLocationUpdates")) {
                // Only the overload taking a LocationRequest, a LocationCallback and a Looper
                // works; the Executor and PendingIntent overloads that Play services also accepts
                // fail on these casts.
                LocationRequest request = (LocationRequest) args[0];
                LocationCallback callback = (LocationCallback) args[1];
                LocationListener listener = fix -> callback.onLocationResult(LocationResult.create(List.of(fix)));
                // The same callback asked again replaces its request, as Play services does.
                LocationListener replaced = listeners.put(callback, listener);
                if (replaced != null) manager.removeUpdates(replaced);
                // A null looper means the calling thread's, as Play services takes it.
                manager.requestLocationUpdates(request.getPriority() == Priority.PRIORITY_HIGH_ACCURACY
                                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER,
                        request.getIntervalMillis(), 0f, listener, args[2] != null ? (Looper) args[2] : Looper.myLooper());
            } else if (method.equals("removeLocationUpdates")) {
                LocationListener listener = listeners.remove(args[0]);
                if (listener != null) manager.removeUpdates(listener);
            } else {
                // Other members, such as getLastLocation, throw here, while Play services answers
                // them.
                throw new UnsupportedOperationException(method);
            }
            return Tasks.forResult(null);
        });
    }

    private static SettingsClient settings(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        return client(SettingsClient.class, (method, args) -> {
            if (!method.equals("checkLocationSettings")) throw new UnsupportedOperationException(method);
            // The request's contents are ignored. Location off gives SETTINGS_CHANGE_UNAVAILABLE,
            // never the resolvable RESOLUTION_REQUIRED that Play services gives when the user can
            // switch location on, and a success carries null settings states.
            return manager.isLocationEnabled()
                    ? Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, null)))
                    : Tasks.forException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
        });
    }

    private interface Member {
        Object call(String method, Object[] args);
    }

    private static <T> T client(Class<T> type, Member member) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("equals")) return proxy == args[0];
            return method.getDeclaringClass() == Object.class ? method.invoke(member, args) : member.call(method.getName(), args);
        }));
    }

    /** The phone's geocoder: the places it knows (stubs/server/data/phone/places.json), the nearest to the asked position first. */
    @Implements(Geocoder.class)
    public static final class PhoneGeocoder {
        private static List<Address> known;

        private static synchronized List<Address> known() throws IOException {
            if (known != null) return known;
            List<Address> addresses = new ArrayList<>();
            try {
                JSONArray places = new JSONObject(Files.readString(StandInServer.locateData().resolve("phone/places.json"))).getJSONArray("places");
                for (int i = 0; i < places.length(); i++) {
                    JSONObject place = places.getJSONObject(i);
                    // Only locality, country and position are set, so address lines, admin area
                    // and postal code stay null, unlike the real geocoder's results.
                    Address address = new Address(Locale.ROOT);
                    address.setLocality(place.getString("locality"));
                    address.setCountryCode(place.getString("countryCode"));
                    address.setCountryName(place.getString("countryName"));
                    address.setLatitude(place.getDouble("latitude"));
                    address.setLongitude(place.getDouble("longitude"));
                    addresses.add(address);
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            return known = addresses;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            float[] distance = new float[1];
            synchronized (PhoneGeocoder.class) {
                // Every known place, however far, is returned up to maxResults, where the real
                // geocoder gives only addresses near the position.
                return known().stream().sorted(Comparator.comparingDouble(address -> {
                    Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), distance);
                    return distance[0];
                })).limit(maxResults).collect(java.util.stream.Collectors.toList());
            }
        }
    }
}
