// Stand-in for the airline site's trip transactions: the trip page of a booking (RetrievePNR, which
// hands the booking's trips to the app through the page's NativeBridge.sendTripData call) and a
// frequent flyer's bookings (MGetFFPNRsList), from stubs/server/data/trips/bookings.json.
package standin;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

/** The bookings, found by reference or e-ticket and last name, or by frequent-flyer number. */
public final class TripsHandlers {
    private TripsHandlers() {}

    public static void register(StandInServer server) {
        server.onTransaction("RetrievePNR", request -> tripPage(server, request));
        server.onTransaction("MGetFFPNRsList", request -> frequentFlyerTrips(server, request));
    }

    /** The trip page: the booking's trips for the app, or the site's "not found" text. */
    private static StandInServer.Response tripPage(StandInServer server, StandInServer.Request request) throws Exception {
        String lastName = String.valueOf(request.param("DIRECT_RETRIEVE_LASTNAME"));
        String ticket = request.param("E_TICKET_NUMBER");
        JSONObject bookings = new JSONObject(server.data("trips/bookings.json"));
        String reference = ticket != null ? byTicket(bookings, ticket) : String.valueOf(request.param("REC_LOC"));
        JSONObject booking = reference == null ? null : bookings.optJSONObject(reference);
        String body;
        if (booking == null || !booking.getString("lastName").equalsIgnoreCase(lastName)) {
            body = "<p>Booking not found</p>";
        } else {
            String trips = new JSONObject().put(reference, trips(reference, booking)).toString();
            body = "<h1>Trip " + reference + "</h1><script>NativeBridge.sendTripData(" + JSONObject.quote(trips) + ")</script>";
        }
        return new StandInServer.Response(200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    /** The member's bookings (ACCOUNT_NUMBER_0, LAST_NAME), one array of trips a booking. */
    private static StandInServer.Response frequentFlyerTrips(StandInServer server, StandInServer.Request request) throws Exception {
        String number = String.valueOf(request.param("ACCOUNT_NUMBER_0"));
        String lastName = String.valueOf(request.param("LAST_NAME"));
        JSONObject bookings = new JSONObject(server.data("trips/bookings.json"));
        JSONArray list = new JSONArray();
        for (Iterator<String> refs = bookings.keys(); refs.hasNext(); ) {
            String reference = refs.next();
            JSONObject booking = bookings.getJSONObject(reference);
            if (booking.optString("ffNumber").equals(number) && booking.getString("lastName").equalsIgnoreCase(lastName)) {
                list.put(trips(reference, booking));
            }
        }
        JSONObject reply = new JSONObject().put("data", new JSONObject().put("booking", new JSONObject()
                .put("mytrips", new JSONObject().put("requestParam", new JSONObject().put("newTripList", list)))));
        return StandInServer.Response.json(reply.toString());
    }

    private static String byTicket(JSONObject bookings, String ticket) throws Exception {
        for (Iterator<String> refs = bookings.keys(); refs.hasNext(); ) {
            String reference = refs.next();
            if (bookings.getJSONObject(reference).optString("eTicket").equals(ticket)) return reference;
        }
        return null;
    }

    /** One trip a bound, in the fields the app stores (its TripObject and TripSegment names). */
    private static JSONArray trips(String reference, JSONObject booking) throws Exception {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH).withZone(ZoneOffset.UTC);
        JSONArray bounds = booking.getJSONArray("bounds");
        JSONArray trips = new JSONArray();
        for (int i = 0; i < bounds.length(); i++) {
            JSONObject b = bounds.getJSONObject(i);
            Instant departure = Instant.parse(b.getString("departure"));
            Instant arrival = Instant.parse(b.getString("arrival"));
            JSONObject segment = new JSONObject().put("legIndex", i).put("flightNumber", b.getString("flight"))
                    .put("airlineCode", b.getString("airline")).put("cabinClass", b.getString("cabin"))
                    .put("departureAirportCode", b.getString("from")).put("departureCityName", b.getString("fromCity"))
                    .put("arrivalAirportCode", b.getString("to")).put("arrivalCityName", b.getString("toCity"))
                    .put("departureDateTimeGMT", departure.toEpochMilli()).put("departureDateTime", departure.toEpochMilli())
                    .put("arrivalDateTimeGMT", arrival.toEpochMilli()).put("arrivalDateTime", arrival.toEpochMilli())
                    .put("segmentType", "AIR");
            trips.put(new JSONObject().put("bookingRef", reference).put("lastName", booking.getString("lastName"))
                    .put("firstName", booking.getString("firstName")).put("eTicketNumber", booking.getString("eTicket"))
                    .put("depAirportIATA", b.getString("from")).put("arrAirportIATA", b.getString("to"))
                    .put("depCity", b.getString("fromCity")).put("arrCity", b.getString("toCity"))
                    .put("depCityIATA", b.getString("from")).put("arrCityIATA", b.getString("to"))
                    .put("bLoc", b.getString("fromCity") + " (" + b.getString("from") + ")")
                    .put("eLoc", b.getString("toCity") + " (" + b.getString("to") + ")")
                    .put("travelDates", day.format(departure)).put("departureDate", day.format(departure))
                    .put("arrivalDate", day.format(arrival)).put("time", departure.toEpochMilli())
                    .put("pastTrip", arrival.isBefore(Instant.now())).put("cabinClass", b.getString("cabin"))
                    .put("tripType", bounds.length() == 2 ? "R" : "O").put("numberOfTravellers", "1")
                    .put("flights", new JSONArray().put(b.getString("flight") + b.getString("airline")))
                    .put("segments", new JSONArray().put(segment)).put("watchData", new JSONArray().put(segment))
                    .put("isRTReturnBound", i == 1));
        }
        return trips;
    }
}
