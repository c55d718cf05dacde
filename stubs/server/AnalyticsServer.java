/*
 * Serves two JSON endpoints on localhost. /oauth/token gives a random bearer token for a
 * client_credentials form. /api/events takes an event only with a token it has issued, records it,
 * and replies with the current time and a session id, which is new on each START and otherwise
 * echoed. The reply also carries the first START time seen for that device and app, or 0 if there
 * was none.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the analytics server, which can't be had here: a small working replacement of the
 * two calls that APIService makes, on this machine (the port that sdk_domain names). It issues
 * OAuth access tokens for client_credentials, refuses events without one, and answers each event
 * with the server's time, its session (a new one on each START) and the device's first run.
 */
public class AnalyticsServer {
    /** Every event accepted, in order of arrival. */
    public final List<JsonObject> received = Collections.synchronizedList(new ArrayList<JsonObject>());

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Long> firstRuns = new ConcurrentHashMap<>();

    public AnalyticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/oauth/token", this::token);
        server.createContext("/api/events", this::event);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new AnalyticsServer(port);
        System.out.println("Analytics server stand-in on http://localhost:" + port + "/");
    }

    public void stop() {
        server.stop(1);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : read(exchange).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        // Any non-empty client_id and client_secret are accepted here, with no check against
        // registered clients. A failure always gets unsupported_grant_type.
        if (!"client_credentials".equals(form.get("grant_type"))
                || form.getOrDefault("client_id", "").isEmpty() || form.getOrDefault("client_secret", "").isEmpty()) {
            answer(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("token_type", "Bearer");
        answer(exchange, 200, body.toString());
    }

    private void event(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")
                || !tokens.contains(authorization.substring("Bearer ".length()))) {
            answer(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        JsonObject packet = JsonParser.parseString(read(exchange)).getAsJsonObject();
        String action = text(packet.get("action"));
        String device = text(packet.get("device_id"));
        long now = System.currentTimeMillis();
        String session = "START".equals(action) ? UUID.randomUUID().toString() : text(packet.get("session_id"));
        String key = device + "/" + text(packet.get("app_id"));
        if ("START".equals(action)) {
            firstRuns.putIfAbsent(key, now);
        }
        received.add(packet);
        System.out.println("Analytics server got " + action + ": device " + device + ", session " + session
                + ", item " + packet.get("item"));

        JsonObject data = new JsonObject();
        data.addProperty("created", now);
        data.addProperty("session_id", session);
        data.addProperty("first_run", firstRuns.getOrDefault(key, 0L));
        JsonObject body = new JsonObject();
        body.add("data", data);
        answer(exchange, 200, body.toString());
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
