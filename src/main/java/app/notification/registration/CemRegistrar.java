package app.notification.registration;

import android.content.SharedPreferences;

import app.checkin.trip.BookingReference;
import app.checkin.trip.TripObject;
import app.network.request.ApiRequests;
import app.network.request.RequestCallback;
import app.callbacks.DatabaseReader;
import app.callbacks.prefs.AppPreferences;
import app.trip.tracking.PushRequestBuilder;
import app.trips.UpcomingTrips;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import kotlin.collections.MapsKt;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import timber.log.Timber;

/**
 * Entry point for the CEM-based registration flow. Fetches booking references for
 * all trips in a trip list and registers them with the push notification backend,
 * either by creating a new CEM profile (fresh registration) or by refreshing an
 * existing profile (trip list updated).
 */
public final class CemRegistrar implements RequestCallback {

    /**
     * Single shared instance; requests, response handling and the pending callback all go through
     * it.
     */
    public static final CemRegistrar instance = new CemRegistrar();
    /**
     * Starts false, is set to true by onSuccess and reset to false by onError; onError reports
     * whatever value it holds.
     */
    private static boolean succeeded = false;
    /**
     * Holds only the latest callback, so a second request made before the first returns replaces
     * it. Weak, so this class does not keep the callback alive.
     */
    private static WeakReference<Function1<? super Boolean, Unit>> pendingCallback;

    private CemRegistrar() {}

    /**
     * Resolves the booking reference list for [trips] and invokes [callback] with the push payload and registration outcome.
     */
    public final void fetchBookingReferences(
            final ArrayList<TripObject> trips,
            final Function2<? super JSONArray, ? super Boolean, Unit> callback) {

        Ref.ObjectRef<BookingReference> ref = new Ref.ObjectRef<>();
        // Default reference used when nothing is stored under BOOKING_REFERENCE_DATA.
        ref.element = new BookingReference();

        DatabaseReader.Companion.load("BOOKING_REFERENCE_DATA", new BookingReferenceCallback(ref, trips, callback));
    }

    /**
     * Registers all trips parsed from [tripList] under the given [packageId].
     */
    public final void registerTrips(final String tripList, final String packageId) {

        fetchBookingReferences(UpcomingTrips.parseTrips(tripList), new TripListCallback(packageId));
    }

    /**
     * Invokes the CEM endpoint for [cemRequestType] and settles [callback] with success state.
     */
    public final void requestCemProfile(final String cemRequestType, final JSONArray pnrArray, final String packageId, final Function1<? super Boolean, Unit> callback) {
        // Stored before posting so the response handlers can find it.
        CemRegistrar.pendingCallback = new WeakReference<>(callback);
        postCemRequest(cemRequestType, pnrArray, packageId);
    }

    private void postCemRequest(String cemRequestType, JSONArray pnrArray, String packageId) {
        // Tagged CEM_PROFILE_ID_REQ; both outcomes arrive on this instance's onSuccess or
        // onError.
        ApiRequests.companion.requestWithToken(
                MapsKt.mapOf(TuplesKt.to(ApiRequests.RequestKey.URL, PushRequestBuilder.instance.buildRequestUrl(cemRequestType)),
                        TuplesKt.to(ApiRequests.RequestKey.METHOD, "POST"),
                        TuplesKt.to(ApiRequests.RequestKey.TYPE, "JSON"),
                        TuplesKt.to(ApiRequests.RequestKey.JSON_PARAM, JsonUtils.toJson(PushRequestBuilder.instance.buildPushBody(cemRequestType, pnrArray, packageId))),
                        TuplesKt.to(ApiRequests.RequestKey.REQ_TAG, "CEM_PROFILE_ID_REQ")),
                this);
    }

    @Override
    public void onSuccess(String reqTag, String data, Map<ApiRequests.RequestKey, ?> originalRequest) {
        try {
            succeeded = true;
            // The profile id is written only when none is stored; later responses never overwrite
            // it.
            CharSequence profileId = AppPreferences.instance.getPreferences().getString("CEM_PUSH_NOTIFICATION_PROFILE_ID", "");
            boolean isProfileIdBlank = profileId == null || profileId.length() == 0;
            if (isProfileIdBlank) {
                SharedPreferences.Editor editor = AppPreferences.instance.getPreferences().edit();
                editor.putString("CEM_PUSH_NOTIFICATION_PROFILE_ID", JsonUtils.toJsonObject(data).optString("profileID"));
                editor.apply();
            }
            Timber.d(reqTag + " -> " + data);
            WeakReference<Function1<? super Boolean, Unit>> callbackRef = CemRegistrar.pendingCallback;

            // The callback may already have been collected; then the outcome is not reported.
            Function1<? super Boolean, Unit> callback = callbackRef.get();
            if (callback != null) {
                callback.invoke(succeeded);
            }
        } catch (com.google.gson.JsonParseException ex) {
            // If this exception is thrown before the callback runs, the outcome is only logged.
            Timber.d(ex.getLocalizedMessage());
        }
    }

    @Override
    public void onError(String reqTag, String error, Map<ApiRequests.RequestKey, ?> originalRequest) {
        Timber.e(error);
        succeeded = false;
        WeakReference<Function1<? super Boolean, Unit>> callbackRef = CemRegistrar.pendingCallback;

        Function1<? super Boolean, Unit> callback = callbackRef.get();
        if (callback != null) {
            callback.invoke(succeeded);
        }
    }
}
