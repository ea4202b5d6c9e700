// Stand-in for the airline site's app-launch and resource transactions (MAppLaunch,
// MGetMobileAppResourceAction on Override.action), answered from stubs/server/data/start/sites.json and, for the resources, the app's shipped data.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/** The transactions the app's start sends to the site: app launch (version check) and its resources. */
public final class StartHandlers {
    private StartHandlers() {}

    public static void register(StandInServer server) {
        server.onTransaction("MAppLaunch", request -> appLaunch(server, request));
        server.onTransaction("MGetMobileAppResourceAction", request -> resources(server, request));
        server.onTransaction("FlightStatusPopUp", request -> flightStatus(server, request));
        server.on("/checkin/", request -> checkin(server, request));
    }

    /** The site's check-in page (checkinWebUrl): the booking found by reference (pnr) and last name, with its passengers. */
    private static StandInServer.Response checkin(StandInServer server, StandInServer.Request request) throws Exception {
        String reference = String.valueOf(request.param("pnr"));
        String lastName = String.valueOf(request.param("lastName"));
        JSONObject booking = new JSONObject(server.data("start/checkin.json")).optJSONObject(reference);
        String body;
        if (booking == null || !booking.getString("lastName").equalsIgnoreCase(lastName)) {
            body = "<p>No booking " + reference + " for " + lastName + "</p>";
        } else {
            StringBuilder passengers = new StringBuilder();
            for (int i = 0; i < booking.getJSONArray("passengers").length(); i++) {
                passengers.append("<li>").append(booking.getJSONArray("passengers").getString(i)).append("</li>");
            }
            body = "<h1>Check-in " + reference + "</h1><p>" + booking.getString("flight") + " " + booking.getString("from")
                    + " - " + booking.getString("to") + "</p><ul>" + passengers + "</ul>";
        }
        return new StandInServer.Response(200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    /**
     * The flight-status page of a flight (AIRLINE_CODE, FLIGHT_NUMBER) on a day (B_DATE yyyyMMdd...):
     * its route and times from the schedule, its status on that day (on time unless listed).
     */
    private static StandInServer.Response flightStatus(StandInServer server, StandInServer.Request request) throws Exception {
        String flight = request.param("AIRLINE_CODE") + request.param("FLIGHT_NUMBER");
        String day = String.valueOf(request.param("B_DATE"));
        day = day.length() >= 8 ? day.substring(0, 8) : day;
        JSONObject schedule = new JSONObject(server.data("start/flights.json")).optJSONObject(flight);
        String body;
        if (schedule == null || !operates(schedule.getString("days"), day)) {
            body = "<p>No flight " + flight + " on " + day + "</p>";
        } else {
            body = "<h1>" + flight + "</h1><p>" + schedule.getString("from") + " " + schedule.getString("departs") + " - "
                    + schedule.getString("to") + " " + schedule.getString("arrives") + "</p><p>"
                    + schedule.getJSONObject("statuses").optString(day, "On time") + "</p>";
        }
        return new StandInServer.Response(200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    /** Whether a flight flying on [days] (ISO weekdays, "1" = Monday) flies on [day] (yyyyMMdd). */
    private static boolean operates(String days, String day) {
        try {
            java.time.LocalDate date = java.time.LocalDate.parse(day, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return days.contains(String.valueOf(date.getDayOfWeek().getValue()));
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
    }

    private static JSONObject site(StandInServer server, StandInServer.Request request) throws Exception {
        return new JSONObject(server.data("start/sites.json")).optJSONObject(String.valueOf(request.param("SITE")));
    }

    /** The latest version and its texts in the request's language; a version below the minimum must upgrade. */
    private static StandInServer.Response appLaunch(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject site = site(server, request);
        if (site == null) return StandInServer.Response.status(404, "{\"error\":\"unknown site\"}");
        JSONObject labels = labels(site, request);
        JSONObject resources = site.getJSONObject("resources");
        String resourceVersion = "PARAMETER=" + resources.getInt("PARAMETER") + "|GLOBAL=" + resources.getInt("GLOBAL")
                + "|LABEL=" + resources.getInt("LABEL");
        JSONObject applaunch = new JSONObject()
                .put("launchConfig", new JSONObject().put("storeLink", site.getString("storeLink"))
                        .put("upgradeMessage", labels.optString("tx_merciapps_upgrade_message")))
                .put("forceUpgradeInfo", new JSONObject().put("upgradeText", labels.optString("tx_merciapps_upgrade_text"))
                        .put("upgradeRequiredText", labels.optString("tx_merciapps_upgrade_required_text")))
                .put("versionInfo", new JSONObject().put("version", site.getString("latestVersion"))
                        .put("forceUpgrade", String.valueOf(site.optBoolean("forceUpgrade")))
                        .put("message", labels.optString("tx_merciapps_upgrade_message")))
                .put("appInfo", new JSONObject().put("platform", "ANDROID").put("latestVersion", site.getString("latestVersion")))
                .put("site", new JSONObject().put("siteCode", request.param("SITE")).put("resourceVersion", resourceVersion));
        JSONObject global = new JSONObject().put("requestParam",
                new JSONObject().put("baseParams", new JSONObject().put("staticSkin", site.getString("staticSkin"))));
        return StandInServer.Response.json(new JSONObject().put("data", new JSONObject()
                .put("globalData", new JSONObject().put("global", global))
                .put("booking", new JSONObject().put("applaunch", applaunch))).toString());
    }

    /** The site's parameters or its labels in the request's language (resType parameters / labels). */
    private static StandInServer.Response resources(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject site = site(server, request);
        if (site == null) return StandInServer.Response.status(404, "{\"error\":\"unknown site\"}");
        JSONObject mindexa = new JSONObject();
        String type = String.valueOf(request.param("resType"));
        if (type.equals("parameters")) mindexa.put("siteParam", served(server, request, "siteParams", site.getJSONObject("siteParam")));
        else if (type.equals("labels")) mindexa.put("labels", served(server, request, "labels", labels(site, request)));
        else if (type.equals("globalList")) return ServicesHandlers.airports(server, request);
        else return StandInServer.Response.status(404, "{\"error\":\"no resources of type " + type + "\"}");
        return StandInServer.Response.json(new JSONObject().put("data",
                new JSONObject().put("booking", new JSONObject().put("mindexa", mindexa))).toString());
    }

    /**
     * The site serves the whole set of a section that the app ships for the request's language
     * (www/custom/json/<LANGUAGE>_appdata.json, GB when there is none), with the site's own entries
     * of sites.json on top: the app stores what it fetches in place of the shipped set.
     */
    private static JSONObject served(StandInServer server, StandInServer.Request request, String section, JSONObject own) throws Exception {
        String shipped = "../../../src/main/assets/www/custom/json/";
        String data;
        try {
            data = server.data(shipped + request.param("LANGUAGE") + "_appdata.json");
        } catch (java.nio.file.NoSuchFileException e) {
            data = server.data(shipped + "GB_appdata.json");
        }
        JSONObject served = new JSONObject(data).getJSONObject(section);
        if (section.equals("siteParams")) onServer(server, served);
        for (String key : own.keySet()) served.put(key, own.get(key));
        return served;
    }

    /** Site params with every address of the shipped site (host, page links) and of the airline API (DAPI_*) on this server. */
    public static JSONObject onServer(StandInServer server, JSONObject site) throws Exception {
        String shipped = site.getString("protocol") + "://" + site.getString("host");
        pointed(site, shipped, site.optString("DAPI_BASE_URL", shipped), server.baseUrl());
        return site.put("host", server.host()).put("protocol", "http");
    }

    /** [value] (nested lists and objects too, the More page's buttons) with [site]'s and [api]'s addresses on [base] instead. */
    private static Object pointed(Object value, String site, String api, String base) throws Exception {
        if (value instanceof String) return ((String) value).replace(site, base).replace(api, base);
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) ((JSONArray) value).put(i, pointed(((JSONArray) value).get(i), site, api, base));
        } else if (value instanceof JSONObject) {
            for (java.util.Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                ((JSONObject) value).put(key, pointed(((JSONObject) value).get(key), site, api, base));
            }
        }
        return value;
    }

    private static JSONObject labels(JSONObject site, StandInServer.Request request) throws Exception {
        JSONObject all = site.getJSONObject("labels");
        JSONObject labels = all.optJSONObject(String.valueOf(request.param("LANGUAGE")));
        return labels != null ? labels : all.getJSONObject("GB");
    }
}
