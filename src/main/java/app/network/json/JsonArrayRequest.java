package app.network.json;

import c.b.a.k_2;
import c.b.a.m_2;
import c.b.a.p;
import c.b.a.w.g_2;
import c.b.a.w.l_2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Any JSON array response is accepted; the two-argument constructors choose the method and an
 * optional object body.
 */
public class JsonArrayRequest extends l_2<JSONArray> {
    public JsonArrayRequest(String url, p.b_2<JSONArray> listener, p.a errorListener) {
        super(0, url, null, listener, errorListener);
    }

    @Override
    protected p<JSONArray> R(k_2 response) {
        p<JSONArray> parsed;
        try {
            // Keeps the checked UnsupportedEncodingException handler below legal.
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            // A null response or body decodes as an empty string, which the JSONArray constructor
            // rejects with JSONException.
            String jsonString =
                    new String(
                            (response == null || response.b == null) ? new byte[0] : response.b,
                            Charset.forName(
                                    g_2.d(
                                            response != null ? response.c : null)));

            parsed = p.c(new JSONArray(jsonString), g_2.c(response));                        }
        catch (UnsupportedEncodingException e) {
            parsed = p.a(new m_2(e));
        } catch (JSONException je) {
            parsed = p.a(new m_2(je));
        }

        return parsed;
    }

    public JsonArrayRequest(int method, String url, JSONObject body, p.b_2<JSONArray> listener, p.a errorListener) {
        // A null body stays null instead of becoming the text "null".
        super(method, url, body != null ? body.toString() : null, listener, errorListener);
    }
}
