/*
 * Finishes a trip configuration fetch started by FetchTripCallback. On a parsable response, it
 * stamps the JSON with the currently configured version, builds the trip request through the same
 * TripRequester, and hands the request to the caller's callback. It then stores the JSON under
 * "DB_GETTRIP_DX" for the next read. Parse failures and request errors both reach the callback as
 * a null URL, a null map and the text of error "7072".
 */
package app.trip.data;

import app.config.AppConfigHolder;
import app.config.error.ErrorMessage;
import app.network.request.ApiRequests;
import app.network.request.RequestCallback;
import app.callbacks.DatabaseReader;
import app.client.main.shared.config.versions.JsonVersionResolver;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public final class RequestTripCallback implements RequestCallback {
    final FetchTripCallback fetchCallback;

    RequestTripCallback(FetchTripCallback fetchTripCallback) {
        this.fetchCallback = fetchTripCallback;
    }

    @Override
    public void onSuccess(String reqTag, String data, Map<ApiRequests.RequestKey, ? extends Object> originalRequest) {
        Intrinsics.checkNotNullParameter(reqTag, "reqTag");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(originalRequest, "originalRequest");
        try {
            JSONObject tripJson = new JSONObject(data);
            // The version is stamped before storing. On the next read, a configured version that
            // has not changed equals the stored one, so no refetch is made.
            tripJson.put("version", JsonVersionResolver.Companion.getVersion(AppConfigHolder.Companion.getValue("dxJsonVersion"), "GETTRIP"));
            FetchTripCallback fetchTripCallback = this.fetchCallback;
            TripRequester tripRequester = fetchTripCallback.requester;
            String recLoc = fetchTripCallback.recLoc;
            String lastName = fetchTripCallback.lastName;
            String key = fetchTripCallback.key;
            Pair request = TripRequester.requestTripData(tripRequester, recLoc, lastName, key, tripJson);
            if (request != null) {
                // If the context has been released, the request is null and the callback is
                // skipped, but the JSON is still stored below.
                this.fetchCallback.callback.invoke(request.getFirst(), request.getSecond(), (String) null);
            }
            String json = tripJson.toString();
            Intrinsics.checkNotNullExpressionValue(json, "getTripJson.toString()");
            DatabaseReader.Companion.write("DB_GETTRIP_DX", json, null);
        } catch (JSONException e) {
            Timber.e(e);
            Function3 callback = this.fetchCallback.callback;
            ErrorMessage errorMessage = AppConfigHolder.Companion.getError("7072");
            // String.valueOf turns a missing error entry into the text "null" rather than passing
            // a null message.
            callback.invoke((String) null, (Map) null, String.valueOf(errorMessage != null ? errorMessage.getMessage() : null));
        }
    }

    /**
     * The failure is reported exactly as a parse failure, so the caller cannot tell the two apart.
     */
    @Override
    public void onError(String reqTag, String error, Map<ApiRequests.RequestKey, ? extends Object> originalRequest) {
        Intrinsics.checkNotNullParameter(reqTag, "reqTag");
        Intrinsics.checkNotNullParameter(error, "error");
        Intrinsics.checkNotNullParameter(originalRequest, "originalRequest");
        Timber.e(error);
        Function3 callback = this.fetchCallback.callback;
        ErrorMessage errorMessage = AppConfigHolder.Companion.getError("7072");
        callback.invoke((String) null, (Map) null, String.valueOf(errorMessage != null ? errorMessage.getMessage() : null));
    }
}
