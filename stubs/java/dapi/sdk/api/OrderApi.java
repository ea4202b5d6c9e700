// Stand-in for the airline API SDK's order API (dapi.sdk, not served by any registry).
package dapi.sdk.api;

import dapi.sdk.client.ApiCallback;
import dapi.sdk.client.ApiClient;
import dapi.sdk.client.ApiException;
import dapi.sdk.client.RequestPlugin;
import dapi.sdk.model.FrequentFlyerPnrRequest;
import dapi.sdk.model.OrderPreviewsReply;
import dapi.sdk.model.RetrieveOrderRequest;
import dapi.sdk.model.TripObject;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Call;

/**
 * Orders: POST /purchase/orders/retrieve (lastName, orderId) gives the order; POST
 * /purchase/order-previews (frequentFlyerCardNumber, companyCode, lastName) the member's bookings.
 */
public class OrderApi {
    private final ApiClient client;
    private List<RequestPlugin> plugins = new ArrayList<>();

    public OrderApi(ApiClient client) {
        this.client = client;
    }

    public void setRequestPlugins(List<? extends RequestPlugin> plugins) {
        this.plugins = ApiClient.list(plugins);
    }

    public TripObject retrieveOrder(RetrieveOrderRequest request) throws ApiException {
        return client.execute("/purchase/orders/retrieve", request, plugins, TripObject.class);
    }

    public Call retrieveOrderAsync(RetrieveOrderRequest request, ApiCallback<TripObject> callback) {
        return client.executeAsync("/purchase/orders/retrieve", request, plugins, TripObject.class, callback);
    }

    public Call getListOfOrderPreviewsAsync(FrequentFlyerPnrRequest request, ApiCallback<OrderPreviewsReply> callback) {
        return client.executeAsync("/purchase/order-previews", request, plugins, OrderPreviewsReply.class, callback);
    }
}
