// A stand-in for the estate's backend server, which can't be had: one plain-HTTP server on
// 127.0.0.1 (port 8701, and 28080 for the portal's privacy page) that answers the app's routes
// from in-memory state seeded by seed.json and seed-shop.json. This file is the core (routing,
// envelope, tokens, forms, uploads, files, Db); CoreRoutes and ShopRoutes register the routes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EstateServer {
    public static final int PORT = 8701;
    /** The port of the estate's portal, where the app links its privacy page (yszc.html). */
    public static final int PORTAL_PORT = 28080;

    public final Db db = new Db();
    /** access token -> masterId */
    public final Map<String, String> tokens = new HashMap<>();
    /** stored file name -> bytes (uploads and seed placeholder files read on demand) */
    public final Map<String, byte[]> files = new HashMap<>();
    /** optional directory holding stubserver/seed.json (else the class path is used) */
    public final File dataDir;

    static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final HttpServer portal;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    public interface Handler { Object handle(Req r) throws Exception; }
    public interface RawHandler { void handle(Req r, HttpExchange ex) throws Exception; }

    public static class Fail extends RuntimeException {
        public final int code;
        public Fail(int code, String msg) { super(msg); this.code = code; }
    }

    public static class Upload { public String filename; public byte[] bytes; }

    private static class Route {
        String method, path; boolean isPublic; Handler h; RawHandler raw;
    }

    private EstateServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        portal = HttpServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), PORTAL_PORT), 0);
        portal.setExecutor(pool);
        portal.createContext("/", this::dispatch);
    }

    public static EstateServer start(int port) throws IOException { return start(port, null); }

    /** dataDir: a folder with stubserver/seed.json (or seed.json) in it; null = class path. */
    public static EstateServer start(int port, File dataDir) throws IOException {
        EstateServer s = new EstateServer(port, dataDir);
        s.loadSeed("seed.json");
        s.loadSeed("seed-shop.json");
        CoreRoutes.register(s);
        ShopRoutes.register(s);
        s.http.start();
        s.portal.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        portal.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        File dir = args.length > 0 ? new File(args[0]) : null;
        if (dir == null && EstateServer.class.getResource("/stubserver/seed.json") == null) {
            File d = new File("stubs/server/data");
            if (d.isDirectory()) dir = d;
        }
        start(PORT, dir);
        System.out.println("stub estate server on http://127.0.0.1:" + PORT + "/"
                + (dir != null ? " data " + dir.getAbsolutePath() : " data from class path"));
    }

    // ------------------------------------------------------------------ seed and data files

    /** Opens stubserver/<name> from the data dir, else from the class path; null when absent. */
    public InputStream openData(String name) throws IOException {
        if (dataDir != null) {
            File f = new File(new File(dataDir, "stubserver"), name);
            if (!f.isFile()) f = new File(dataDir, name);
            if (f.isFile()) return new FileInputStream(f);
        }
        return EstateServer.class.getResourceAsStream("/stubserver/" + name);
    }

    private void loadSeed(String name) throws IOException {
        InputStream in = openData(name);
        if (in == null) { System.out.println("seed " + name + " not found"); return; }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                List<JsonObject> t = db.table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    if (row.isJsonObject()) t.add(row.getAsJsonObject());
                }
            }
        }
    }

    // ------------------------------------------------------------------ routes

    public void route(String method, String path, boolean isPublic, Handler h) {
        Route r = new Route();
        r.method = method.toUpperCase(); r.path = path; r.isPublic = isPublic; r.h = h;
        routes.add(r);
    }

    /** A public route answering its own body (file download, html page). */
    public void raw(String method, String path, RawHandler h) {
        Route r = new Route();
        r.method = method.toUpperCase(); r.path = path; r.isPublic = true; r.raw = h;
        routes.add(r);
    }

    private Route match(String method, String path, Map<String, String> vars) {
        for (Route r : routes) if (r.method.equals(method) && r.path.equals(path)) return r;
        for (Route r : routes) {
            if (!r.method.equals(method)) continue;
            int b = r.path.indexOf('{');
            if (b > 0 && r.path.endsWith("}")) {
                String prefix = r.path.substring(0, b);
                if (path.startsWith(prefix) && path.length() > prefix.length()
                        && path.indexOf('/', prefix.length()) < 0) {
                    vars.put(r.path.substring(b + 1, r.path.length() - 1), decode(path.substring(prefix.length())));
                    return r;
                }
            }
        }
        for (Route r : routes) {
            if (!r.method.equals(method) || !r.path.endsWith("/**")) continue;
            String prefix = r.path.substring(0, r.path.length() - 2);
            if (path.startsWith(prefix)) {
                vars.put("**", decode(path.substring(prefix.length())));
                return r;
            }
        }
        return null;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        int status = 200;
        String note = "";
        try {
            Req req = new Req(ex);
            Route r = match(method, path, req.vars);
            if (r == null && "HEAD".equals(method)) r = match("GET", path, req.vars);
            if (r == null) {
                status = 404;
                send(ex, 404, envelope(404, "接口不存在: " + path, null));
                return;
            }
            req.readBody();
            if (!r.isPublic) {
                String t = req.token();
                String mid = t == null ? null : tokens.get(t);
                JsonObject u = mid == null ? null : db.find("users", "masterId", mid);
                if (u == null) {
                    status = 401;
                    send(ex, 401, "{\"code\":401,\"msg\":\"登录已失效，请重新登录\",\"data\":null,"
                            + "\"error\":\"invalid_token\",\"error_description\":\"invalid or missing access token\"}");
                    return;
                }
                req.user = u;
            }
            if (r.raw != null) {
                synchronized (db) { r.raw.handle(req, ex); }
                return;
            }
            Object data;
            try {
                synchronized (db) { data = r.h.handle(req); }
            } catch (Fail f) {
                note = " -> " + f.code + " " + f.getMessage();
                send(ex, 200, envelope(f.code, f.getMessage(), null));
                return;
            }
            send(ex, 200, envelope(200, "success", data));
        } catch (Exception e) {
            status = 500;
            note = " -> " + e;
            e.printStackTrace(System.out);
            try { send(ex, 500, envelope(500, "服务器错误: " + e, null)); } catch (IOException ignored) { }
        } finally {
            System.out.println(method + " " + path + " " + status + note);
            ex.close();
        }
    }

    static String envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        // Gson leaves null members of objects out, so the "data" member is spliced in by hand
        String head = GSON.toJson(o);
        String body = data == null ? "null"
                : GSON.toJson(data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return head.substring(0, head.length() - 1) + ",\"data\":" + body + "}";
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        sendBytes(ex, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void sendBytes(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    // ------------------------------------------------------------------ tokens and files

    /** Issues a new access token for masterId. */
    public String issueToken(String masterId) {
        String t = randomHex(16);
        tokens.put(t, masterId);
        return t;
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** Stores an uploaded file; returns the stored name served under /file/downfile/<name>. */
    public String saveFile(String originalName, byte[] bytes) {
        String ext = "";
        if (originalName != null) {
            int dot = originalName.lastIndexOf('.');
            if (dot >= 0) {
                String e = originalName.substring(dot + 1).toLowerCase();
                if (e.matches("[a-z0-9]{1,5}")) ext = "." + e;
            }
        }
        String name = randomHex(8) + ext;
        files.put(name, bytes);
        return name;
    }

    /** Bytes of a stored or seeded file, or null. */
    public byte[] loadFile(String name) throws IOException {
        if (name == null || name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) return null;
        byte[] b = files.get(name);
        if (b != null) return b;
        InputStream in = openData("files/" + name);
        if (in == null) return null;
        try (InputStream i = in) { return readAll(i); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ requests

    public static class Req {
        final HttpExchange ex;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> uploads = new ArrayList<>();
        JsonObject json;
        JsonObject user;

        Req(HttpExchange ex) {
            this.ex = ex;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) parseForm(q);
        }

        void readBody() throws IOException {
            byte[] body = readAll(ex.getRequestBody());
            if (body.length == 0) return;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String lct = ct == null ? "" : ct.toLowerCase();
            if (lct.startsWith("multipart/")) {
                parseMultipart(body, ct);
            } else if (lct.contains("json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            } else {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.startsWith("{")) {
                    json = JsonParser.parseString(s).getAsJsonObject();
                } else {
                    parseForm(s);
                }
            }
        }

        private void parseForm(String s) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.put(k, v);
            }
        }

        private void parseMultipart(byte[] body, String ct) {
            String boundary = null;
            for (String p : ct.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    boundary = p.substring(9);
                    if (boundary.startsWith("\"") && boundary.endsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
            if (boundary == null) return;
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int end = next - 2; // CRLF before the next delimiter
                int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (hdrEnd < 0 || hdrEnd > end) { pos = next; continue; }
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[Math.max(0, end - (hdrEnd + 4))];
                System.arraycopy(body, hdrEnd + 4, content, 0, content.length);
                String name = null, filename = null;
                for (String line : headers.split("\r\n")) {
                    if (!line.toLowerCase().startsWith("content-disposition")) continue;
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                }
                if (filename != null) {
                    if ("file".equals(name) || name == null || name.startsWith("file")) {
                        Upload u = new Upload();
                        u.filename = filename;
                        u.bytes = content;
                        uploads.add(u);
                    }
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String line, String key) {
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                    return v;
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** Form field or query parameter, null when absent. */
        public String form(String name) { return params.get(name); }

        public Long formLong(String name) {
            String s = form(name);
            if (s == null || s.trim().isEmpty()) return null;
            try { return Long.parseLong(s.trim()); } catch (NumberFormatException e) { return (long) Double.parseDouble(s.trim()); }
        }

        public Double formDouble(String name) {
            String s = form(name);
            if (s == null || s.trim().isEmpty()) return null;
            return Double.parseDouble(s.trim());
        }

        public Integer formInt(String name) {
            Long l = formLong(name);
            return l == null ? null : l.intValue();
        }

        public String path(String var) { return vars.get(var); }

        public JsonObject json() { return json == null ? new JsonObject() : json; }

        public List<Upload> files() { return uploads; }

        /** The signed-in user row; null on public routes. */
        public JsonObject user() { return user; }

        public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        public String token() {
            String a = header("Authorization");
            if (a == null || !a.trim().toLowerCase().startsWith("bearer ")) return null;
            return a.trim().substring(7).trim();
        }
    }
}
