// Stub backend standing in for the app's real server (which can't be had here): an HTTP server on the
// JDK's com.sun.net.httpserver that answers every call of MainApiService and PaymentApiService (and the
// push token post of MyFirebaseMessagingService) from its own in-memory state (Store, seeded by seed.json).
package com.quanenix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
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
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start it with {@link #start()} (127.0.0.1, a free port), point the app at {@link #baseUrl()}, and
 * {@link #stop()} it when done. The accessors below show the state the calls left behind.
 */
public final class StubServer {

    enum Auth { NONE, REGISTRATION, LOGIN, USER }

    interface Handler { Object handle(Call call); }

    /** One incoming call as a handler sees it. */
    static final class Call {
        JsonObject body;
        final Map<String, String> query = new HashMap<>();
        /** The caller's account (USER auth), or the credentials given to LOGIN. */
        Store.Account account;
        String user, password;
        String path;
    }

    /** A reply other than 200 + JSON. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private record Route(Auth auth, Handler handler) { }

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final String baseUrl;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        new Api(store, baseUrl).register(this);
        http.createContext("/", this::serve);
    }

    /** Starts a fresh server with the seed state on 127.0.0.1 and a free port. */
    public static StubServer start() {
        return start(0);
    }

    /** Starts a fresh server with the seed state on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 0);
        StubServer server = start(port);
        System.out.println("Stub server listening on " + server.baseUrl());
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() { return baseUrl; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The account whose login, e-mail or phone is key, or null. Its fields are live. */
    public synchronized Store.Account account(String key) { return store.find(key); }

    /** Service requests of the account with this login, oldest first. */
    public synchronized List<Store.ServiceRequest> requests(String login) {
        List<Store.ServiceRequest> list = new ArrayList<>();
        for (Store.ServiceRequest r : store.requests) if (r.account.equalsIgnoreCase(login)) list.add(r);
        return list;
    }

    /** Meter readings of an account number, oldest first. */
    public synchronized List<Store.Reading> readings(String sc) {
        return new ArrayList<>(store.readings.getOrDefault(sc, List.of()));
    }

    public synchronized List<Store.Payment> payments() { return new ArrayList<>(store.payments); }

    public synchronized List<Store.PartnerOrder> partnerOrders() { return new ArrayList<>(store.partnerOrders); }

    /** A file served at files/NAME (seed images, request photos), or null. */
    public synchronized byte[] file(String name) { return store.files.get(name); }

    /** The partner list the app gets; live, so a test may add partners to it. */
    public synchronized JsonArray partners() { return store.partners; }

    /** Sets the main page's settings.is_invoices_enabled, read by the app when it refreshes its settings. */
    public synchronized void setInvoicesEnabled(boolean enabled) {
        store.mainPage.getAsJsonObject("settings").addProperty("is_invoices_enabled", enabled);
    }

    void route(String method, String path, Auth auth, Handler handler) {
        routes.put(method + " " + path, new Route(auth, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = dispatch(exchange);
            }
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException e) {
            reply = json(400, Api.fail("Bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            reply = json(500, Api.fail("Server error: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Call call = new Call();
        call.path = path;
        Route route = routes.get(exchange.getRequestMethod() + " " + path);
        if (route == null && exchange.getRequestMethod().equals("GET") && path.startsWith("/files/"))
            route = routes.get("GET /files/");
        if (route == null) return json(404, Api.fail("No such endpoint: " + exchange.getRequestMethod() + " " + path));
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            call.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }

        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String[] basic = basic(header);
        if (basic != null) { call.user = basic[0]; call.password = basic[1]; }
        switch (route.auth) {
            case REGISTRATION:
                if (basic == null || !basic[0].equals(store.regLogin) || !basic[1].equals(store.regPassword))
                    return unauthorized();
                break;
            case LOGIN:
                if (basic == null) return unauthorized();
                break;
            case USER:
                Store.Account account = store.find(call.user);
                if (basic == null || account == null || !basic[1].equals(account.password)) return unauthorized();
                call.account = account;
                break;
            default:
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        call.body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        Object result = route.handler.handle(call);
        return result instanceof Reply ? (Reply) result : json(200, result);
    }

    /** {user, password} from a "Basic ..." header, or null. */
    private static String[] basic(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        try {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            return colon <= 0 ? null : new String[]{pair.substring(0, colon), pair.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Reply unauthorized() {
        return json(401, Api.fail("Unauthorized"));
    }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
