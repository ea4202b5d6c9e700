// Stand-in for the airline's chat service (the page the app's "Chat" button opens in its web view),
// which can't be had here: a plain chat whose page offers the routes of the fare table
// (stubs/server/data/search/fares.json) as replies; a reply's page hands that route and its next
// days with a flight in the schedule (data/start/flights.json) to the app's bridge as the chat
// service does (chatbotDataTransfer("ABSearchFlight", ...)).
package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** The chat page and its replies. */
public final class ChatHandlers {
    /** The days ahead in which the chat looks for a route's next flight. */
    private static final int DAYS_AHEAD = 30;

    private ChatHandlers() {}

    public static void register(StandInServer server) {
        server.on("/chatbot", request -> chat(server, request));
    }

    private static StandInServer.Response page(String body) {
        return new StandInServer.Response(200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    /** Without a reply, the greeting with a reply for each route of the fare table; with one, that route's search. */
    private static StandInServer.Response chat(StandInServer server, StandInServer.Request request) throws Exception {
        JSONArray fares = new JSONObject(server.data("search/fares.json")).getJSONArray("fares");
        String origin = request.param("origin");
        String destination = request.param("destination");
        if (origin == null || destination == null) {
            Set<String> routes = new LinkedHashSet<>();
            for (int i = 0; i < fares.length(); i++) routes.add(fares.getJSONObject(i).getString("origin") + "-" + fares.getJSONObject(i).getString("destination"));
            StringBuilder replies = new StringBuilder();
            for (String route : routes) {
                String[] ends = route.split("-");
                replies.append("<li><a href=\"/chatbot?origin=").append(URLEncoder.encode(ends[0], StandardCharsets.UTF_8))
                        .append("&destination=").append(URLEncoder.encode(ends[1], StandardCharsets.UTF_8)).append("\">")
                        .append(BookingHandlers.name(server, ends[0])).append(" - ").append(BookingHandlers.name(server, ends[1])).append("</a></li>");
            }
            return page("<h1>Chat</h1><p>Hello! Where would you like to fly?</p><ul>" + replies + "</ul>");
        }
        String route = BookingHandlers.name(server, origin) + " - " + BookingHandlers.name(server, destination);
        LocalDate out = next(server, origin, destination, LocalDate.now().plusDays(1));
        if (out == null) return page("<p>" + route + "</p><p>Sorry, there is no flight on this route in the next days.</p>");
        // the way back a week later, where the fare table has the route back
        LocalDate back = null;
        for (int i = 0; i < fares.length(); i++) {
            if (fares.getJSONObject(i).getString("origin").equals(destination) && fares.getJSONObject(i).getString("destination").equals(origin)) {
                back = next(server, destination, origin, out.plusDays(7));
            }
        }
        String cabin = "";
        JSONObject families = new JSONObject(server.data("search/fares.json")).getJSONObject("families");
        double cheapest = Double.MAX_VALUE;
        for (int i = 0; i < fares.length(); i++) {
            JSONObject fare = fares.getJSONObject(i);
            if (fare.getString("origin").equals(origin) && fare.getString("destination").equals(destination) && fare.getDouble("amount") < cheapest) {
                cheapest = fare.getDouble("amount");
                cabin = families.getJSONObject(fare.getString("fareFamily")).getString("cabin");
            }
        }
        JSONObject search = new JSONObject().put("origin", origin).put("destination", destination).put("departure_date", out.toString())
                .put("adults", "1").put("commercial_fare_family", cabin);
        if (back != null) search.put("return_date", back.toString());
        else search.put("trip_type", "O");
        return page("<p>" + route + "</p><p>Searching flights on " + out + (back != null ? ", back on " + back : "") + "</p>"
                + "<script>NativeBridge.chatbotDataTransfer(\"ABSearchFlight\", " + JSONObject.quote(search.toString()) + ")</script>");
    }

    /** The first day from [from] on which the schedule has a flight on the route, or null within DAYS_AHEAD. */
    private static LocalDate next(StandInServer server, String origin, String destination, LocalDate from) throws Exception {
        for (int i = 0; i < DAYS_AHEAD; i++) {
            if (!BookingHandlers.flights(server, origin, destination, from.plusDays(i)).isEmpty()) return from.plusDays(i);
        }
        return null;
    }
}
