/*
 * Turns a trip list string into the next upcoming trip and keeps it in shared preferences.
 * parseTrips drops past and cancelled trips and sorts the rest by departure time. saveFutureTrip
 * stores the earliest one as JSON along with its detail fields. An empty result, or a failure
 * while saving, sets futureTrip to "false" and blanks the detail keys, and updateUpcomingTrips
 * runs this chain and then posts CardsClearAction.
 */
package app.trips;

import android.content.Context;
import android.content.SharedPreferences;

import app.booking.convert.TripParser;
import app.checkin.trip.TripObject;
import app.callbacks.prefs.AppPreferences;
import app.events.EventBus;
import app.ui.action.CardsClearAction;

import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import timber.log.Timber;

public final class UpcomingTrips {

    /**
     * Keeps the trips that are neither past nor cancelled, sorted by departure time
     */
    @NotNull
    public final static ArrayList<TripObject> parseTrips(@NotNull String tripList) {

        ArrayList<TripObject> newTripObjects = new ArrayList<>();
        ArrayList<TripObject> allTripObjects = (ArrayList<TripObject>) TripParser.parse(tripList, true);
        for (TripObject tripObject : allTripObjects) {
            if (!tripObject.isPast() && !tripObject.isCancelled()) {
                newTripObjects.add(tripObject);
            }
        }

        // Earliest departure comes first, so index 0 is the next trip; for example, times 300,
        // 100, 200 sort to 100, 200, 300.
        if (newTripObjects.size() > 1) {
            CollectionsKt.sortWith(newTripObjects, new Comparator<TripObject>() {
                @Override
                public final int compare(TripObject tripObject, TripObject tripObject2) {
                    return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(tripObject.getDepartureTime()), Long.valueOf(tripObject2.getDepartureTime()));
                }
            });
        }
        return newTripObjects;
    }

    private static final void saveFutureTrip(ArrayList<TripObject> tripObjectArrayList) {
        if (tripObjectArrayList.size() > 0) {
            TripObject trip = (TripObject) tripObjectArrayList.get(0);
            // Any throwable while serializing or writing is logged, then futureTrip is set to
            // "false" and the detail keys are blanked.
            try {
                Gson gsonObj = new Gson();
                String jsonInString = gsonObj.toJson(trip);
                putPref("futureTrip", "true");
                putPref("futureTripValue", jsonInString);
                saveTripDetails(trip);
            } catch (Throwable t) {
                Timber.e(t);

                putPref("futureTrip", "false");
                clearUpcomingTrips();
            }

        } else {
            putPref("futureTrip", "false");
            clearUpcomingTrips();
        }
    }

    /**
     * Writes empty strings rather than removing keys, so readers get "" for a cleared trip;
     * futureTrip and futureTripValue are not touched here.
     */
    public static void clearUpcomingTrips() {
        putPref("upcomingTripOrigin", "");
        putPref("upcomingTripDest", "");
        putPref("upcomingTripDepDate", "");
        putPref("upcomingTripDuration", "");
        putPref("upcomingTripCabin", "");
        putPref("upcomingTripPaxCount", "");
    }

    /** A user attribute kept with the next-trip values (login state, loyalty tier, miles). */
    public static void setAttribute(@NotNull String key, @NotNull String value) {
        putPref(key, value);
    }

    public static void putPref(@NotNull String key, @NotNull String value) {
        // commit writes synchronously on the calling thread, once for each key, and its boolean
        // result is ignored.
        SharedPreferences.Editor editor = AppPreferences.instance.getPreferences().edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveTripDetails(@NotNull TripObject newTripObject) {

        // Null text fields are stored as "", the same value clearUpcomingTrips writes.
        String origin = newTripObject.getOrigin();
        if (origin == null) {
            origin = "";
        }
        putPref("upcomingTripOrigin", origin);

        String dest = newTripObject.getDestination();
        if (dest == null) {
            dest = "";
        }
        putPref("upcomingTripDest", dest);

        // Departure time is taken as milliseconds for Date and stored as 12 digits: year, month,
        // day, hour and minute.
        String depDate = com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter.format(new Date(newTripObject.getDepartureTime()), "yyyyMMddHHmm");
        putPref("upcomingTripDepDate", depDate);

        String duration = newTripObject.getDuration();
        if (duration == null) {
            duration = "";
        }
        putPref("upcomingTripDuration", duration);

        String classOfService = newTripObject.getCabin();
        if (classOfService == null) {
            classOfService = "";
        }
        putPref("upcomingTripCabin", classOfService);

        String passengerCount = newTripObject.getPaxCount();
        if (passengerCount == null) {
            passengerCount = "";
        }
        putPref("upcomingTripPaxCount", passengerCount);
    }

    public static final void updateUpcomingTrips(@NotNull Context context, @NotNull String tripList) {
        ArrayList<TripObject> newTripObjects = parseTrips(tripList);

        // The empty case is handled here as well, so saveFutureTrip only gets a non-empty list on
        // this path.
        if (newTripObjects.size() > 0) {
            saveFutureTrip(newTripObjects);
        } else {
            putPref("futureTrip", "false");
            clearUpcomingTrips();
        }

        // Posted in every outcome that returns normally, after the preferences are written.
        EventBus.getDefault().dispatch(new CardsClearAction());
    }
}
