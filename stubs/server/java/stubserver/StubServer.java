/*
 * Stand-in for the OTT backend (a replacement server, not the real service). StubServer runs the
 * JDK's HttpServer on 127.0.0.1, routes each request to AccountApi, ContentApi or BillingApi, and
 * answers JSON; a failure answers an HTTP error status with {"error":{"code","message"}}, where
 * code is the message code the app shows (stubs/server/ERROR_CODES.md). It logs every request line and
 * every code it makes. Only tests may turn billing to "paid" (setBillingPaid).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    static final String CLIENT_ID = "tv-client";
    static final String SECRET = "tv-secret";
    static final String GUEST = "guest-token";
    /** Server dates: the app parses them with SimpleDateFormat "yyyy-MM-dd'T'HH:mm:ssZZZZZ". */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    final Data data;
    final AccountApi accounts;
    final ContentApi content;
    final BillingApi billing;
    /** Billing answers "unpaid" unless a test sets this. */
    volatile boolean billingPaid;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final List<Route> routes = new ArrayList<>();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        String method;
        String[] parts;
        Handler handler;
    }

    /** A body that is not JSON: a playlist or a picture. */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A refusal: HTTP status plus the message code the app looks up. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        data = Data.load(dataDir(), baseUrl());
        billing = new BillingApi(this);
        accounts = new AccountApi(this);
        content = new ContentApi(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on the port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** For tests only: makes purchases, renewals and top-ups succeed (default: refused). */
    public void setBillingPaid(boolean paid) {
        billingPaid = paid;
    }

    /** For tests: the access token expires now, so its next use answers 401 C0202. */
    public synchronized boolean expireToken(String accessToken) {
        return accounts.expire(accessToken);
    }

    /** For tests: the last authentication or OTP code made for this phone number (also logged). */
    public synchronized String lastCode(String phone) {
        return accounts.lastCode(phone);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub OTT server at " + server.baseUrl());
    }

    static Path dataDir() {
        String dir = System.getProperty("stubserver.data", "stubs/server/data");
        Path path = Paths.get(dir);
        if (!Files.isDirectory(path)) {
            throw new IllegalStateException("No data folder " + path.toAbsolutePath() + " (set -Dstubserver.data)");
        }
        return path;
    }

    /** Registers a path; "*" stands for one segment, read back with Req.arg. */
    void route(String method, String path, Handler handler) {
        Route route = new Route();
        route.method = method;
        route.parts = path.split("/");
        route.handler = handler;
        routes.add(route);
    }

    private void serve(HttpExchange ex) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        int status = 200;
        Object result;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                result = dispatch(r);
            }
        } catch (ApiError e) {
            status = e.status;
            result = obj("error", obj("code", e.code, "message", e.getMessage()));
            System.out.println("  -> " + status + " " + e.code + " " + e.getMessage());
        } catch (Exception e) {
            status = 500;
            result = obj("error", obj("code", "C0500", "message", String.valueOf(e)));
            e.printStackTrace(System.out);
        }
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (result instanceof Raw) {
            type = ((Raw) result).type;
            body = ((Raw) result).bytes;
        } else {
            String text = result instanceof String ? (String) result : GSON.toJson(result);
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private Object dispatch(Req r) throws Exception {
        String[] parts = r.path.split("/");
        boolean pathKnown = false;
        for (Route route : routes) {
            List<String> wild = match(route.parts, parts);
            if (wild == null) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            r.wild = wild;
            return route.handler.handle(r);
        }
        if (pathKnown) throw new ApiError(405, "C0405", "Phương thức không được hỗ trợ");
        throw notFound("Không tìm thấy đường dẫn " + r.path);
    }

    private static List<String> match(String[] pattern, String[] parts) {
        if (pattern.length != parts.length) return null;
        List<String> wild = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            if (pattern[i].equals("*")) wild.add(parts[i]);
            else if (!pattern[i].equals(parts[i])) return null;
        }
        return wild;
    }

    /** One request: its path without the leading "/", the query (repeated keys kept) and body. */
    static class Req {
        final String method;
        final String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final String body;
        List<String> wild = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                }
            }
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String arg(int i) {
            return wild.get(i);
        }

        String q(String key) {
            List<String> values = query.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** Every value of a repeated key, each also split at commas ("a,b" and a&b alike). */
        List<String> all(String key) {
            List<String> out = new ArrayList<>();
            for (String v : query.getOrDefault(key, List.of())) {
                for (String part : v.split(",")) if (!part.isEmpty()) out.add(part);
            }
            return out;
        }

        String need(String key) {
            String v = q(key);
            if (v == null || v.isEmpty()) throw bad("Thiếu tham số " + key);
            return v;
        }

        int num(String key, int def) {
            String v = q(key);
            if (v == null || v.isEmpty()) return def;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw bad("Tham số " + key + " không phải số");
            }
        }

        JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(body.isEmpty() ? "{}" : body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw bad("Nội dung yêu cầu không phải JSON");
        }
    }

    // ---- helpers shared by the handlers ----

    /** A JSON object from key, value pairs; null values are left out when written. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A string member of a JSON body, or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static String need(JsonObject o, String key) {
        String v = str(o, key);
        if (v == null || v.isEmpty()) throw bad("Thiếu trường " + key);
        return v;
    }

    static ApiError bad(String message) {
        return new ApiError(400, "C0206", message);
    }

    static ApiError notFound(String message) {
        return new ApiError(404, "C0404", message);
    }

    static void clientId(String id) {
        if (!CLIENT_ID.equals(id)) throw new ApiError(400, "C0204", "client_id không hợp lệ");
    }

    /** HMAC-SHA1 in Base64 without line breaks, as the app signs its requests. */
    static String hmac(String message, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void checkHash(String given, String message, String key) {
        if (given == null || !given.equals(hmac(message, key))) {
            throw new ApiError(400, "C0205", "Chữ ký (hash) không hợp lệ");
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String date(long millis) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(millis));
    }

    /** since/until as the app may send them: "now", yyyyMMddHHmmss, epoch millis, yyyy-MM-dd or a server date. */
    static long parseTime(String s) {
        try {
            if (s.equals("now")) return now();
            if (s.matches("\\d{14}")) return new SimpleDateFormat("yyyyMMddHHmmss").parse(s).getTime();
            if (s.matches("\\d+")) return Long.parseLong(s);
            if (s.matches("\\d{4}-\\d{2}-\\d{2}")) return new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime();
            return new SimpleDateFormat(DATE_FORMAT).parse(s.replaceAll("([+-]\\d{2}):(\\d{2})$", "$1$2")).getTime();
        } catch (ParseException e) {
            throw bad("Thời gian không hợp lệ: " + s);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sixDigits() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    /** Vietnamese mobile numbers: 0 or 84, then 3/5/7/8/9 and eight digits. */
    static boolean validPhone(String phone) {
        return phone != null && phone.matches("(0|84)[35789]\\d{8}");
    }

    static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), list.size());
        int to = Math.min(from + Math.max(limit, 0), list.size());
        return new ArrayList<>(list.subList(from, to));
    }

    /** A paged list in the {"data": [...], "total": n} envelope. */
    static Map<String, Object> pageOf(List<?> list, Req r, int defaultLimit) {
        return obj("data", page(list, r.num("offset", 0), r.num("limit", defaultLimit)), "total", list.size());
    }
}
