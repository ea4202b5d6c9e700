// Stand-in for the airline API SDK (dapi.sdk, not served by any registry): adds headers to a request.
package dapi.sdk.client;

import okhttp3.Request;

public interface RequestPlugin {
    void apply(Request.Builder request) throws ApiException;
}
