// Stand-in for the bag tag's two services: the DCS (eligible bags of boarding passes, bag check-in
// that issues the signed label) and the EBT service (preflight protocol, submission of a label or a
// register/deregister/firmware/image request for a tag, verification of the tag's answers), answered
// from stubs/server/data/bagtag/. Paths: /dcs/... and /ebt/... (the apps' base URL settings).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/** DCS and EBT handlers. Tag owners (first those of the data) and open transactions are kept per tag UID while the server runs. */
public final class BagTagHandlers {
    private static final Map<String, String> owners = new ConcurrentHashMap<>();
    /** Per tag UID: the writes sent for the open transaction, and what to record when it verifies. */
    private static final Map<String, List<String>> openWrites = new ConcurrentHashMap<>();
    private static final Map<String, Runnable> onVerified = new ConcurrentHashMap<>();

    private BagTagHandlers() {}

    public static void register(StandInServer server) {
        try {
            JSONObject registered = new JSONObject(server.data("bagtag/accounts.json")).getJSONObject("owners");
            for (java.util.Iterator<String> tags = registered.keys(); tags.hasNext(); ) {
                String tag = tags.next();
                owners.put(tag, registered.getString(tag));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("/dcs/api/flights", request -> flights(server, request));
        server.on("/dcs/api/checkin", request -> checkIn(server, request));
        server.on("/ebt/api/ebt/preflight", request -> preflight(server, request));
        server.on("/ebt/api/ebt/submit", request -> submit(server, request));
        server.on("/ebt/api/ebt/verify", request -> verify(request));
    }

    private static JSONObject passes(StandInServer server) throws Exception {
        return new JSONObject(server.data("bagtag/passes.json"));
    }

    /** Per boarding pass id: its bags, or status -1 when the DCS does not know it. */
    private static StandInServer.Response flights(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject passes = passes(server).getJSONObject("passes");
        JSONArray ids = new JSONObject(request.body).getJSONArray("bcbps");
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject pass = passes.optJSONObject(ids.getString(i));
            out.put(pass == null
                    ? new JSONObject().put("bags", new JSONArray()).put("status", -1).put("statusMessage", "Unknown boarding pass")
                    : new JSONObject().put("bags", pass.getJSONArray("bags")).put("status", 0));
        }
        return StandInServer.Response.json(out.toString());
    }

    /** Checks in the bag named by its label reference: answers the label as a signed JWT. */
    private static StandInServer.Response checkIn(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject data = passes(server);
        String reference = new JSONObject(request.body).getJSONArray("bcbps").optString(0);
        JSONObject passes = data.getJSONObject("passes");
        for (java.util.Iterator<String> ids = passes.keys(); ids.hasNext(); ) {
            JSONObject pass = passes.getJSONObject(ids.next());
            JSONArray bags = pass.getJSONArray("bags");
            for (int i = 0; i < bags.length(); i++) {
                if (!reference.equals(bags.getJSONObject(i).getString("labelData"))) continue;
                JSONObject label = new JSONObject().put("pnr", pass.getString("pnr"))
                        .put("passengerNameData", pass.getString("passengerName"))
                        .put("flightData", pass.getString("flightData"))
                        .put("flightdate", pass.getInt("flightdate")).put("flightdateYear", pass.getInt("flightdateYear"))
                        .put("issuingStation", pass.getString("issuingStation"))
                        .put("destinationName", pass.getString("destinationName"))
                        .put("sequenceNumber", String.format("%03d", i + 1)).put("licensePlateCode", reference);
                return StandInServer.Response.json(new JSONObject().put("labelData", sign(label, data.getString("labelSecret"))).put("status", 0).toString());
            }
        }
        return StandInServer.Response.json(new JSONObject().put("status", -1).put("statusMessage", "Unknown bag").toString());
    }

    private static String sign(JSONObject payload, String secret) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String body = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return body + "." + b64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
    }

    /** The protocol, unless the app already holds its version. */
    private static StandInServer.Response preflight(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject protocol = new JSONObject(server.data("bagtag/protocol.json"));
        JSONObject out = new JSONObject().put("statusCode", 0).put("statusMessage", "OK");
        if (new JSONObject(request.body).optInt("version") != protocol.getInt("version")) out.put("protocol", protocol);
        return StandInServer.Response.json(out.toString());
    }

    /**
     * The writes for the tag whose UID the tag answered to the information command: the signed
     * label in chunks then a commit, or the member's register/deregister/firmware/image request.
     */
    private static StandInServer.Response submit(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.body);
        String uid = null;
        JSONArray log = body.getJSONObject("verifyData").getJSONArray("data");
        for (int i = 0; i < log.length(); i++) {
            String[] line = log.getString(i).split(",");
            if (line[0].equals("rx") && line[1].startsWith("81")) uid = line[1].substring(2);
        }
        if (uid == null) return StandInServer.Response.status(400, "{\"error\":\"no tag information\"}");
        List<String> writes = new ArrayList<>();
        Runnable record = () -> {};
        if (!body.isNull("label")) {
            String[] jwt = body.getString("label").split("\\.");
            String secret = passes(server).getString("labelSecret");
            if (jwt.length != 3 || !sign(new JSONObject(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)), secret)
                    .equals(body.getString("label"))) {
                return StandInServer.Response.status(400, "{\"error\":\"label signature\"}");
            }
            JSONObject label = new JSONObject(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
            chunks("02", label.getString("licensePlateCode") + "|" + label.getString("passengerNameData") + "|"
                    + label.getString("flightData"), writes);
            writes.add("03");
        } else {
            JSONObject ebtRequest = body.getJSONObject("request");
            JSONObject accounts = new JSONObject(server.data("bagtag/accounts.json"));
            String member = accounts.getJSONObject("tokens").optString(ebtRequest.optString("accessToken"), null);
            if (member == null) return StandInServer.Response.status(401, "{\"error\":\"access token\"}");
            String owner = owners.get(uid);
            String type = body.optString("requestType");
            if (type.equals("RegisterEbtRequest")) {
                if (owner != null) return StandInServer.Response.status(409, "{\"error\":\"tag already registered\"}");
                chunks("04", member, writes);
                String tag = uid;
                record = () -> owners.put(tag, member);
            } else if (!member.equals(owner)) {
                return StandInServer.Response.status(403, "{\"error\":\"tag registered to someone else\"}");
            } else if (type.equals("DeregisterEbtRequest")) {
                writes.add("05");
                String tag = uid;
                record = () -> owners.remove(tag);
            } else if (type.equals("FirmwareUpdateEbtRequest")) {
                writes.add("06" + accounts.getString("firmware"));
            } else {
                byte[] image = Base64.getDecoder().decode(ebtRequest.getString("base64Image"));
                chunks("07", new String(image, StandardCharsets.ISO_8859_1), writes);
            }
        }
        openWrites.put(uid, writes);
        onVerified.put(uid, record);
        JSONArray commands = new JSONArray();
        for (String write : writes) {
            commands.put(new JSONObject().put("characteristic", "tx").put("write", write)
                    .put("proceed", new JSONArray().put("9000")).put("abort", new JSONArray().put("6985").put("6d00")));
        }
        JSONObject deviceInfo = new JSONObject().put("deviceType", body.getString("protocolType")).put("uid", uid)
                .put("displayName", "Bag tag " + uid).put("tid", uid).put("battery", "90");
        return StandInServer.Response.json(new JSONObject().put("labelId", uid).put("deviceInfo", deviceInfo).put("commands", commands).toString());
    }

    private static void chunks(String opcode, String text, List<String> writes) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        for (int start = 0; start < bytes.length; start += 16) {
            StringBuilder hex = new StringBuilder(opcode);
            for (int i = start; i < Math.min(bytes.length, start + 16); i++) hex.append(String.format("%02x", bytes[i]));
            writes.add(hex.toString());
        }
    }

    /** Every write of the open transaction, in order, each answered 9000; else status -71. */
    private static StandInServer.Response verify(StandInServer.Request request) throws Exception {
        JSONArray log = new JSONObject(request.body).getJSONObject("verifyData").getJSONArray("data");
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < log.length(); i++) {
            String[] line = log.getString(i).split(",");
            seen.add(line[0] + "," + line[1]);
        }
        for (Map.Entry<String, List<String>> open : openWrites.entrySet()) {
            List<String> expected = new ArrayList<>();
            for (String write : open.getValue()) {
                expected.add("tx," + write);
                expected.add("rx,9000");
            }
            if (expected.equals(seen)) {
                openWrites.remove(open.getKey());
                onVerified.remove(open.getKey()).run();
                return StandInServer.Response.json("{\"statusCode\":0,\"statusMessage\":\"OK\"}");
            }
        }
        return StandInServer.Response.json("{\"statusCode\":-71,\"statusMessage\":\"Answers do not match\"}");
    }
}
