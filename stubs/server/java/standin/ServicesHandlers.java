// Stand-in for the site's airport list (MGetMobileAppResourceAction resType=globalList, answered
// from stubs/server/data/services/airports.json) and the 15below push-registration service, which
// keeps the registered bookings of each site while the server runs.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** The background services' requests: the airport list refresh and the operational-push registrations. */
public final class ServicesHandlers {
    /** "<site>|<booking reference>" to the registration (its token, expiry and notification types). */
    private static final Map<String, JSONObject> REGISTRATIONS = new ConcurrentHashMap<>();

    private ServicesHandlers() {}

    public static void register(StandInServer server) {
        server.on("/merciClientWS/api/mobile/15belowRegistration", ServicesHandlers::registration);
    }

    /** The operational-push registration of [reference] on [site] (its token and details), or null. */
    public static JSONObject registration(String site, String reference) {
        return REGISTRATIONS.get(site + "|" + reference);
    }

    /** The site's airports as [code, name] pairs (listName SL_SITE_LANGUAGE_AIRPORT_DESCRIPTION). */
    static StandInServer.Response airports(StandInServer server, StandInServer.Request request) throws Exception {
        JSONArray airports = new JSONObject(server.data("services/airports.json")).optJSONArray(String.valueOf(request.param("SITE")));
        if (airports == null || !"SL_SITE_LANGUAGE_AIRPORT_DESCRIPTION".equals(request.param("listName"))) {
            return StandInServer.Response.status(404, "{\"error\":\"no such list\"}");
        }
        return StandInServer.Response.json(airports.toString());
    }

    /** A PUT registers the booking with its device token (201); a DELETE removes a registered one (204). */
    private static StandInServer.Response registration(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.body);
        String key = request.param("SITE") + "|" + body.optString("bookingRef");
        switch (body.optString("type")) {
            case "PUT":
                if (body.optString("bookingRef").isEmpty() || body.optString("token").isEmpty() || !body.has("details")) {
                    return StandInServer.Response.status(400, "{\"error\":\"booking, token and details are needed\"}");
                }
                REGISTRATIONS.put(key, body);
                return StandInServer.Response.json(new JSONObject().put("StatusCode", "201").put("registration", body).toString());
            case "DELETE":
                if (REGISTRATIONS.remove(key) == null) return StandInServer.Response.status(404, "{\"error\":\"not registered\"}");
                return StandInServer.Response.json(new JSONObject().put("StatusCode", "204").toString());
            default:
                return StandInServer.Response.status(400, "{\"error\":\"type is PUT or DELETE\"}");
        }
    }

}
