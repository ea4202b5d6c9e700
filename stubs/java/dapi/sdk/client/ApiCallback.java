// Stand-in for the airline API SDK (dapi.sdk, not served by any registry): an asynchronous reply.
package dapi.sdk.client;

import java.util.Map;

public interface ApiCallback<T> {
    void onSuccess(T reply, int statusCode, Map<String, String> headers);

    void onFailure(ApiException error, int statusCode, Map<String, String> headers);
}
