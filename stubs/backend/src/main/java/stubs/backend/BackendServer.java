// Part of the replacement backend for the app's tests and runs: it stands in for the app's real
// REST backend. This class is the HTTP plumbing: routes, request bodies, the result envelope.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every endpoint as POST /api/Controller/Action. Bodies may be form-encoded or JSON;
 * answers are JSON with HTTP 200 and the envelope _isSuccess + _ErrorMsg ("" on success).
 * Unknown paths get 404. All data lives in one {@link Store}, seeded from seed.json.
 */
public final class BackendServer {

    /** One endpoint: reads the request and returns the whole answer, envelope included. */
    interface Handler {
        JsonObject handle(Req r);
    }

    /** A refused request: answered with HTTP 200, _isSuccess false and this message. */
    static final class ApiError extends RuntimeException {
        ApiError(String message) {
            super(message);
        }
    }

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private boolean log;

    private BackendServer(int port) throws IOException {
        store.load();
        Views views = new Views(store);
        ClientHandlers clients = new ClientHandlers(store, views);
        ScheduleHandlers schedule = new ScheduleHandlers(store, views);
        clients.register(routes);
        new PatientHandlers(store, views).register(routes);
        new NotificationHandlers(store, views).register(routes);
        new UserHandlers(store, views, clients).register(routes);
        new SupporterHandlers(store, views).register(routes);
        new ContactHandlers(store, views).register(routes);
        new MedicationHandlers(store, views).register(routes);
        new LookupHandlers(store, views).register(routes);
        schedule.register(routes);
        new MediaHandlers(store, schedule).register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The base URL the app's Retrofit clients use, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Reloads the seed, dropping everything stored since. */
    public void reset() {
        synchronized (store) {
            store.load();
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The data, for tests that check what a call stored. Lock it while reading. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getenv("PORT");
        BackendServer server = start(port == null || port.isEmpty() ? 8080 : Integer.parseInt(port));
        server.log = true;
        System.out.println("Replacement backend serving " + server.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Handler handler = routes.get(path);
            if (handler == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, handler == null ? 404 : 405, "{}");
                return;
            }
            Req req = Req.parse(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            String body;
            synchronized (store) {
                JsonObject out;
                try {
                    out = handler.handle(req);
                } catch (ApiError e) {
                    out = fail(e.getMessage());
                }
                body = gson.toJson(out);
            }
            if (log) System.out.println("POST /" + path + " " + req.p + " -> " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
            send(ex, 200, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{}");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- envelope ----

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("_isSuccess", true);
        o.addProperty("_ErrorMsg", "");
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("_isSuccess", false);
        o.addProperty("_ErrorMsg", message);
        return o;
    }

    /** ok() with one list member. */
    static JsonObject okList(String key, Collection<JsonObject> items) {
        JsonObject o = ok();
        o.add(key, array(items));
        return o;
    }

    static JsonArray array(Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** The request's fields, from a form or a JSON object body; JSON nulls count as absent. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();

        static Req parse(String contentType, byte[] body) {
            Req r = new Req();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || (contentType != null && contentType.contains("json"))) {
                if (text.isEmpty()) return r;
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else if (!text.isEmpty()) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    r.p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return r;
        }

        boolean has(String k) {
            return p.containsKey(k);
        }

        /** The value as sent, or "" when absent. */
        String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** A number such as an id; 0 when absent, "null" or not a number. */
        long id(String k) {
            String v = str(k);
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(v);
                } catch (NumberFormatException e2) {
                    return 0;
                }
            }
        }

        boolean flag(String k) {
            return str(k).equalsIgnoreCase("true") || str(k).equals("1");
        }

        /** A '#'-joined list, empty slots kept; [] when the value is empty. */
        List<String> list(String k) {
            String v = str(k);
            return v.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(v.split("#", -1)));
        }
    }
}
