// Stand-in for the airline API SDK's HTTP client (dapi.sdk, not served by any registry).
package dapi.sdk.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.joda.time.DateTime;

/**
 * Posts a request object as JSON to basePath + path, letting each plugin add its headers, and
 * reads the reply's JSON into the reply type (dates as ISO-8601 text).
 */
public class ApiClient {
    public final OkHttpClient httpClient = new OkHttpClient();
    public static final Gson JSON = new GsonBuilder().registerTypeAdapter(DateTime.class, new TypeAdapter<DateTime>() {
        @Override
        public void write(JsonWriter out, DateTime value) throws IOException {
            if (value == null) out.nullValue(); else out.value(value.toString());
        }

        @Override
        public DateTime read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) { in.nextNull(); return null; }
            return DateTime.parse(in.nextString());
        }
    }).create();

    private String basePath = "";
    private String secret = "";
    private String key = "";
    private String appId = "";
    private String locale = "";

    public void setBasePath(String basePath) {
        this.basePath = basePath == null ? "" : basePath;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setCredentials(String secret, String key, String appId, String locale) {
        this.secret = secret;
        this.key = key;
        this.appId = appId;
        this.locale = locale;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public Request buildRequest(String url, Object body, List<RequestPlugin> plugins) throws ApiException {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(JSON.toJson(body), MediaType.parse("application/json")));
        if (appId != null && !appId.isEmpty()) builder.header("X-App-Id", appId);
        if (locale != null && !locale.isEmpty()) builder.header("Accept-Language", locale);
        for (RequestPlugin plugin : plugins) plugin.apply(builder);
        return builder.build();
    }

    /** Sends the request and reads the reply, or throws with the status and the server's text. */
    public <T> T execute(String path, Object body, List<RequestPlugin> plugins, Class<T> type) throws ApiException {
        try (Response response = httpClient.newCall(buildRequest(basePath + path, body, plugins)).execute()) {
            return read(response, type);
        } catch (IOException e) {
            throw new ApiException(0, e.getMessage());
        }
    }

    public <T> Call executeAsync(String path, Object body, List<RequestPlugin> plugins, Class<T> type, ApiCallback<T> callback) {
        final Call call;
        try {
            call = httpClient.newCall(buildRequest(basePath + path, body, plugins));
        } catch (ApiException e) {
            callback.onFailure(e, e.getCode(), null);
            return null;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(new ApiException(0, e.getMessage()), 0, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                Map<String, String> headers = new HashMap<>();
                for (String name : response.headers().names()) headers.put(name, response.header(name));
                try (Response r = response) {
                    callback.onSuccess(read(r, type), r.code(), headers);
                } catch (ApiException e) {
                    callback.onFailure(e, e.getCode(), headers);
                } catch (IOException e) {
                    callback.onFailure(new ApiException(0, e.getMessage()), 0, headers);
                }
            }
        });
        return call;
    }

    private <T> T read(Response response, Class<T> type) throws IOException, ApiException {
        String text = response.body() == null ? "" : response.body().string();
        if (!response.isSuccessful()) throw new ApiException(response.code(), text);
        return JSON.fromJson(text, type);
    }

    public static List<RequestPlugin> list(List<? extends RequestPlugin> plugins) {
        return plugins == null ? new ArrayList<>() : new ArrayList<>(plugins);
    }
}
