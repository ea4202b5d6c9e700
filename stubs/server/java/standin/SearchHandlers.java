// Stand-in for the booking API's instant search (its token service and the inspiration calendar
// /shopping/air-calendars), answered from the fare table stubs/server/data/search/fares.json; for the
// nearby-airport service (/nearby-airports, from data/search/airports.json) and the home page's
// custom-card service (/home/custom-cards, from data/search/cards.json).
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
        server.on("/nearby-airports", request -> nearbyAirports(server, request));
        server.on("/home/custom-cards", request -> customCards(server, request));
    }

    /**
     * The airports within maxDistance metres (100 km when not given) of the given position, nearest
     * first, each with its great-circle distance in km.
     */
    private static StandInServer.Response nearbyAirports(StandInServer server, StandInServer.Request request) throws Exception {
        double latitude = Double.parseDouble(request.param("latitude"));
        double longitude = Double.parseDouble(request.param("longitude"));
        String maxDistance = request.param("maxDistance");
        double rangeKm = (maxDistance == null ? 100_000 : Double.parseDouble(maxDistance)) / 1000;
        JSONArray airports = new JSONObject(server.data("search/airports.json")).getJSONArray("airports");
        java.util.List<JSONObject> near = new java.util.ArrayList<>();
        for (int i = 0; i < airports.length(); i++) {
            JSONObject airport = airports.getJSONObject(i);
            double distance = distanceKm(latitude, longitude, airport.getDouble("latitude"), airport.getDouble("longitude"));
            if (distance <= rangeKm) {
                near.add(new JSONObject().put("code", airport.getString("code")).put("name", airport.getString("name"))
                        .put("distance", Math.round(distance * 10) / 10.0));
            }
        }
        near.sort(java.util.Comparator.comparingDouble(airport -> airport.optDouble("distance")));
        return StandInServer.Response.json(new JSONObject().put("airports", new JSONArray(near)).toString());
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The cards of the table for the asking platform, market and app version, each with its start
     * and end time (the table's days from today); the app itself leaves out those not running now.
     */
    private static StandInServer.Response customCards(StandInServer server, StandInServer.Request request) throws Exception {
        String platform = request.param("platform");
        String market = request.param("market");
        double version = Double.parseDouble(request.param("appVersion") == null ? "0" : request.param("appVersion"));
        long today = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        JSONArray table = new JSONObject(server.data("search/cards.json")).getJSONArray("cards");
        JSONArray cards = new JSONArray();
        for (int i = 0; i < table.length(); i++) {
            JSONObject card = table.getJSONObject(i);
            if (!contains(card.getJSONArray("platforms"), platform)) continue;
            if (market != null && !contains(card.getJSONArray("markets"), market)) continue;
            if (version < card.getDouble("minAppVersion")) continue;
            JSONObject answer = new JSONObject(card, new String[] {"name", "title", "description", "actionText", "action", "url"});
            cards.put(answer.put("startTime", today + card.getLong("fromDay") * 86_400_000L)
                    .put("endTime", today + (card.getLong("toDay") + 1) * 86_400_000L - 1));
        }
        return StandInServer.Response.json(new JSONObject().put("cards", cards).toString());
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
