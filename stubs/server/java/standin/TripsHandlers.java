// Stand-in for the airline site's trip transactions: the trip page of a booking (RetrievePNR, which
// hands the booking's trips to the app through the page's NativeBridge.sendTripData call), the
// booking's trips for the app's trip refresh (MRetrievePNR), a frequent flyer's bookings
// (MGetFFPNRsList), the pay page of a booking on hold (OnHoldModifyDispatcher), the services page
// (AddServices), the REFX trip page (/refx/trip) and the destination images (AirportImages,
// CityImages: image URLs of the airports listed in data/trips/images.json), from
// stubs/server/data/trips/bookings.json (the trip page and refresh also find the bookings made on the
// booking site, BookingHandlers); and the airline API (dapi) that the app's SDK calls:
// client-credentials token, order retrieval and a frequent flyer's order previews, the orders built
// from the same bookings (data/trips/api.json).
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
        server.on("/refx/trip", request -> refxTripPage(server, request));
        server.onTransaction("MGetFFPNRsList", request -> frequentFlyerTrips(server, request));
        server.onTransaction("MRetrievePNR", request -> tripList(server, request));
        server.onTransaction("OnHoldModifyDispatcher", request -> payPage(server, request));
        server.onTransaction("AddServices", request -> servicesPage(server, request));
        server.onTransaction("AirportImages", request -> images(server, request, false));
        server.onTransaction("CityImages", request -> images(server, request, true));
        server.on("/images/", request -> {
            byte[] image = server.file("trips/images/" + request.path.substring("/images/".length()));
            return image == null ? StandInServer.Response.status(404, "{\"error\":\"no such image\"}") : StandInServer.Response.bytes("image/png", image);
        });
        server.on("/merciClientWS/api/mobile/registerCemUser", TripsHandlers::registerTracking);
        server.on("/merciClientWS/api/mobile/updateTracking", TripsHandlers::updateTracking);
        server.on("/auth/token", request -> token(server, request));
        server.on("/purchase/orders/retrieve", request -> authorized(server, request, () -> order(server, request)));
        server.on("/purchase/order-previews", request -> authorized(server, request, () -> orderPreviews(server, request)));
    }

    /** The bookings each device profile tracks (push notifications of trip changes). */
    private static final java.util.Map<String, java.util.Set<String>> TRACKED = new java.util.concurrent.ConcurrentHashMap<>();

    /** A device registers (deviceID, appName) with its bookings (trackPNR: [{id, lname, fname}]). */
    private static StandInServer.Response registerTracking(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.body);
        String profile = "CEM-" + Integer.toHexString((body.optString("deviceID") + body.optString("appName") + body.optString("packageID")).hashCode());
        java.util.Set<String> tracked = TRACKED.computeIfAbsent(profile, p -> new java.util.TreeSet<>());
        track(tracked, body.optJSONArray("trackPNR"), "ADD");
        return StandInServer.Response.json(new JSONObject().put("profileID", profile).put("trackPNR", new JSONArray(tracked)).toString());
    }

    /**
     * A registered profile adds bookings (operation ADD) or, after the app deleted one, sends the
     * bookings it still keeps (operation DELETE): the others are no longer tracked.
     */
    private static StandInServer.Response updateTracking(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.body);
        java.util.Set<String> tracked = TRACKED.get(body.optString("profileID"));
        if (tracked == null) return StandInServer.Response.status(404, "{\"error\":\"unknown profile\"}");
        track(tracked, body.optJSONArray("trackPNR"), body.optString("operation"));
        return StandInServer.Response.json(new JSONObject().put("profileID", body.optString("profileID")).put("trackPNR", new JSONArray(tracked)).toString());
    }

    private static void track(java.util.Set<String> tracked, JSONArray bookings, String operation) throws Exception {
        for (int i = 0; bookings != null && i < bookings.length(); i++) {
            String id = bookings.getJSONObject(i).optString("id");
            if (!"DELETE".equals(operation)) tracked.add(id);
        }
        if ("DELETE".equals(operation)) {
            java.util.Set<String> kept = new java.util.HashSet<>();
            for (int i = 0; bookings != null && i < bookings.length(); i++) kept.add(bookings.getJSONObject(i).optString("id"));
            tracked.retainAll(kept);
        }
    }

    /** The bookings a profile tracks (for the tests). */
    public static java.util.Set<String> tracked(String profile) {
        return TRACKED.getOrDefault(profile, java.util.Collections.emptySet());
    }

    private interface Answer {
        StandInServer.Response get() throws Exception;
    }

    /** A token for a known client (client_id, client_secret): the client id signed with its secret. */
    private static StandInServer.Response token(StandInServer server, StandInServer.Request request) throws Exception {
        // Only client_id and client_secret are read here, so a missing or unknown grant_type is
        // accepted, which a standard OAuth 2.0 token endpoint would refuse.
        String secret = new JSONObject(server.data("trips/api.json")).getJSONObject("clients").optString(String.valueOf(request.param("client_id")), null);
        if (secret == null || !secret.equals(request.param("client_secret"))) return StandInServer.Response.status(401, "{\"error\":\"invalid_client\"}");
        // The reply holds only access_token, unlike an OAuth 2.0 token endpoint, which must also
        // give token_type. The token is a hash of client and secret, so a client gets the same
        // token on every call and it never expires.
        return StandInServer.Response.json(new JSONObject().put("access_token", tokenOf(request.param("client_id"), secret)).toString());
    }

    private static String tokenOf(String client, String secret) {
        return Integer.toHexString((client + ":" + secret).hashCode());
    }

    /** The API's calls need a token the server gave out. */
    private static StandInServer.Response authorized(StandInServer server, StandInServer.Request request, Answer answer) throws Exception {
        JSONObject clients = new JSONObject(server.data("trips/api.json")).getJSONObject("clients");
        for (Iterator<String> ids = clients.keys(); ids.hasNext(); ) {
            String id = ids.next();
            // The header must equal "Bearer <token>" exactly, so a lowercase "bearer" is refused
            // here, although HTTP authentication schemes are case-insensitive.
            if (("Bearer " + tokenOf(id, clients.getString(id))).equals(request.header("Authorization"))) return answer.get();
        }
        return StandInServer.Response.status(401, "{\"error\":\"unauthorized\"}");
    }

    /** The order of a booking (orderId, lastName) with the dictionaries its ids point into. */
    private static StandInServer.Response order(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject asked = new JSONObject(request.body);
        String reference = asked.optString("orderId");
        JSONObject booking = new JSONObject(server.data("trips/bookings.json")).optJSONObject(reference);
        if (booking == null || !booking.getString("lastName").equalsIgnoreCase(asked.optString("lastName"))) {
            return StandInServer.Response.status(404, "{\"errors\":[{\"code\":\"404\",\"title\":\"ORDER NOT FOUND\"}]}");
        }
        JSONObject api = new JSONObject(server.data("trips/api.json"));
        JSONObject currency = api.getJSONObject("currency");
        JSONObject flights = new JSONObject();
        JSONObject locations = new JSONObject();
        JSONArray bounds = new JSONArray();
        JSONArray legs = booking.getJSONArray("bounds");
        for (int i = 0; i < legs.length(); i++) {
            JSONObject b = legs.getJSONObject(i);
            long seconds = java.time.Duration.between(Instant.parse(b.getString("departure")), Instant.parse(b.getString("arrival"))).getSeconds();
            String id = "F" + (i + 1);
            flights.put(id, new JSONObject().put("marketingAirlineCode", b.getString("airline")).put("marketingFlightNumber", b.getString("flight"))
                    .put("aircraftCode", "320").put("duration", seconds)
                    .put("departure", new JSONObject().put("locationCode", b.getString("from")).put("dateTime", b.getString("departure")))
                    .put("arrival", new JSONObject().put("locationCode", b.getString("to")).put("dateTime", b.getString("arrival"))));
            locations.put(b.getString("from"), location(api, b.getString("from"), b.getString("fromCity")));
            locations.put(b.getString("to"), location(api, b.getString("to"), b.getString("toCity")));
            bounds.put(new JSONObject().put("airBoundId", String.valueOf(i + 1)).put("originLocationCode", b.getString("from"))
                    .put("destinationLocationCode", b.getString("to")).put("duration", seconds)
                    .put("flights", new JSONArray().put(new JSONObject().put("id", id).put("cabin", "eco").put("connectionTime", 0))));
        }
        JSONObject data = new JSONObject().put("id", reference).put("creationDateTime", "2030-01-15T10:00:00")
                .put("travelers", new JSONArray().put(traveler(booking)))
                .put("travelDocuments", new JSONArray().put(new JSONObject().put("id", booking.getString("eTicket")).put("documentType", "eticket")))
                .put("air", new JSONObject().put("bounds", bounds).put("prices", new JSONObject().put("totalPrices", new JSONArray()
                        .put(new JSONObject().put("total", new JSONObject().put("value", booking.getLong("price")).put("currencyCode", currency.getString("code")))))));
        JSONObject dictionaries = new JSONObject().put("flight", flights).put("location", locations)
                .put("airline", api.getJSONObject("airlines")).put("aircraft", api.getJSONObject("aircraft"))
                .put("currency", new JSONObject().put(currency.getString("code"), new JSONObject().put("name", currency.getString("code")).put("decimalPlaces", currency.getInt("decimalPlaces"))));
        return StandInServer.Response.json(new JSONObject().put("data", data).put("dictionaries", dictionaries).toString());
    }

    /** The bookings of a frequent flyer (frequentFlyerCardNumber, lastName) as order previews. */
    private static StandInServer.Response orderPreviews(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject asked = new JSONObject(request.body);
        JSONObject bookings = new JSONObject(server.data("trips/bookings.json"));
        JSONArray previews = new JSONArray();
        for (Iterator<String> refs = bookings.keys(); refs.hasNext(); ) {
            String reference = refs.next();
            JSONObject booking = bookings.getJSONObject(reference);
            if (booking.optString("ffNumber").equals(asked.optString("frequentFlyerCardNumber"))
                    && booking.getString("lastName").equalsIgnoreCase(asked.optString("lastName"))) {
                previews.put(new JSONObject().put("id", reference).put("travelers", new JSONArray().put(traveler(booking))));
            }
        }
        return StandInServer.Response.json(new JSONObject().put("data", previews).toString());
    }

    private static JSONObject traveler(JSONObject booking) throws Exception {
        return new JSONObject().put("names", new JSONArray().put(new JSONObject().put("firstName", booking.getString("firstName"))
                .put("lastName", booking.getString("lastName")).put("isPreferred", true)));
    }

    private static JSONObject location(JSONObject api, String code, String city) throws Exception {
        return new JSONObject().put("cityCode", code).put("cityName", city).put("airportName", city + " " + code)
                .put("countryCode", api.getJSONObject("countries").optString(code));
    }

    /** The booking asked for by REC_LOC and DIRECT_RETRIEVE_LASTNAME, or null. */
    private static JSONObject booking(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject booking = new JSONObject(server.data("trips/bookings.json")).optJSONObject(String.valueOf(request.param("REC_LOC")));
        return booking != null && booking.getString("lastName").equalsIgnoreCase(String.valueOf(request.param("DIRECT_RETRIEVE_LASTNAME"))) ? booking : null;
    }

    private static StandInServer.Response page(String body) {
        return new StandInServer.Response(200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    /** The pay page of a booking on hold: its price and the time the hold ends; a paid booking says so. */
    private static StandInServer.Response payPage(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject booking = booking(server, request);
        if (booking == null) return page("<p>Booking not found</p>");
        if (!booking.has("holdUntil")) return page("<p>Booking " + request.param("REC_LOC") + " is paid</p>");
        JSONObject currency = new JSONObject(server.data("trips/api.json")).getJSONObject("currency");
        String amount = java.math.BigDecimal.valueOf(booking.getLong("price"), currency.getInt("decimalPlaces")).toPlainString();
        return page("<h1>Pay " + request.param("REC_LOC") + "</h1><p>" + amount + " " + currency.getString("code")
                + "</p><p>Held until " + booking.getString("holdUntil") + "</p>");
    }

    /** The services the booking can still add, one line a flight. */
    private static StandInServer.Response servicesPage(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject booking = booking(server, request);
        if (booking == null) return page("<p>Booking not found</p>");
        StringBuilder lines = new StringBuilder();
        JSONArray services = booking.optJSONArray("services");
        for (int i = 0; services != null && i < booking.getJSONArray("bounds").length(); i++) {
            JSONObject b = booking.getJSONArray("bounds").getJSONObject(i);
            lines.append("<li>").append(b.getString("airline")).append(b.getString("flight")).append(": ")
                    .append(services.join(", ").replace("\"", "")).append("</li>");
        }
        return page("<h1>Services " + request.param("REC_LOC") + "</h1>" + (lines.length() == 0 ? "<p>No services</p>" : "<ul>" + lines + "</ul>"));
    }

    /**
     * The images of the asked keys (IMAGE_KEYS: airport codes, or DEP###ARR routes for city
     * images, whose destination names the image): an airport with an image in data/trips/images.json
     * gets its URLs, the others the default image.
     */
    private static StandInServer.Response images(StandInServer server, StandInServer.Request request, boolean byRoute) throws Exception {
        JSONObject known = new JSONObject(server.data("trips/images.json"));
        JSONObject images = new JSONObject();
        for (String key : String.valueOf(request.param("IMAGE_KEYS")).split(",")) {
            if (key.isEmpty()) continue;
            String airport = key.substring(key.indexOf("###") < 0 ? 0 : key.indexOf("###") + 3).toUpperCase(Locale.ROOT);
            String file = known.optString(airport, null);
            JSONObject entry = new JSONObject().put("default", file == null);
            if (file != null) entry.put("urls", new JSONObject().put("900x600", new JSONArray().put(server.baseUrl() + "/images/" + file)));
            images.put(byRoute && !key.contains("###") ? key + "###" + key : key, entry);
        }
        JSONObject found = new JSONObject().put("requestParam", new JSONObject().put("images", images));
        return StandInServer.Response.json(new JSONObject().put("data", new JSONObject().put("booking",
                new JSONObject().put(byRoute ? "images" : "cityimg", found))).toString());
    }

    /** The reference of the booking asked for by REC_LOC or E_TICKET_NUMBER and DIRECT_RETRIEVE_LASTNAME, or null. */
    private static String retrieved(JSONObject bookings, StandInServer.Request request) throws Exception {
        String ticket = request.param("E_TICKET_NUMBER");
        String reference = ticket != null ? byTicket(bookings, ticket) : String.valueOf(request.param("REC_LOC"));
        JSONObject booking = reference == null ? null : bookings.optJSONObject(reference);
        return booking != null && booking.getString("lastName").equalsIgnoreCase(String.valueOf(request.param("DIRECT_RETRIEVE_LASTNAME"))) ? reference : null;
    }

    /** The bookings of the data file and those made on the booking site since the start. */
    private static JSONObject bookings(StandInServer server) throws Exception {
        JSONObject bookings = new JSONObject(server.data("trips/bookings.json"));
        for (java.util.Map.Entry<String, JSONObject> made : BookingHandlers.BOOKED.entrySet()) bookings.put(made.getKey(), made.getValue());
        return bookings;
    }

    /** The trip request API (the app's trip refresh): the booking's trips, or an error status. */
    private static StandInServer.Response tripList(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject bookings = bookings(server);
        String reference = retrieved(bookings, request);
        if (reference == null) return StandInServer.Response.status(404, "{\"error\":\"booking not found\"}");
        return StandInServer.Response.json(trips(reference, bookings.getJSONObject(reference)).toString());
    }

    /** The trip page: the booking's trips for the app, or the site's "not found" text. */
    private static StandInServer.Response tripPage(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject bookings = bookings(server);
        String reference = retrieved(bookings, request);
        JSONObject booking = reference == null ? null : bookings.getJSONObject(reference);
        String body;
        if (booking == null) {
            body = "<p>Booking not found</p>";
        } else {
            String trips = new JSONObject().put(reference, trips(reference, booking)).toString();
            body = "<h1>Trip " + reference + "</h1><script>NativeBridge.sendTripData(" + JSONObject.quote(trips) + ")</script>";
            if (booking.has("boardingPasses")) {
                body += "<script>NativeBridge.sendMBPData(" + JSONObject.quote(boardingPasses(reference, booking).toString()) + ")</script>";
            }
        }
        return new StandInServer.Response(200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    /** The REFX trip page of a booking (recLoc, lastName): it hands the booking's first trip to the app as the page's trip (pageTripData). */
    private static StandInServer.Response refxTripPage(StandInServer server, StandInServer.Request request) throws Exception {
        String reference = String.valueOf(request.param("recLoc"));
        JSONObject booking = new JSONObject(server.data("trips/bookings.json")).optJSONObject(reference);
        if (booking == null || !booking.getString("lastName").equalsIgnoreCase(String.valueOf(request.param("lastName")))) return page("<p>Booking not found</p>");
        String trip = new JSONObject().put("pageTripData", trips(reference, booking).getJSONObject(0).put("id", reference)).toString();
        return page("<h1>Trip " + reference + "</h1><script>NativeBridge.sendTripData(" + JSONObject.quote(trip) + ")</script>");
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

    /** A checked-in booking's boarding passes, one flight each, in the fields the app's pass reads. */
    private static JSONArray boardingPasses(String reference, JSONObject booking) throws Exception {
        DateTimeFormatter local = DateTimeFormatter.ofPattern("ddMMMyyyy HHmm", Locale.ENGLISH).withZone(ZoneOffset.UTC);
        DateTimeFormatter iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
        JSONArray flights = new JSONArray();
        JSONArray passes = booking.getJSONArray("boardingPasses");
        for (int i = 0; i < passes.length(); i++) {
            JSONObject pass = passes.getJSONObject(i);
            JSONObject b = booking.getJSONArray("bounds").getJSONObject(pass.getInt("bound"));
            String departure = local.format(Instant.parse(b.getString("departure")));
            JSONObject passenger = new JSONObject().put("id", reference + "-1").put("segment", String.valueOf(pass.getInt("bound") + 1))
                    .put("pnr", reference).put("flightCode", b.getString("flight") + b.getString("airline"))
                    .put("firstName", booking.getString("firstName")).put("lastName", booking.getString("lastName"))
                    .put("eTicketNumber", booking.getString("eTicket")).put("frequentFlyerNumber", booking.optString("ffNumber"))
                    .put("flightNumber", b.getString("airline") + b.getString("flight")).put("operatingAirlineCode", b.getString("airline"))
                    .put("srcCity", b.getString("fromCity")).put("srcAirport", b.getString("from")).put("depCode", b.getString("from"))
                    .put("destCity", b.getString("toCity")).put("destAirport", b.getString("to")).put("arrCode", b.getString("to"))
                    .put("departureDate", departure).put("arrivalTime", iso.format(Instant.parse(b.getString("arrival"))))
                    .put("seat", pass.getString("seat")).put("gate", pass.getString("gate")).put("terminal", pass.getString("terminal"))
                    .put("sequenceNumber", pass.getString("sequence")).put("boardingGroup", pass.getString("boardingGroup"))
                    .put("cabinClass", pass.getString("cabin")).put("barcode", pass.getString("barcode"))
                    .put("bridaViaId", pass.opt("bridaViaId")); // the bag tag's id of a pass whose bags the DCS knows
            flights.put(new JSONObject().put("flightCode", b.getString("flight") + b.getString("airline")).put("departureDate", departure)
                    .put("passengers", new JSONArray().put(passenger)));
        }
        return flights;
    }

    /** One trip a bound, in the fields the app stores (its TripObject and TripSegment names). */
    static JSONArray trips(String reference, JSONObject booking) throws Exception {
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
                    .put("isRTReturnBound", i == 1).put("segmentsLeftCount", 0)
                    .put("onHold", booking.has("holdUntil")).put("addServiceEnabled", booking.has("services"))
                    .put("checkInOpen", b.optBoolean("checkInOpen"))
                    // the moment check-in opens (the app counts down to it), some hours before departure
                    .put("checkInOpenCounter", b.has("checkInOpensHoursBefore") ? departure.minusSeconds(3600 * b.getLong("checkInOpensHoursBefore")).toEpochMilli() : 0));
            if (booking.has("holdUntil")) trips.getJSONObject(i).put("bookingDate", Instant.parse(booking.getString("holdUntil")).toEpochMilli());
        }
        return trips;
    }
}
