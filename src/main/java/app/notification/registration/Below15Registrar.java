package app.notification.registration;

import app.browser.CalendarFactory;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;
import app.browser.StringExtKt;
import app.checkin.AppEnvironment;
import app.checkin.trip.Below15BookingReference;
import app.checkin.trip.Below15Request;
import app.checkin.trip.NotificationDetails;
import app.checkin.trip.QueryBuilder;
import app.checkin.trip.TripObject;
import app.checkin.trip.TripSegment;
import app.config.AppConfigHolder;
import app.checkin.params.ServerEndpoints;
import app.network.request.ApiRequests;
import app.network.request.RequestCallback;
import app.callbacks.DatabaseReader;
import app.callbacks.prefs.AppPreferences;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import kotlin.collections.MapsKt;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import timber.log.Timber;

/**
 * Registers and removes trips for operational push notifications through the 15below
 * registration service. Successful booking references are tracked locally, so a PUT is
 * sent only once per booking reference.
 */
public final class Below15Registrar implements RequestCallback {

    /**
     * Single shared instance; it is the RequestCallback for every request it sends.
     */
    public static final Below15Registrar instance = new Below15Registrar();

    private Below15Registrar() {}

    /** Lets the reference callbacks send a request for a trip. */
    public static final void sendTripRequest(Below15Registrar registrar, TripObject tripObject, String type) {
        registrar.sendRequest(tripObject, type);
    }

    /** Expiry date: 30 days after the date of the trip's last segment. */
    private final String calculateExpiry(TripObject tripObject) {
        List<TripSegment> list = tripObject.getSegments();
        // 2592000000 ms is 30 × 86,400,000 ms. The segment list must be non-empty; with none,
        // get(-1) throws.
        Date lastSegDate = new Date(list.get(list.size() - 1).getDateMillis() + 2592000000L);
        return DateFormatter.format(lastSegDate, "yyyyMMdd");
    }

    private final String buildUrl() {
        // Rebuilt on every call from the current remote config and environment.
        AppConfigHolder.RemoteConfig remoteConfig = AppConfigHolder.LocalizedStrings;
        String operationalNotificationUrl = ServerEndpoints.INSTANCE.getScheme() + "://" + remoteConfig.get("host") + "/merciClientWS/api/mobile/15belowRegistration?SITE=" + remoteConfig.get("siteCode")
                + "&LANGUAGE=" + new QueryBuilder(AppEnvironment.current(), StringExtKt.getCustomLanguage(AppEnvironment.current())).build();
        return operationalNotificationUrl;
    }

    private final void sendRequest(TripObject tripObject, String type) {
        // The request tag is "<bookingRef>|<type>|15_BELOW", and onSuccess splits it on "|". A
        // null ref becomes "null" here, and a ref containing "|" shifts the fields.
        String bookingRef =
                tripObject.getBookingRef() + "|" + type + "|15_BELOW";
        // PUT and DELETE both go out as HTTP POST; the type travels in the body. Any other type
        // sends nothing.
        if (Intrinsics.areEqual(type, "PUT")) {
            ApiRequests.companion.requestWithToken(
                    MapsKt.mapOf(
                            TuplesKt.to(ApiRequests.RequestKey.URL, buildUrl()),
                            TuplesKt.to(ApiRequests.RequestKey.METHOD, "POST"),
                            TuplesKt.to(ApiRequests.RequestKey.TYPE, "JSON"),
                            TuplesKt.to(ApiRequests.RequestKey.DISTIL_TOKEN_NEEDED, false),
                            TuplesKt.to(ApiRequests.RequestKey.JSON_PARAM, JsonUtils.objectToJson(buildRequestBody(tripObject, type), Below15Request.class)),
                            TuplesKt.to(ApiRequests.RequestKey.REQ_TAG, bookingRef)
                    ),
                    this);
            return;
        }

        if (Intrinsics.areEqual(type, "DELETE")) {
            ApiRequests.companion.requestWithToken(
                    MapsKt.mapOf(
                            TuplesKt.to(ApiRequests.RequestKey.URL, buildUrl()),
                            TuplesKt.to(ApiRequests.RequestKey.METHOD, "POST"),
                            TuplesKt.to(ApiRequests.RequestKey.TYPE, "JSON"),
                            TuplesKt.to(ApiRequests.RequestKey.DISTIL_TOKEN_NEEDED, false),
                            TuplesKt.to(ApiRequests.RequestKey.JSON_PARAM, JsonUtils.objectToJson(buildRequestBody(tripObject, type), Below15Request.class)),
                            TuplesKt.to(ApiRequests.RequestKey.REQ_TAG, bookingRef)
                    ),
                    this);
        }
    }

    /**
     * Builds the below-15 request body. The [NotificationDetails] block is only included
     * for PUT; other types omit it.
     */
    public final Below15Request buildRequestBody(TripObject tripObject, String type) {
        Below15Request below15Request;

        below15Request = new Below15Request();

        NotificationDetails notificationDetails = new NotificationDetails();

        // Split on "," without trimming, so spaces around entries are kept; an empty value gives
        // one empty entry.
        List<String> notificationTypes = StringsKt.split(AppConfigHolder.LocalizedStrings.getString("notificationTypes"), new String[]{","}, false, 0);

        QueryBuilder queryBuilder = new QueryBuilder(AppEnvironment.current(), StringExtKt.getCustomLanguage(AppEnvironment.current()));

        String pickupDate = CalendarFactory.formatDate(tripObject.getBookingDate(), "yyyyMMdd");
        String bookReference = tripObject.getBookingRef();
        // A missing booking ref is sent as an empty string.
        if (bookReference == null) {
            bookReference = "";
        }

        // A missing FCM token is sent as an empty string; the request still goes out.
        CharSequence token = AppPreferences.instance.getPreferences().getString("FCM_TOKEN", "");
        if (token == null) {
            token = "";
        }

        String fcmToken = (String) token;

        notificationDetails.setQueryBuilder(queryBuilder);
        notificationDetails.setExpiry(calculateExpiry(tripObject));
        notificationDetails.setNotificationTypes(notificationTypes);
        below15Request.setType(type);
        below15Request.setDate(pickupDate);
        below15Request.setBookingRef(bookReference);
        below15Request.setToken(fcmToken);

        if (Intrinsics.areEqual(type, "PUT")) {
            below15Request.setDetails(notificationDetails);
        }
        return below15Request;
    }

    /**
     * Sends the request of [type] for [tripObject]: always when nothing is stored yet or for DELETE,
     * and for PUT only when its booking reference is not stored yet.
     */
    public final void registerTrip(TripObject tripObject, String type) {
        // String.valueOf of a number is never empty, so only a zero booking date matters: it skips
        // the trip silently.
        if (String.valueOf(tripObject.getBookingDate()).length() > 0 && tripObject.getBookingDate() != 0) {
            Ref.ObjectRef<Below15BookingReference> ref = new Ref.ObjectRef<>();
            // Default used when nothing is stored under BELOW15_BOOKING_REFERENCE_DATA.
            Below15BookingReference bookingReference = new Below15BookingReference();
            ref.element = bookingReference;
            DatabaseReader.Companion.load("BELOW15_BOOKING_REFERENCE_DATA", new Below15ReferenceCallback(ref, type, tripObject));
        }
    }

    /**
     * On a 201 or 204 status, marks the booking reference as SUCCESS for PUT or removes it
     * otherwise, then saves the stored references.
     */
    @Override
    public void onSuccess(String reqTag, String data, Map<ApiRequests.RequestKey, ?> originalRequest) {
        try {
            JSONObject response = JsonUtils.toJsonObject(data);
            // Only a StatusCode of "201" or "204" changes the stored references; any other or
            // absent code leaves them as they are.
            if (response.has("StatusCode")
                    && (Intrinsics.areEqual(response.getString("StatusCode"), "201") || Intrinsics.areEqual(response.getString("StatusCode"), "204"))) {
                Ref.ObjectRef<Below15BookingReference> ref = new Ref.ObjectRef<>();
                Below15BookingReference bookingReference = new Below15BookingReference();
                ref.element = bookingReference;

                // values[0] is the booking ref and values[1] the type, as built in sendRequest.
                List<String> values = StringsKt.split(reqTag, new String[]{"|"}, false, 0);

                // Reloaded here so the change applies to the latest saved references.
                DatabaseReader.Companion.load("BELOW15_BOOKING_REFERENCE_DATA", new Below15StatusCallback(ref, values));
            }
        } catch (Throwable thrown) {
            // Rethrows parse and other failures unwrapped to the caller of onSuccess.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onError(String reqTag, String error, Map<ApiRequests.RequestKey, ?> originalRequest) {
        // Only logs. The ref is not recorded, so a later PUT for the same trip is sent again.
        Timber.e(error);
    }

    /** Rethrows any throwable, checked ones included, without wrapping it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
