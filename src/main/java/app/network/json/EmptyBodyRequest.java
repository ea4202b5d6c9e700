/*
 * Volley request whose only successful outcome is a zero-length response body, delivered as Unit
 * with cache headers parsed from the response. A body with any bytes, or a null data array,
 * becomes a VolleyError instead. The first constructor always issues a body-less GET. The second
 * sends an optional JSON object, serialised to a string, with any method.
 */
package app.network.json;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Request that succeeds only when the response carries an empty body.
 */
public class EmptyBodyRequest extends JsonRequest<Unit>{

    public EmptyBodyRequest(String url, Response.Listener<Unit> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, null, listener, errorListener);
    }

    @Override
    protected Response<Unit> parseNetworkResponse(NetworkResponse response) {
        Response<Unit> parsed = null;
        if(response != null){
            // Null data is not treated as empty, so it falls to the error branch.
            boolean isEmptyBody = (response.data != null && response.data.length == 0);
            if(isEmptyBody){
                parsed = Response.success(Unit.INSTANCE, HttpHeaderParser.parseCacheHeaders(response));
            }
            else{
                parsed = Response.error(new VolleyError("unexpected data"));
            }
        }
        // A null response returns null rather than a Response.error.
        return parsed;
    }

    public EmptyBodyRequest(int method, String url, JSONObject body, Response.Listener<Unit> listener, Response.ErrorListener errorListener) {
        super(method, url, body != null ? body.toString() : null, listener, errorListener);
    }

}
