// Stand-in for the airline API SDK (dapi.sdk, not served by any registry): OAuth client credentials.
package dapi.sdk.plugin;

import com.google.gson.JsonObject;
import dapi.sdk.client.ApiClient;
import dapi.sdk.client.ApiException;
import dapi.sdk.client.RequestPlugin;
import java.io.IOException;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gets an access token from the authentication URL (form POST: grant_type=client_credentials,
 * client_id=key, client_secret=secret, guest_office_id when given; reply {"access_token": ...})
 * and sends it as "Bearer <token>" in the named header. The token is fetched once a plugin.
 */
public class AuthorizationPlugin implements RequestPlugin {
    private final String authUrl;
    private final String secret;
    private final String key;
    private final String clientId;
    private final ApiClient client;
    private final String officeId;
    private final String headerName;
    private String token;

    public AuthorizationPlugin(String authUrl, String secret, String key, String clientId, ApiClient client, String headerName) {
        this(authUrl, secret, key, clientId, client, null, headerName);
    }

    public AuthorizationPlugin(String authUrl, String secret, String key, String clientId, ApiClient client, String officeId, String headerName) {
        this.authUrl = authUrl;
        this.secret = secret;
        this.key = key;
        this.clientId = clientId;
        this.client = client;
        this.officeId = officeId;
        this.headerName = headerName;
    }

    @Override
    public synchronized void apply(Request.Builder request) throws ApiException {
        if (token == null) {
            FormBody.Builder form = new FormBody.Builder().add("grant_type", "client_credentials")
                    .add("client_id", key == null ? "" : key).add("client_secret", secret == null ? "" : secret);
            if (clientId != null) form.add("app_id", clientId);
            if (officeId != null) form.add("guest_office_id", officeId);
            try (Response response = client.httpClient.newCall(new Request.Builder().url(authUrl).post(form.build()).build()).execute()) {
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) throw new ApiException(response.code(), text);
                token = ApiClient.JSON.fromJson(text, JsonObject.class).get("access_token").getAsString();
            } catch (IOException | RuntimeException e) {
                throw new ApiException(0, String.valueOf(e.getMessage()));
            }
        }
        request.header(headerName, "Bearer " + token);
    }
}
