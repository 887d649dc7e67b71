package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend and the third-party services it fronts: a small working
 * replacement on loopback (JDK HttpServer), state in memory, the endpoints the app calls and no
 * others. Bases (the app's settings in AndroidManifest.xml): /api (backend), /mobile (phone-carrier
 * crawler), /alipay (Alipay crawler), /sesame (Sesame credit), /vapply (apply service base, used
 * only to tell requests apart), /h5 (web pages, served from stubs/server/pages).
 * Backend replies: UTF-8 JSON, success is "success": true with "data", failure a "message"; a
 * missing or stale access token gets "code": "401", which the app's HttpUtil turns into the login.
 * The endpoints live in the *Api classes beside this one; each registers its routes here.
 */
public final class StandInServer {

    public static final int PORT = 18080;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** A route's work: returns the reply (a Map/List/String for JSON, or a Page). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A non-JSON reply (web pages). */
    public static final class Page {
        final int status;
        final String contentType;
        final byte[] body;

        public Page(String contentType, byte[] body) {
            this(200, contentType, body);
        }

        Page(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Thrown by a handler to answer with the backend's 401 (bad or missing access token). */
    public static final class Unauthorized extends RuntimeException {
    }

    private static final class Route {
        final String[] segments;
        final Handler handler;

        Route(String pattern, Handler handler) {
            this.segments = pattern.substring(1).split("/", -1);
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private HttpServer http;

    final AccountApi account;

    public StandInServer() {
        new LaunchApi(this);
        new ScanApi(this);
        account = new AccountApi(this);
        new ApplyApi(this);
    }

    /** True while the customer has a bill past its repayment date. */
    boolean hasOverdueBill(Store.Customer customer) {
        return false;
    }

    /** The banner images served under pages/img (banner*.png), in name order. */
    List<String> bannerImages() throws IOException {
        List<String> names = new ArrayList<>();
        Path dir = Paths.get("stubs", "server", "pages", "img");
        if (Files.isDirectory(dir)) {
            try (java.util.stream.Stream<Path> files = Files.list(dir)) {
                files.map(p -> p.getFileName().toString()).filter(n -> n.matches("banner.*\\.png")).sorted().forEach(names::add);
            }
        }
        return names;
    }

    /** Registers a route; the method is not checked (the app sends some GETs as POSTs). */
    public void route(String pattern, Handler handler) {
        routes.add(new Route(pattern, handler));
    }

    public synchronized StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The requests served so far, "METHOD path", oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(exchange);
            synchronized (this) {
                log.add(req.method + " " + req.path);
            }
            Object reply;
            if (req.path.startsWith("/h5/")) {
                reply = page(req.path.substring(4));
            } else {
                reply = dispatch(req);
            }
            if (reply instanceof Page) {
                send(exchange, ((Page) reply).status, ((Page) reply).contentType, ((Page) reply).body);
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            send(exchange, 500, "application/json;charset=UTF-8", GSON.toJson(fail("服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object dispatch(Req req) throws Exception {
        String[] path = req.path.substring(1).split("/", -1);
        for (Route route : routes) {
            Map<String, String> params = route.match(path);
            if (params != null) {
                req.params = params;
                try {
                    synchronized (store) {
                        return route.handler.handle(req);
                    }
                } catch (Unauthorized e) {
                    Map<String, Object> reply = fail("登录已失效,请重新登录");
                    reply.put("code", "401");
                    return reply;
                }
            }
        }
        return page404(req.path);
    }

    private static Page page404(String path) {
        return new Page(404, "text/plain;charset=UTF-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A page under stubs/server/pages (plain HTML), or 404. */
    private Object page(String name) throws IOException {
        Path file = Paths.get("stubs", "server", "pages").resolve(name).normalize();
        if (!file.startsWith(Paths.get("stubs", "server", "pages")) || !Files.isRegularFile(file)) {
            return page404("/h5/" + name);
        }
        return new Page("text/html;charset=UTF-8", Files.readAllBytes(file));
    }

    // ---------------------------------------------------------------- replies

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("code", "200");
        reply.put("message", "成功");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("code", "500");
        reply.put("message", message);
        return reply;
    }

    /** An ordered map from key, value pairs. */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    // ---------------------------------------------------------------- requests

    /** One request: method, path, path parameters, query, headers and body. */
    public static final class Req {
        public final String method;
        public final String path;
        public Map<String, String> params;
        public final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, List<String>> headers;
        public final String body;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
            headers = exchange.getRequestHeaders();
            body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        }

        public String param(String name) {
            return decode(params.get(name));
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** The access token: the accessToken query, else the accessToken header. */
        public String token() {
            String token = query.get("accessToken");
            return token == null || token.isEmpty() ? header("accessToken") : token;
        }

        /**
         * The JSON body. The crawler services' requests come as the Base64 of the JSON text (the
         * app's encrypted form, EncryptUtils.encodeBase64); plain JSON is read as it is.
         */
        public JsonObject json() {
            String text = body.trim();
            if (text.isEmpty()) {
                return new JsonObject();
            }
            if (!text.startsWith("{")) {
                text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
            }
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /** A string field of the JSON body, "" when absent. */
        public String field(String name) {
            JsonElement value = json().get(name);
            return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        private static String decode(String s) {
            try {
                return s == null ? null : URLDecoder.decode(s, "UTF-8");
            } catch (IOException e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Runs the server on its own until the process ends. */
    public static void main(String[] args) throws IOException {
        new StandInServer().start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT);
    }
}
