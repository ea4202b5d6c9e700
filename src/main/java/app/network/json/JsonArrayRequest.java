/*
 * Volley request that decodes the response body as text in the charset named by the response
 * headers and parses it as a JSON array. Parse failures are delivered as a Volley ParseError
 * rather than thrown. One constructor issues a plain GET; the other takes any method plus an
 * optional JSON object serialised as the body.
 */
package app.network.json;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayRequest extends JsonRequest<JSONArray> {
    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, null, listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        Response<JSONArray> parsed;
        try {
            // A null response or null data decodes as an empty string, which JSONArray rejects, so
            // that case ends as a ParseError.
            String jsonString =
                    new String(
                            (response == null || response.data == null) ? new byte[0] : response.data,
                            Charset.forName(
                                    HttpHeaderParser.parseCharset(
                                            response != null ? response.headers : null)));

            parsed = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));                        }
        catch (JSONException je) {
            // Also covers valid JSON that is not an array; for example, a body of {} fails here.
            parsed = Response.error(new ParseError(je));
        }

        return parsed;
    }

    public JsonArrayRequest(int method, String url, JSONObject body, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, body != null ? body.toString() : null, listener, errorListener);
    }
}
