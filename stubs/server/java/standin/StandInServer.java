// Stand-in for the airline's servers (app launch and resources, trips, the booking API and site, loyalty,
// push registrations, the bag tag's EBT and DCS services, the chat service), which can't be had here: one small HTTP
// server on the JDK's com.sun.net.httpserver, started in-process by the start command and the tests
// on a free port of 127.0.0.1. Each area's handlers do the real work from the data files under
// stubs/server/data/ and are registered in AREAS, one line an area.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class StandInServer {

    /** The areas' handler sets: each registers its paths with {@link #on}. */
    private static final List<Consumer<StandInServer>> AREAS = List.of(
            StartHandlers::register,
            BagTagHandlers::register,
            SearchHandlers::register,
            TripsHandlers::register,
            ServicesHandlers::register,
            LoyaltyHandlers::register,
            BookingHandlers::register,
            ChatHandlers::register);

    /** One request as a handler sees it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A query parameter, else a form field of a url-encoded body, else null. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : parse(body).get(name);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> h : headers.entrySet()) {
                if (h.getKey().equalsIgnoreCase(name) && !h.getValue().isEmpty()) return h.getValue().get(0);
            }
            return null;
        }
    }

    /** A handler's answer. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final String body;

        /** The bytes of a file answered as they are (images), else null. */
        public final byte[] raw;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.raw = null;
        }

        private Response(String contentType, byte[] raw) {
            this.status = 200;
            this.contentType = contentType;
            this.body = "";
            this.raw = raw;
        }

        public static Response bytes(String contentType, byte[] raw) {
            return new Response(contentType, raw);
        }

        public static Response json(String body) {
            return new Response(200, "application/json; charset=utf-8", body);
        }

        public static Response status(int status, String body) {
            return new Response(status, "application/json; charset=utf-8", body);
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final HttpServer http;
    private final Path dataDir;
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Handler> transactions = new ConcurrentHashMap<>();

    private StandInServer(HttpServer http, Path dataDir) {
        this.http = http;
        this.dataDir = dataDir;
    }

    /** Starts the server on a free loopback port with every area's handlers. */
    public static StandInServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StandInServer server = new StandInServer(http, locateData());
        for (Consumer<StandInServer> area : AREAS) area.accept(server);
        http.start();
        return server;
    }

    static Path locateData() {
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (; dir != null; dir = dir.getParent()) {
            Path data = dir.resolve("stubs/server/data");
            if (Files.isDirectory(data)) return data;
        }
        throw new IllegalStateException("stubs/server/data not found above " + System.getProperty("user.dir"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port, as the app's "host" setting takes it. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public String baseUrl() {
        return "http://" + host();
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests answered so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** A data file of stubs/server/data, as text. */
    public String data(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    /** A data file of stubs/server/data as bytes, or null when there is none. */
    public byte[] file(String name) throws IOException {
        Path path = dataDir.resolve(name).normalize();
        return path.startsWith(dataDir) && Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
    }

    /** Registers [handler] for every path that starts with [path]. */
    public void on(String path, Handler handler) {
        http.createContext(path, exchange -> serve(exchange, handler));
    }

    /**
     * Registers [handler] for the site transaction [name]: the app sends every one of them to
     * /plnext/<site>/Override.action?UI_EMBEDDED_TRANSACTION=<name>.
     */
    public synchronized void onTransaction(String name, Handler handler) {
        if (transactions.isEmpty()) {
            on("/plnext/", request -> {
                String asked = request.param("UI_EMBEDDED_TRANSACTION");
                Handler transaction = transactions.get(String.valueOf(asked != null ? asked : request.param("EMBEDDED_TRANSACTION")));
                return transaction != null ? transaction.handle(request) : Response.status(404, "{\"error\":\"no such transaction\"}");
            });
        }
        transactions.put(name, handler);
    }

    private void serve(HttpExchange exchange, Handler handler) throws IOException {
        Response response;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    parse(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders(),
                    new String(raw, StandardCharsets.UTF_8));
            received.add(request);
            response = handler.handle(request);
        } catch (Exception e) {
            response = Response.status(500, "{\"error\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}");
        }
        byte[] out = response.raw != null ? response.raw : response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** name=value pairs of a query string or a url-encoded form (not JSON). */
    static Map<String, String> parse(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty() || encoded.trim().startsWith("{") || encoded.trim().startsWith("[")) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }
}
