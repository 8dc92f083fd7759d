// Stand-in for the courier app's HTTP server: HTTP plumbing on 127.0.0.1 (JDK HttpServer), routing,
// token auth, form parsing, the JSON reply envelope, the /qr image and the object store the app's
// OSS client uploads photos to. The endpoints themselves are in AccountApi, OrderApi and WalletApi.
package com.syvano.delivery.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    /** One endpoint: gets the parsed request, returns the reply object (serialised as JSON). */
    interface Handler { Object handle(Req r); }

    /** A failed request: the message becomes the reply's Chinese "reason" (HTTP 200, result "false"). */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Fail(String reason) { super(reason, null, false, false); }
    }

    /** Thrown by a handler when the caller must log in again (HTTP 401). */
    static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Unauthorized() { super("unauthorized", null, false, false); }
    }

    /** A parsed API request. */
    static final class Req {
        final StubServer srv; final State st; final Map<String, String> p; final Headers headers;
        State.Account me;   // the account of the Authorization token, or null

        Req(StubServer srv, Map<String, String> p, Headers headers) { this.srv = srv; this.st = srv.st; this.p = p; this.headers = headers; }

        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        int num(String k, int def) {
            try { return Integer.parseInt(get(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    private static final class Route {
        final boolean auth, encoded; final Handler h;
        Route(boolean auth, boolean encoded, Handler h) { this.auth = auth; this.encoded = encoded; this.h = h; }
    }

    static final int AUTH = 1, ENCODED = 2;   // route flags: needs a token / form values are URL-encoded (Retrofit)

    final State st = new State();
    private final Map<String, Route> routes = new HashMap<>();
    private final java.util.Set<String> failNext = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final Map<String, String> pages = new java.util.concurrent.ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port) throws IOException {
        st.seed();
        AccountApi.install(this);
        OrderApi.install(this);
        WalletApi.install(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
    }

    // ---------------------------------------------------------------- public API

    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** Reseeds all state from seed.json; tokens, SMS codes, stored objects, pending failures and pages are dropped. */
    public void reset() { synchronized (st) { st.seed(); } failNext.clear(); pages.clear(); }

    /** The next request to this route gets this page (HTTP 200, not JSON), as from a gateway in between. */
    public void pageOnce(String route, String html) { pages.put(route.toLowerCase(Locale.ROOT), html); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The next request to this endpoint gets HTTP 500, as from a server that fails for a moment. */
    public void failNext(String name) { failNext.add(name.toLowerCase(Locale.ROOT)); }

    /** The SMS gateway stand-in: the last code sent to this phone (also printed to System.out). */
    public String lastSmsCode(String phone) { synchronized (st) { return st.smsLast.get(phone); } }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(Integer.getInteger("courier.port", 8360));
        System.out.println("Courier stub server: " + s.baseUrl());
        synchronized (s.st) {
            for (State.Account a : s.st.accounts.values())
                System.out.println("  login " + a.phone + " / " + a.seedPwd + "  (status " + a.status
                        + ("1".equals(a.status) ? ", verified courier" : "") + ")");
        }
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    /** Registers an endpoint; the path is "/" + name (matched case-insensitively). */
    void route(String name, int flags, Handler h) {
        routes.put(name.toLowerCase(Locale.ROOT), new Route((flags & AUTH) != 0, (flags & ENCODED) != 0, h));
    }

    private void serve(HttpExchange ex) {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        // Extra slashes are tolerated ("//a/b/" → "a/b"), but a target of just "//name" never gets here:
        // the JDK server reads it as a host and answers 404 itself, so URLs must be base URL + "name".
        String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", "");
        int q = target.indexOf('?');
        String query = q < 0 ? null : target.substring(q + 1);
        String name = decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"))
                .replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
        int status = 500;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Route r = routes.get(name.toLowerCase(Locale.ROOT));
            String page = pages.remove(name.toLowerCase(Locale.ROOT));
            if (r != null && failNext.remove(name.toLowerCase(Locale.ROOT))) status = send(ex, 500, "text/plain; charset=UTF-8", new byte[0]);
            else if (page != null) status = send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            else if (r != null) status = api(ex, r, query, body);
            else if (name.equals("qr")) status = qr(ex, query);
            else if (name.contains("/")) status = storage(ex, method, name, body);
            // the OSS SDK's form for an endpoint that is a plain host name (custom domain): /<key> in the one bucket
            else if (method.equals("PUT") || method.equals("GET") || method.equals("HEAD")) status = storage(ex, method, State.BUCKET + "/" + name, body);
            else status = send(ex, 404, "text/plain; charset=UTF-8", ("No such path: /" + name).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
            System.out.println(method + " /" + name + " -> " + status);
        }
    }

    private int api(HttpExchange ex, Route route, String query, byte[] body) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(query, true, p);
        parseForm(new String(body, StandardCharsets.UTF_8), route.encoded, p);
        Req r = new Req(this, p, ex.getRequestHeaders());
        Object reply;
        synchronized (st) {
            r.me = st.byToken(bearer(ex.getRequestHeaders().getFirst("Authorization")));
            try {
                if (route.auth && r.me == null) throw new Unauthorized();
                reply = route.h.handle(r);
            } catch (Fail f) {
                reply = fail(f.getMessage());
            } catch (Unauthorized u) {
                return json(ex, 401, fail("登录过期或账号在其他设备登录"));
            }
        }
        return json(ex, 200, reply);
    }

    /** "k=v&k=v": split on '&', then on the first '='. HttpUtil sends raw UTF-8 values; Retrofit and queries URL-encode. */
    private static void parseForm(String s, boolean encoded, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            if (encoded) { k = decode(k); v = decode(v); }
            into.put(k, v);
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static String encode(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    /** "bearer <token>" → token ("null null" and blanks give null). */
    private static String bearer(String header) {
        if (header == null || header.isBlank()) return null;
        String[] parts = header.trim().split("\\s+");
        return parts[parts.length - 1];
    }

    // ---------------------------------------------------------------- replies

    static Map<String, Object> ok(Object data) {
        return envelope("true", "", data instanceof List ? String.valueOf(((List<?>) data).size()) : "0", data);
    }

    /** A list reply: one page as data and the total count (as a string). */
    static Map<String, Object> okList(List<?> page, int total) { return envelope("true", "", String.valueOf(total), page); }

    static Map<String, Object> fail(String reason) {
        Map<String, Object> m = envelope("false", reason, "0", null);
        m.remove("data");
        return m;
    }

    private static Map<String, Object> envelope(String result, String reason, String count, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("reason", reason);
        m.put("errcode", "true".equals(result) ? "0" : "1");
        m.put("count", count);
        m.put("data", data);
        return m;
    }

    /** A LinkedHashMap from alternating keys and values. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Page (1-based) of a list; missing page = 1, missing rows = 10. */
    static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, r.num("page", 1)), rows = r.num("rows", 10);
        if (rows < 1) rows = 10;
        long from = (long) (page - 1) * rows;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + rows)));
    }

    private int json(HttpExchange ex, int status, Object reply) throws IOException {
        return send(ex, status, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        return status;
    }

    // ---------------------------------------------------------------- /qr and object storage

    /** GET /qr?text=<url-encoded text>[&size=px] → PNG QR code. */
    private int qr(HttpExchange ex, String query) throws IOException {
        Map<String, String> q = new HashMap<>();
        parseForm(query, true, q);
        String text = q.getOrDefault("text", "");
        if (text.isEmpty()) return send(ex, 400, "text/plain; charset=UTF-8", "text is required".getBytes(StandardCharsets.UTF_8));
        int size = 300;
        try { size = Math.max(64, Math.min(1000, Integer.parseInt(q.getOrDefault("size", "300")))); } catch (NumberFormatException ignored) { }
        return send(ex, 200, "image/png", State.qrPng(text, size));
    }

    /** OSS objects: PUT /<bucket>/<key> (or /<key> for the bucket) stores the body, GET/HEAD serves it back. */
    private int storage(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        State.Blob blob;
        synchronized (st) {
            if (method.equals("PUT")) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                st.objects.put(path, new State.Blob(body, type == null || type.isEmpty() ? "application/octet-stream" : type));
                h.set("ETag", "\"" + State.hex(State.digest("MD5", body)).toUpperCase(Locale.ROOT) + "\"");
                return send(ex, 200, "application/octet-stream", new byte[0]);
            }
            if (!method.equals("GET") && !method.equals("HEAD"))
                return send(ex, 405, "text/plain; charset=UTF-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            blob = st.objects.get(path);
        }
        if (blob == null) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message>"
                    + "<RequestId>" + h.getFirst("x-oss-request-id") + "</RequestId><HostId>127.0.0.1</HostId><Key>"
                    + path.substring(path.indexOf('/') + 1).replace("&", "&amp;").replace("<", "&lt;") + "</Key></Error>";
            return send(ex, 404, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        }
        h.set("ETag", "\"" + State.hex(State.digest("MD5", blob.data)).toUpperCase(Locale.ROOT) + "\"");
        if (method.equals("HEAD")) {
            h.set("Content-Type", blob.type);
            h.set("Content-Length", String.valueOf(blob.data.length));
            ex.sendResponseHeaders(200, -1);
            return 200;
        }
        return send(ex, 200, blob.type, blob.data);
    }
}
