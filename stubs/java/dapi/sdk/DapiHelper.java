// Stand-in for the airline API SDK (dapi.sdk), which no registry serves: the members the app calls,
// sending its requests as JSON over HTTP to the configured base URL (the stand-in server in tests).
package dapi.sdk;

import dapi.sdk.client.ApiClient;

/** Holds the one API client the app configures with its base URL and credentials. */
public class DapiHelper {
    private static final DapiHelper INSTANCE = new DapiHelper();
    public final ApiClient client = new ApiClient();

    public static DapiHelper getInstance() {
        return INSTANCE;
    }

    public ApiClient getClient() {
        return client;
    }

    public void setSDKBaseInformation(String baseUrl, String secret, String key, String appId, String locale) {
        client.setBasePath(baseUrl);
        client.setCredentials(secret, key, appId, locale);
    }
}
