// Stand-in for the airline's loyalty back-end (member sign-in, profile, miles statement, vouchers,
// claims for missing miles, enrolment and its lists, password reset and change), answered from
// stubs/server/data/loyalty/members.json; members, resets and claims made during a run are kept.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/** The loyalty services under /merciClientWS/api/mobile/alms/ (the app's almsRequestPath). */
public final class LoyaltyHandlers {
    private static final String BASE = "/merciClientWS/api/mobile/alms/";

    private final StandInServer server;
    private JSONObject data;
    private final Map<String, JSONObject> resets = new HashMap<>();
    /** The claims received, as stored. */
    public final List<JSONObject> claims = new ArrayList<>();
    /** The members' mailboxes: the last password-reset link sent to each e-mail address. */
    public static final Map<String, String> MAILBOX = new java.util.concurrent.ConcurrentHashMap<>();

    private LoyaltyHandlers(StandInServer server) {
        this.server = server;
    }

    public static void register(StandInServer server) {
        LoyaltyHandlers h = new LoyaltyHandlers(server);
        server.on(BASE, request -> {
            String service = request.path.substring(BASE.length());
            JSONObject body = request.body == null || request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
            synchronized (h) {
                return StandInServer.Response.json(h.answer(service, request, body).toString());
            }
        });
    }

    private JSONObject answer(String service, StandInServer.Request request, JSONObject body) throws Exception {
        if (data == null) data = new JSONObject(server.data("loyalty/members.json"));
        switch (service) {
            case "login": {
                JSONObject member = signIn(body);
                return member == null ? nok("Incorrect member number or password.")
                        : ok().put("profiles", new JSONArray().put(member.getJSONObject("profile")));
            }
            case "retrieveActivityRedemption": {
                JSONObject member = signIn(body);
                if (member == null) return nok("Please sign in again.");
                JSONArray activities = new JSONArray();
                JSONArray all = member.getJSONArray("activities");
                for (int i = 0; i < all.length(); i++) {
                    // Activities are dated relative to today (daysAgo), so the last year always holds them.
                    JSONObject a = new JSONObject(all.getJSONObject(i).toString());
                    String date = LocalDate.now().minusDays(a.getInt("daysAgo")).toString();
                    a.put("date", date);
                    if (date.compareTo(body.optString("startDate", "")) >= 0 && date.compareTo(body.optString("endDate", "9999")) <= 0) {
                        LocalDate day = LocalDate.parse(date);
                        String month = day.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.UK) + " " + day.getYear();
                        activities.put(a.put("month", month));
                    }
                }
                return ok().put("balance", member.getJSONObject("balance")).put("activities", activities);
            }
            case "retrieveExpiringTierPoints": {
                JSONObject member = signIn(body);
                if (member == null) return nok("Please sign in again.");
                JSONObject expiring = member.optJSONObject("expiringMiles");
                return ok().put("points", expiring == null ? "0" : expiring.getString("points"))
                        .put("expiryDate", expiring == null ? "" : expiring.getString("expiryDate"));
            }
            case "voucherListByMember": {
                JSONObject member = signIn(body);
                return member == null ? nok("Please sign in again.") : ok().put("vouchers", member.getJSONArray("vouchers"));
            }
            case "claimRetroActivity": {
                JSONObject member = signIn(body);
                if (member == null) return nok("Please sign in again.");
                JSONObject claim = new JSONObject(body.toString()).put("claimId", "CL" + (1000 + claims.size()));
                claim.remove("pin");
                claims.add(claim);
                return ok().put("claimId", claim.getString("claimId"))
                        .put("processMessage", "Claim " + claim.getString("claimId") + " recorded for flight " + body.optString("flightNumber"));
            }
            case "forgotPassword": {
                JSONObject member = find(body.optString("id"));
                if (member == null) return nok("No member with this e-mail or number.");
                String hash = UUID.randomUUID().toString();
                resets.put(hash, member);
                member.put("resetHash", hash);
                MAILBOX.put(member.getJSONObject("profile").getString("email"), server.baseUrl() + "/resetPassword?token=" + hash);
                return ok();
            }
            case "validateExpirableLink": {
                // The link of the reset mail: its token must be a pending reset, whose hash the app sends with the new password.
                String link = body.optString("EXPIRABLE_LINK");
                String token = link.contains("token=") ? link.substring(link.indexOf("token=") + 6) : "";
                return resets.containsKey(token) ? ok().put("hash", token) : nok("This link has expired.");
            }
            case "changePassword": {
                JSONObject member = resets.remove(body.optString("hash"));
                if (member == null) return nok("This link has expired.");
                String pin = body.optString("pin");
                String rule = data.getJSONObject("config").getJSONObject("passwordValidation").getString("regex");
                if (!pin.matches(rule)) return nok("The password does not follow the rules.");
                member.put("pin", pin).remove("resetHash");
                return ok();
            }
            case "config":
                return ok().put("titles", config("titles")).put("suffixes", config("suffixes")).put("countries", config("countries"))
                        .put("phoneCountries", config("phoneCountries")).put("genders", config("genders"))
                        .put("nationalities", config("nationalities"))
                        .put("passwordValidation", data.getJSONObject("config").getJSONObject("passwordValidation"));
            case "stateByCountry":
                return ok().put("stateList", data.getJSONObject("states").optJSONArray(String.valueOf(request.param("COUNTRY"))) == null
                        ? new JSONArray() : data.getJSONObject("states").getJSONArray(String.valueOf(request.param("COUNTRY"))));
            case "cityByCountryState": {
                String state = request.param("STATE") == null ? "" : request.param("STATE");
                JSONArray cities = data.getJSONObject("cities").optJSONArray(request.param("COUNTRY") + "/" + state);
                return ok().put("cityList", cities == null ? new JSONArray() : cities);
            }
            case "enrollMember":
                return enroll(body);
            default:
                return nok("Unknown service " + service);
        }
    }

    /** A new member from the enrolment form: a new number, the chosen password, the profile from the form. */
    private JSONObject enroll(JSONObject form) throws Exception {
        JSONArray emails = form.optJSONArray("emails");
        String email = emails != null && emails.length() > 0 ? emails.getJSONObject(0).optString("emailAddress") : form.optString("emailaddress");
        if (email.isEmpty() || form.optString("name").isEmpty() || form.optString("surname").isEmpty()) return nok("Name, last name and e-mail are required.");
        if (find(email) != null) return nok("A member with this e-mail exists.");
        JSONArray secrets = form.optJSONArray("simpleContent");
        String pin = secrets != null && secrets.length() > 0 ? secrets.getJSONObject(0).optString("password") : "";
        JSONArray members = data.getJSONArray("members");
        String id = String.valueOf(100200300 + 100 * members.length());
        JSONObject profile = new JSONObject().put("memberId", id).put("title", form.optString("title"))
                .put("firstName", form.optString("name")).put("lastName", form.optString("surname"))
                .put("dateOfBirth", form.optString("birthDate")).put("gender", form.optString("gender"))
                .put("nationality", form.optString("nationality")).put("email", email)
                .put("loyaltyTier", "Blue").put("miles", "0");
        members.put(new JSONObject().put("pin", pin).put("profile", profile).put("activities", new JSONArray())
                .put("balance", new JSONObject().put("awardMiles", "0")).put("vouchers", new JSONArray()));
        return ok().put("id", id);
    }

    /** The member whose number or e-mail is [id] and whose password is the body's pin, else null. */
    private JSONObject signIn(JSONObject body) throws Exception {
        JSONObject member = find(body.optString("id", body.optString("ID")));
        String pin = body.optString("pin", body.optString("PIN"));
        return member != null && member.getString("pin").equals(pin) ? member : null;
    }

    private JSONObject find(String id) throws Exception {
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            JSONObject profile = member.getJSONObject("profile");
            if (profile.getString("memberId").equals(id) || profile.optString("email").equalsIgnoreCase(id)) return member;
        }
        return null;
    }

    private JSONArray config(String list) throws Exception {
        return data.getJSONObject("config").getJSONArray(list);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("status", "OK");
    }

    private static JSONObject nok(String message) throws Exception {
        return new JSONObject().put("status", "NOK").put("processMessage", message);
    }
}
