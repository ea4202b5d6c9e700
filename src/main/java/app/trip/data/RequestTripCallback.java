package app.trip.data;

import app.client.main.base.content.ConfigStore;
import app.client.main.base.content.errors.ErrorMessage;
import app.network.request.ApiRequests;
import app.network.request.RequestCallback;
import app.client.main.base.storage.Database;
import app.client.main.shared.config.versions.JsonVersionResolver;

import g.g0.b.q;
import g.g0.c.k_2;
import g.o;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finishes a refetch. It stamps the current version into the server JSON, builds the request from
 * that JSON, then stores it.
 */
public final class RequestTripCallback implements RequestCallback {
    final FetchTripCallback this$0;

    RequestTripCallback(FetchTripCallback fetchTripCallback) {
        this.this$0 = fetchTripCallback;
    }

    @Override
    public void onSuccess(String reqTag, String data, Map<ApiRequests.RequestKey, ? extends Object> originalRequest) {
        k_2.e(reqTag, "reqTag");
        k_2.e(data, "data");
        k_2.e(originalRequest, "originalRequest");
        try {
            JSONObject tripJson = new JSONObject(data);
            // Stamping the version lets the next read find stored equal to max and skip the
            // refetch, unless max is 0.
            tripJson.put("version", JsonVersionResolver.Companion.getVersion(ConfigStore.Companion.getValue("dxJsonVersion"), "GETTRIP"));
            FetchTripCallback fetchTripCallback = this.this$0;
            TripRequester tripRequester = fetchTripCallback.this$0;
            String recLoc = fetchTripCallback.$recLoc;
            String lastName = fetchTripCallback.$lastName;
            String key = fetchTripCallback.$key;
            // A null request skips the callback, but the fresh JSON is still written.
            o request = TripRequester.requestTripData(tripRequester, recLoc, lastName, key, tripJson);
            if (request != null) {
                FetchTripCallback fetchTripCallback2 = this.this$0;
                fetchTripCallback2.$callback.h(request.e(), request.f(), (String) null);
            }
            Database.Companion databaseReader = Database.databaseReader;
            String json = tripJson.toString();
            k_2.d(json, "getTripJson.toString()");
            Database.Companion.write$default(databaseReader, "DB_GETTRIP_DX", json, null, 4, null);
        } catch (JSONException e) {
            n.a.a.d(e);
            q callback = this.this$0.$callback;
            ErrorMessage errorMessage = ConfigStore.Companion.getError("7072");
            // String.valueOf turns a missing error message into the text "null", so the third
            // argument is never null on failure.
            callback.h((String) null, (Map) null, String.valueOf(errorMessage != null ? errorMessage.getMessage() : null));
        }
    }

    @Override
    public void onError(String reqTag, String error, Map<ApiRequests.RequestKey, ? extends Object> originalRequest) {
        k_2.e(reqTag, "reqTag");
        k_2.e(error, "error");
        k_2.e(originalRequest, "originalRequest");
        // A server error reaches the callback the same way as a parse failure: no request, only
        // the error text.
        n.a.a.c(error);
        q callback = this.this$0.$callback;
        ErrorMessage errorMessage = ConfigStore.Companion.getError("7072");
        callback.h((String) null, (Map) null, String.valueOf(errorMessage != null ? errorMessage.getMessage() : null));
    }
}
