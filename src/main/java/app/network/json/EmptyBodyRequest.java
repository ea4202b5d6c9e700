package app.network.json;

import c.b.a.k_2;
import c.b.a.p;
import c.b.a.u;
import c.b.a.w.g_2;
import c.b.a.w.l_2;

import g.y;

import org.json.JSONObject;

/**
 * Request that succeeds only when the response carries an empty body.
 */
public class EmptyBodyRequest extends l_2<y>{

    public EmptyBodyRequest(String url, p.b_2<y> listener, p.a errorListener) {
        super(0, url, null, listener, errorListener);
    }

    @Override
    protected p<y> R(k_2 response) {
        p<y> parsed = null;
        if(response != null){
            // A null body is treated as unexpected data. Only a zero-length body succeeds.
            boolean isEmptyBody = (response.b != null && response.b.length == 0);
            if(isEmptyBody){
                parsed = p.c(y.a, g_2.c(response));
            }
            else{
                parsed = p.a(new u("unexpected data"));
            }
        }
        // A null response returns null rather than a p.a error.
        return parsed;
    }

    public EmptyBodyRequest(int method, String url, JSONObject body, p.b_2<y> listener, p.a errorListener) {
        super(method, url, body != null ? body.toString() : null, listener, errorListener);
    }

}
