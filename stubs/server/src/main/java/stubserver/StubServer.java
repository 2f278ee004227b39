// Stand-in for the app's backend servers: one HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1
// that answers the content, user, billing, search, ad, podcast, karaoke and media calls of the app.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)} (port 0 picks a free port) or from the command line:
 * {@code java -cp gson.jar:classes stubserver.StubServer --port 8090 [--data stubs/server/data]}.
 */
public final class StubServer {
    /** One request: path, merged query/form/JSON/multipart text parameters, uploaded files, base URL. */
    static final class Req {
        final String method, path, base;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Multipart.Part> files = new LinkedHashMap<>();

        Req(String method, String path, String base) {
            this.method = method;
            this.path = path;
            this.base = base;
        }

        String get(String k) {
            return p.getOrDefault(k, "");
        }

        String get(String k, String def) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() ? def : v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** One answer: status, content type and bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonObject o) {
            return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state = new State();
    private final Api api;

    private StubServer(int port, Path dataDir) throws IOException {
        api = new Api(new Catalog(dataDir), state);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. Data from {@link #defaultDataDir()}. */
    public static StubServer start(int port) {
        return start(port, defaultDataDir());
    }

    public static StubServer start(int port, Path dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8090 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Last OTP the server generated for this number (it is also printed as "OTP for msisdn: code"), or null. */
    public String lastOtp(String msisdn) {
        synchronized (api) {
            return state.otpFor(msisdn);
        }
    }

    /** What the app reported under this kind ("feedback", "updateTocken", "HitShare", "language"...), oldest first, as JSON text. */
    public java.util.List<String> records(String kind) {
        synchronized (api) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (JsonObject o : state.list(state.records, kind)) out.add(o.toString());
            return out;
        }
    }

    /** System property stub.data, else stubs/server/data or data under the working directory. */
    public static Path defaultDataDir() {
        String prop = System.getProperty("stub.data");
        if (prop != null && !prop.isEmpty()) return Paths.get(prop);
        for (String c : new String[]{"stubs/server/data", "data", "../stubs/server/data", "../../stubs/server/data"}) {
            Path p = Paths.get(c);
            if (Files.isRegularFile(p.resolve("catalog.json"))) return p;
        }
        return Paths.get("stubs/server/data");
    }

    public static void main(String[] args) {
        int port = Integer.getInteger("stub.port", 8090);
        Path data = null;
        for (int i = 0; i + 1 < args.length; i++) {
            if ("--port".equals(args[i])) port = Integer.parseInt(args[++i]);
            else if ("--data".equals(args[i])) data = Paths.get(args[++i]);
        }
        StubServer s = start(port, data != null ? data : defaultDataDir());
        System.out.println("Stub server listening on " + s.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String uri = ex.getRequestURI().toString();
        try {
            reply = api.handle(parse(ex));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Json.obj("code", "500", "message", "Server error: " + e));
        }
        System.out.println(ex.getRequestMethod() + " " + uri + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        try (OutputStream out = ex.getResponseBody()) {
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                out.write(reply.body);
            }
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                host == null || host.isEmpty() ? baseUrl() : "http://" + host);
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length == 0) return r;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = Multipart.boundary(type);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (boundary != null) {
            for (Multipart.Part part : Multipart.parse(body, boundary)) {
                if (part.filename == null) r.p.put(part.name, part.text());
                else r.files.put(part.name, part);
            }
        } else if ((type != null && type.contains("json")) || text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    r.p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException bad) {
                form(text, r.p);
            }
        } else {
            form(text, r.p);
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException badEscape) {
                into.put(k, v);
            }
        }
    }
}
