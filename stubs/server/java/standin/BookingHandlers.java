// Stand-in for the airline's booking site (the pages the app opens in its web view from the search
// and timetable forms): the availability page of a search (FlexPricerAvailability, and the
// multi-city AirComplexAvailability / FlexPricerComplexItineraryAvailability), computed from the
// posted form (each leg's route and day, passengers, cabin or fare families) out of the schedule
// (stubs/server/data/start/flights.json) and the fare table (data/search/fares.json), in miles when
// the form asks for the miles mode; each fare is a
// link that picks it, and the last leg's pick books the flights: the confirmation page hands the trip
// and its header (page id CONF) to the app's bridge, as the site's pages do. The timetable page
// (ScheduleSearch) lists the schedule's flights of the route on the asked days.
package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONObject;

/** The booking site's availability, confirmation and timetable pages. */
public final class BookingHandlers {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.ENGLISH);
    /** The bookings made here, by reference (the trip page and the trip refresh find them too). */
    static final Map<String, JSONObject> BOOKED = new java.util.concurrent.ConcurrentHashMap<>();

    private BookingHandlers() {}

    public static void register(StandInServer server) {
        for (String name : new String[] {"FlexPricerAvailability", "AirComplexAvailability", "FlexPricerComplexItineraryAvailability"}) {
            server.onTransaction(name, request -> availability(server, request));
        }
        server.onTransaction("ScheduleSearch", request -> timetable(server, request));
    }

    /** One flight of the schedule on a day. */
    static final class Flight {
        final String number;
        final JSONObject schedule;
        final LocalDateTime departure;
        final LocalDateTime arrival;

        Flight(String number, JSONObject schedule, LocalDate day) throws Exception {
            this.number = number;
            this.schedule = schedule;
            LocalTime departs = LocalTime.parse(schedule.getString("departs"));
            LocalTime arrives = LocalTime.parse(schedule.getString("arrives"));
            departure = day.atTime(departs);
            // an arrival time before the departure time is on the next day
            arrival = (arrives.isBefore(departs) ? day.plusDays(1) : day).atTime(arrives);
        }

        String line() throws Exception {
            return number + " " + schedule.getString("from") + " " + schedule.getString("departs") + " - "
                    + schedule.getString("to") + " " + schedule.getString("arrives");
        }
    }

    /** The schedule's flights from [from] to [to] that fly on [day] (ISO weekdays in "days"), earliest first. */
    static List<Flight> flights(StandInServer server, String from, String to, LocalDate day) throws Exception {
        JSONObject schedule = new JSONObject(server.data("start/flights.json"));
        List<Flight> flights = new ArrayList<>();
        for (Iterator<String> numbers = schedule.keys(); numbers.hasNext(); ) {
            String number = numbers.next();
            JSONObject flight = schedule.getJSONObject(number);
            if (flight.getString("from").equals(from) && flight.getString("to").equals(to)
                    && flight.getString("days").contains(String.valueOf(day.getDayOfWeek().getValue()))) {
                flights.add(new Flight(number, flight, day));
            }
        }
        flights.sort((a, b) -> a.departure.compareTo(b.departure));
        return flights;
    }

    /** The day of a form date (yyyyMMdd, with or without its time). */
    private static LocalDate day(String date) {
        return LocalDate.parse(date.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The request's query and form, in order. */
    private static Map<String, String> form(StandInServer.Request request) {
        Map<String, String> form = new LinkedHashMap<>(StandInServer.parse(request.body));
        form.putAll(request.query);
        return form;
    }

    private static String query(Map<String, String> form) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
        }
        return query.toString();
    }

    /** The number of legs of the form (B_LOCATION_1, B_LOCATION_2, ...; a one-way trip has one). */
    private static int legs(Map<String, String> form) {
        int legs = 0;
        while (form.containsKey("B_LOCATION_" + (legs + 1))) legs++;
        return "O".equals(form.get("TRIP_TYPE")) ? Math.min(legs, 1) : legs;
    }

    /** The passengers' types: one TRAVELLER_TYPE_n each, and an infant for each HAS_INFANT_n. */
    private static List<String> passengers(Map<String, String> form) {
        List<String> types = new ArrayList<>();
        for (int i = 1; form.containsKey("TRAVELLER_TYPE_" + i); i++) types.add(form.get("TRAVELLER_TYPE_" + i));
        for (int i = 1; "TRUE".equals(form.get("HAS_INFANT_" + i)); i++) types.add("INF");
        return types;
    }

    /** The fare families asked for: COMMERCIAL_FARE_FAMILY_n, else those of the CABIN. */
    private static List<String> families(JSONObject table, Map<String, String> form) throws Exception {
        List<String> families = new ArrayList<>();
        for (int i = 1; form.containsKey("COMMERCIAL_FARE_FAMILY_" + i); i++) {
            if (!form.get("COMMERCIAL_FARE_FAMILY_" + i).isEmpty()) families.add(form.get("COMMERCIAL_FARE_FAMILY_" + i));
        }
        if (families.isEmpty()) {
            JSONObject all = table.getJSONObject("families");
            for (Iterator<String> codes = all.keys(); codes.hasNext(); ) {
                String code = codes.next();
                if (!form.containsKey("CABIN") || all.getJSONObject(code).getString("cabin").equals(form.get("CABIN"))) families.add(code);
            }
        }
        return families;
    }

    /** The fare of a family on the route for all [passengers] on [day] (amount plus the weekday's surcharge, times each type's share), or null. */
    private static JSONObject fare(JSONObject table, String family, String from, String to, LocalDate day, List<String> passengers) throws Exception {
        JSONArray fares = table.getJSONArray("fares");
        for (int i = 0; i < fares.length(); i++) {
            JSONObject fare = fares.getJSONObject(i);
            if (!fare.getString("origin").equals(from) || !fare.getString("destination").equals(to) || !fare.getString("fareFamily").equals(family)) continue;
            double each = fare.getDouble("amount") + fare.getJSONObject("weekdaySurcharge").optDouble(String.valueOf(day.getDayOfWeek().getValue()), 0);
            double total = 0;
            for (String type : passengers) total += each * table.getJSONObject("passengerShares").optDouble(type, 1);
            return new JSONObject().put("family", family).put("name", table.getJSONObject("families").getJSONObject(family).getString("name"))
                    .put("cabin", table.getJSONObject("families").getJSONObject(family).getString("cabin"))
                    .put("total", total).put("currency", fare.getString("currency"));
        }
        return null;
    }

    private static String price(JSONObject fare) throws Exception {
        if (fare.getString("currency").equals("miles")) return String.format(Locale.ROOT, "%.0f miles", fare.getDouble("total"));
        return fare.getString("currency") + " " + String.format(Locale.ROOT, "%.2f", fare.getDouble("total"));
    }

    /** [fare] as the form asks to pay it: in miles (SO_SITE_AWARD_CONVERTER_MODE=MILES) at the table's miles per currency unit, else as it is. */
    private static JSONObject paid(JSONObject table, Map<String, String> form, JSONObject fare) throws Exception {
        if (!"MILES".equals(form.get("SO_SITE_AWARD_CONVERTER_MODE"))) return fare;
        double rate = table.getJSONObject("milesPerUnit").getDouble(fare.getString("currency"));
        return new JSONObject(fare.toString()).put("currency", "miles").put("total", Math.round(fare.getDouble("total") * rate));
    }

    private static String count(List<String> passengers) {
        return passengers.size() + (passengers.size() == 1 ? " passenger" : " passengers");
    }

    /** The script with which a site page hands its header to the app's bridge. */
    private static String header(String title, String id) throws Exception {
        String header = new JSONObject().put("pageData", new JSONObject().put("header", new JSONObject().put("title", title).put("id", id))).toString();
        return "<script>NativeBridge.sendHeaderData(" + JSONObject.quote(header) + ", false)</script>";
    }

    private static StandInServer.Response page(String body) {
        return new StandInServer.Response(200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    /**
     * The flights of the first leg not picked yet (FLIGHT_n / FARE_n carry the picks), each with the
     * fares of the asked families for all passengers, each fare a link that picks it; once every
     * leg is picked, the booking.
     */
    private static StandInServer.Response availability(StandInServer server, StandInServer.Request request) throws Exception {
        Map<String, String> form = form(request);
        int legs = legs(form);
        int leg = 1;
        while (form.containsKey("FLIGHT_" + leg)) leg++;
        if (legs == 0) return page("<p>No flights asked for</p>");
        if (leg > legs) return book(server, form, legs);
        JSONObject table = new JSONObject(server.data("search/fares.json"));
        List<String> passengers = passengers(form);
        String from = form.get("B_LOCATION_" + leg);
        String to = form.get("E_LOCATION_" + leg);
        LocalDate day = day(form.get("B_DATE_" + leg));
        StringBuilder body = new StringBuilder("<h1>" + name(server, from) + " - " + name(server, to) + "</h1><p>"
                + (legs > 1 ? "Flight " + leg + " of " + legs + ", " : "") + DAY.format(day) + ", " + count(passengers) + "</p>");
        List<Flight> flights = flights(server, from, to, day);
        if (flights.isEmpty()) body.append("<p>No flights from ").append(from).append(" to ").append(to).append(" on this day</p>");
        body.append("<ul>");
        for (Flight flight : flights) {
            body.append("<li><p>").append(flight.line()).append("</p>");
            boolean offered = false;
            for (String family : families(table, form)) {
                JSONObject fare = fare(table, family, from, to, day, passengers);
                if (fare == null) continue;
                fare = paid(table, form, fare);
                Map<String, String> pick = new LinkedHashMap<>(form);
                pick.put("FLIGHT_" + leg, flight.number);
                pick.put("FARE_" + leg, family);
                body.append("<p><a href=\"").append(request.path).append('?').append(query(pick)).append("\">")
                        .append(flight.number).append(' ').append(fare.getString("name")).append("</a> ").append(price(fare)).append("</p>");
                offered = true;
            }
            if (!offered) body.append("<p>No fares</p>");
            body.append("</li>");
        }
        body.append("</ul>").append(header("Select your flight", "FPOW"));
        return page(body.toString());
    }

    /**
     * Books the picked flights: a new booking reference and e-ticket, the trip handed to the app's
     * bridge (sendTripData, the trip list's shape) and the confirmation's header (page id CONF).
     */
    private static StandInServer.Response book(StandInServer server, Map<String, String> form, int legs) throws Exception {
        JSONObject table = new JSONObject(server.data("search/fares.json"));
        JSONObject schedule = new JSONObject(server.data("start/flights.json"));
        List<String> passengers = passengers(form);
        String reference = "";
        for (int i = 0; i < 6; i++) reference += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(ThreadLocalRandom.current().nextInt(32));
        JSONArray bounds = new JSONArray();
        StringBuilder lines = new StringBuilder();
        double total = 0;
        String currency = "";
        for (int leg = 1; leg <= legs; leg++) {
            String number = form.get("FLIGHT_" + leg);
            LocalDate day = day(form.get("B_DATE_" + leg));
            JSONObject scheduled = schedule.optJSONObject(number);
            JSONObject fare = scheduled == null ? null
                    : fare(table, form.get("FARE_" + leg), scheduled.getString("from"), scheduled.getString("to"), day, passengers);
            if (fare == null) return page("<p>Flight " + number + " can't be booked</p>");
            fare = paid(table, form, fare);
            Flight flight = new Flight(number, scheduled, day);
            total += fare.getDouble("total");
            currency = fare.getString("currency");
            lines.append("<li>").append(flight.line()).append(", ").append(DAY.format(day)).append(", ").append(fare.getString("name")).append("</li>");
            bounds.put(new JSONObject().put("from", scheduled.getString("from")).put("fromCity", city(server, scheduled.getString("from")))
                    .put("to", scheduled.getString("to")).put("toCity", city(server, scheduled.getString("to")))
                    .put("airline", number.substring(0, 2)).put("flight", number.substring(2)).put("cabin", fare.getString("name"))
                    .put("departure", flight.departure.toInstant(ZoneOffset.UTC).toString())
                    .put("arrival", flight.arrival.toInstant(ZoneOffset.UTC).toString()));
        }
        JSONObject booking = new JSONObject().put("lastName", "TRAVELLER").put("firstName", "GUEST")
                .put("eTicket", "157" + String.format("%010d", ThreadLocalRandom.current().nextLong(10_000_000_000L))).put("bounds", bounds);
        BOOKED.put(reference, booking);
        String trips = new JSONObject().put(reference, TripsHandlers.trips(reference, booking)).toString();
        return page("<h1>Booking confirmed</h1><p>Booking reference " + reference + "</p><ul>" + lines + "</ul><p>" + count(passengers)
                + ", total " + price(new JSONObject().put("currency", currency).put("total", total)) + "</p>"
                + "<script>NativeBridge.sendTripData(" + JSONObject.quote(trips) + ")</script>" + header("Confirmation", "CONF"));
    }

    /** The timetable: the schedule's flights of the route on the day (and back on the return day of a round trip), or that there are none. */
    private static StandInServer.Response timetable(StandInServer server, StandInServer.Request request) throws Exception {
        Map<String, String> form = form(request);
        StringBuilder body = new StringBuilder("<h1>Timetable</h1>");
        String from = form.get("B_LOCATION_1");
        String to = form.get("E_LOCATION_1");
        for (int leg = 1; leg <= ("R".equals(form.get("TRIP_TYPE")) ? 2 : 1); leg++) {
            LocalDate day = day(form.get("B_DATE_" + leg));
            String origin = leg == 1 ? from : to;
            String destination = leg == 1 ? to : from;
            body.append("<h2>").append(origin).append(" - ").append(destination).append(", ").append(DAY.format(day)).append("</h2>");
            List<Flight> flights = flights(server, origin, destination, day);
            if (flights.isEmpty()) body.append("<p>No flights from ").append(origin).append(" to ").append(destination).append(" on this day</p>");
            body.append("<ul>");
            for (Flight flight : flights) body.append("<li>").append(flight.line()).append("</li>");
            body.append("</ul>");
        }
        return page(body.append(header("Timetable", "TIMETABLE")).toString());
    }

    /** An airport's field (name, city) from data/search/airports.json, else its code. */
    private static String airport(StandInServer server, String code, String field) throws Exception {
        JSONArray airports = new JSONObject(server.data("search/airports.json")).getJSONArray("airports");
        for (int i = 0; i < airports.length(); i++) {
            if (airports.getJSONObject(i).getString("code").equals(code)) return airports.getJSONObject(i).optString(field, code);
        }
        return code;
    }

    static String name(StandInServer server, String code) throws Exception {
        return airport(server, code, "name");
    }

    private static String city(StandInServer server, String code) throws Exception {
        return airport(server, code, "city");
    }
}
