// Stand-in for the airline API SDK's inspiration calendar API (dapi.sdk, not served by any registry).
package dapi.sdk.api;

import dapi.sdk.client.ApiCallback;
import dapi.sdk.client.ApiClient;
import dapi.sdk.client.RequestPlugin;
import dapi.sdk.model.CalendarReply;
import dapi.sdk.model.InspirationCalendarRequest;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Call;

/**
 * The cheapest fares per day: POST /shopping/air-calendars with the InspirationCalendarRequest JSON
 * ({"inspirationCalendarInputs": {"itineraries": [{"originLocationCode", "destinationLocationCode",
 * "departureDateTime"}], "tripDetails": {"rangeOfDeparture", "tripDuration", ...}, ...}}); the reply
 * is a CalendarReply ({"data": [{"departureDate", "returnDate", "totalPrice", "currencyCode"}]}).
 */
public class InspirationCalendarApi {
    private final ApiClient client;
    private List<RequestPlugin> plugins = new ArrayList<>();

    public InspirationCalendarApi(ApiClient client) {
        this.client = client;
    }

    public void setRequestPlugins(List<? extends RequestPlugin> plugins) {
        this.plugins = ApiClient.list(plugins);
    }

    public Call inspirationAirCalendarAsync(InspirationCalendarRequest request, ApiCallback<CalendarReply> callback) {
        return client.executeAsync("/shopping/air-calendars", request, plugins, CalendarReply.class, callback);
    }
}
