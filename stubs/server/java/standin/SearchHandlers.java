// Stand-in for the booking API's instant search (its token service and the inspiration calendar
// /shopping/air-calendars), answered from the fare table stubs/server/data/search/fares.json.
package standin;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/** The low fares the calendar shows: the cheapest fare of each day, computed from the fare table. */
public final class SearchHandlers {
    private static final java.util.Set<String> TOKENS = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private SearchHandlers() {}

    public static void register(StandInServer server) {
        server.on("/instant-search/token", request -> token(server, request));
        server.on("/shopping/air-calendars", request -> calendar(server, request));
    }

    /** Client credentials: a token for the table's client key and secret. */
    private static StandInServer.Response token(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject client = new JSONObject(server.data("search/fares.json")).getJSONObject("client");
        if (!client.getString("key").equals(request.param("client_id")) || !client.getString("secret").equals(request.param("client_secret"))) {
            return StandInServer.Response.status(401, "{\"error\":\"invalid_client\"}");
        }
        String token = UUID.randomUUID().toString();
        TOKENS.add(token);
        return StandInServer.Response.json(new JSONObject().put("access_token", token).put("token_type", "Bearer").toString());
    }

    /**
     * For each day of the range (rangeOfDeparture days from the first itinerary's departure day),
     * the cheapest of the requested fare families on the route; a round trip (two itineraries)
     * adds the way back tripDuration days later (7 when not given). Days without a fare are left out.
     */
    private static StandInServer.Response calendar(StandInServer server, StandInServer.Request request) throws Exception {
        String authorization = request.header("Authorization");
        if (authorization == null || !TOKENS.contains(authorization.replace("Bearer ", ""))) {
            return StandInServer.Response.status(401, "{\"errors\":[{\"title\":\"unauthorized\"}]}");
        }
        JSONObject inputs = new JSONObject(request.body).getJSONObject("inspirationCalendarInputs");
        JSONArray itineraries = inputs.getJSONArray("itineraries");
        JSONObject out = itineraries.getJSONObject(0);
        String origin = out.getString("originLocationCode");
        String destination = out.getString("destinationLocationCode");
        LocalDate start = OffsetDateTime.parse(out.getString("departureDateTime")).toLocalDate();
        JSONObject details = inputs.optJSONObject("tripDetails");
        int range = details == null ? 1 : details.optInt("rangeOfDeparture", 1);
        int duration = details == null ? 7 : details.optInt("tripDuration", 7);
        boolean roundTrip = itineraries.length() > 1;
        JSONArray families = inputs.optJSONArray("commercialFareFamilies");
        JSONArray fares = new JSONObject(server.data("search/fares.json")).getJSONArray("fares");

        JSONArray days = new JSONArray();
        for (int i = 0; i < Math.max(range, 1); i++) {
            LocalDate day = start.plusDays(i);
            JSONObject outbound = cheapest(fares, families, origin, destination, day);
            if (outbound == null) continue;
            double total = outbound.getDouble("price");
            JSONObject entry = new JSONObject().put("departureDate", day.toString()).put("currencyCode", outbound.getString("currency"));
            if (roundTrip) {
                LocalDate back = day.plusDays(duration);
                JSONObject inbound = cheapest(fares, families, destination, origin, back);
                if (inbound == null) continue;
                total += inbound.getDouble("price");
                entry.put("returnDate", back.toString());
            }
            days.put(entry.put("totalPrice", total));
        }
        return StandInServer.Response.json(new JSONObject().put("data", days).toString());
    }

    /** The cheapest fare of the route on a day (amount plus the weekday's surcharge), or null. */
    private static JSONObject cheapest(JSONArray fares, JSONArray families, String origin, String destination, LocalDate day) throws Exception {
        JSONObject best = null;
        for (int i = 0; i < fares.length(); i++) {
            JSONObject fare = fares.getJSONObject(i);
            if (!fare.getString("origin").equals(origin) || !fare.getString("destination").equals(destination)) continue;
            if (families != null && families.length() > 0 && !contains(families, fare.getString("fareFamily"))) continue;
            double price = fare.getDouble("amount")
                    + fare.getJSONObject("weekdaySurcharge").optDouble(String.valueOf(day.getDayOfWeek().getValue()), 0);
            if (best == null || price < best.getDouble("price")) {
                best = new JSONObject().put("price", price).put("currency", fare.getString("currency"));
            }
        }
        return best;
    }

    private static boolean contains(JSONArray values, String value) {
        for (int i = 0; i < values.length(); i++) {
            if (values.optString(i).trim().equals(value)) return true;
        }
        return false;
    }
}
