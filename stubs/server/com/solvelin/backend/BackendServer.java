/*
 * Stand-in for the app's backend, which can't be had. One small in-memory HTTP server on the JDK's
 * com.sun.net.httpserver that the app reaches as an HTTP proxy (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>): requests arrive with an absolute URI and any Host, and are routed by method
 * and path only. It keeps users, sessions, babies, posts, photos and the rest in memory (Store) and
 * answers with the JSON the app's listeners parse. https:// hosts reach it through
 * HttpsTunnel (a CONNECT proxy with a self-signed certificate). Test/start code only, not the app.
 */
package com.solvelin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.HttpsURLConnection;

/**
 * Registered routes are tried in the order the constructor's four register calls add them, and the
 * first whose method matches and whose regex matches the whole path (a trailing slash is dropped)
 * handles the request; its capture groups are copied into Req.groups. handle fills Req from the
 * query string and then from a form or multipart body, where body values replace query values of
 * the same name, reads the auth cookie, and runs dispatch while holding the store's lock, so only
 * one handler runs at a time. An unmatched GET ending in .png, .jpg, .jpeg or .gif gets a solid
 * 64-pixel PNG. Other unmatched requests get 404, and anything thrown gets 500, both in the
 * result_code/errors envelope. start must run before useAsProxy, which reads the tunnel's port,
 * and stop clears the server, tunnel and pool so that start can run again.
 */
public final class BackendServer {

    /** The in-memory data; tests may look at it. */
    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<Route>();
    private HttpServer server;
    private ExecutorService pool;
    private int port;
    private HttpsTunnel tunnel;

    public BackendServer() {
        AccountApi.register(this);
        ForumApi.register(this);
        BabyApi.register(this);
        ContentApi.register(this);
    }

    /** Binds 127.0.0.1 on a free port and starts serving; returns the port. */
    public synchronized int start() throws IOException {
        if (server != null) return port;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
        tunnel = new HttpsTunnel(port);
        return port;
    }

    public synchronized int getPort() {
        return port;
    }

    /**
     * Points the JVM's http:// traffic at this server (http.proxyHost / http.proxyPort) and its https://
     * traffic at the CONNECT tunnel (https.proxyHost / https.proxyPort), with HttpsURLConnection trusting
     * the tunnel's self-signed certificate.
     */
    public synchronized void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Integer.toString(tunnel.getPort()));
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(HttpsTunnel.clientContext().getSocketFactory());
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            tunnel.close();
            pool.shutdownNow();
            server = null;
            pool = null;
            tunnel = null;
        }
    }

    /** Starts the server, sets nothing else, prints the port and keeps running. */
    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer();
        int p = s.start();
        System.out.println(p);
        System.out.println("Use as HTTP proxy: curl -x http://127.0.0.1:" + p + " http://api.parenting.example/init");
        Thread.currentThread().join();
    }

    // ---- routing ----

    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    interface UserHandler {
        Resp handle(Req r, Store.User me) throws Exception;
    }

    /** A handler for the logged-in user; answers result_code -1 when nobody is logged in. */
    static Handler auth(UserHandler h) {
        return r -> {
            Store.User u = r.me();
            return u == null ? needLogin() : h.handle(r, u);
        };
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** Adds a route; regex is matched against the whole raw path without its trailing slash. */
    void route(String method, String regex, Handler h) {
        routes.add(new Route(method, Pattern.compile(regex), h));
    }

    Resp dispatch(Req r) throws Exception {
        String path = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        for (Route route : routes) {
            if (!route.method.equals(r.method)) continue;
            Matcher m = route.pattern.matcher(path);
            if (m.matches()) {
                r.groups = new String[m.groupCount() + 1];
                for (int i = 0; i <= m.groupCount(); i++) r.groups[i] = m.group(i);
                return route.handler.handle(r);
            }
        }
        if (r.method.equals("GET") && path.matches(".*\\.(png|jpg|jpeg|gif)")) {
            return Resp.png(Store.colorOf(path), 64); // images of the server's own content (article art, thumbs)
        }
        Resp resp = fail(404, "path", "Not found: " + r.method + " " + r.path);
        resp.status = 404;
        return resp;
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(store, ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getRawPath());
            r.host = ex.getRequestHeaders().getFirst("Host");
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, boundaryOf(type), r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String c : cookies) r.readAuthCookie(c);
            }
            synchronized (store) {
                resp = dispatch(r);
            }
        } catch (Throwable t) {
            resp = fail(500, "server", String.valueOf(t));
            resp.status = 500;
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(resp.body);
        out.close();
    }

    // ---- request ----

    static final class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    static final class Req {
        final Store store;
        final String method;
        final String path;
        String host;
        String[] groups = new String[0];
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, Part> files = new LinkedHashMap<String, Part>();
        String cookieToken;

        Req(Store store, String method, String path) {
            this.store = store;
            this.method = method;
            this.path = path == null || path.isEmpty() ? "/" : path;
        }

        /** A parameter, "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        int pi(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Page number (1-based) from the page parameter. */
        int page() {
            return Math.max(1, pi("page", 1));
        }

        /** Path group i, percent-decoded. */
        String g(int i) {
            return pctDecode(groups[i]);
        }

        int gi(int i) {
            try {
                return Integer.parseInt(g(i));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /** The logged-in user: by the auth cookie, else by the last login on this device. */
        Store.User me() {
            return store.currentUser(cookieToken);
        }

        void readAuthCookie(String header) {
            for (String part : header.split(";")) {
                String kv = part.trim();
                if (!kv.startsWith("auth=")) continue;
                try {
                    JSONObject o = new JSONObject(URLDecoder.decode(kv.substring(5), "UTF-8"));
                    cookieToken = o.optString("unum", null);
                } catch (Exception e) {
                    cookieToken = null;
                }
            }
        }
    }

    // ---- response ----

    static final class Resp {
        int status = 200;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Resp(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Resp json(Object jsonValue) {
            return new Resp("application/json; charset=utf-8", String.valueOf(jsonValue).getBytes(StandardCharsets.UTF_8));
        }

        static Resp text(String s) {
            return new Resp("text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Resp image(byte[] data) {
            return new Resp(imageType(data), data);
        }

        static Resp png(int rgb, int size) {
            return new Resp("image/png", solidPng(rgb, size));
        }

        Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    // ---- envelope and JSON helpers ----

    /** {"result_code":code,"result":result} (result left out when null). */
    static Resp env(Object code, Object result) {
        JSONObject o = obj("result_code", code);
        if (result != null) put(o, "result", result);
        return Resp.json(o);
    }

    static Resp ok(Object result) {
        return env(1, result);
    }

    /** {"result_code":code,"errors":{field:[message]}}. */
    static Resp fail(Object code, String field, String message) {
        JSONObject errors = obj(field, new JSONArray(Arrays.asList(message)));
        return Resp.json(obj("result_code", code, "errors", errors));
    }

    static Resp needLogin() {
        return fail(-1, "login", "Please log in first");
    }

    /** Builds an object from key, value pairs; null values become "". */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONArray arr(List<?> items) {
        JSONArray a = new JSONArray();
        for (Object item : items) a.put(item);
        return a;
    }

    /** Items of one page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- parsing ----

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(formDecode(k), formDecode(v));
        }
    }

    static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // e.g. a raw '%' in an unencoded search string
        }
    }

    /** Percent-decoding that keeps '+' (path segments). */
    static String pctDecode(String s) {
        return s == null ? "" : formDecode(s.replace("+", "%2B"));
    }

    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String boundaryOf(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : "";
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = Math.max(start, next - 2);
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd <= end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(headEnd + 4, end), end);
                Matcher n = NAME.matcher(head);
                Matcher f = FILENAME.matcher(head);
                if (n.find()) {
                    if (f.find()) r.files.put(n.group(1), new Part(f.group(1), content));
                    else r.params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- images ----

    private static final Map<String, byte[]> PNG_CACHE = new HashMap<String, byte[]>();

    /** A size x size PNG of one colour, written by hand (no AWT). */
    static synchronized byte[] solidPng(int rgb, int size) {
        String key = rgb + "/" + size;
        byte[] cached = PNG_CACHE.get(key);
        if (cached != null) return cached;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            int row = y * (size * 3 + 1);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 }, 0, 8);
        byte[] ihdr = { 0, 0, (byte) (size >> 8), (byte) size, 0, 0, (byte) (size >> 8), (byte) size, 8, 2, 0, 0, 0 };
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        PNG_CACHE.put(key, out.toByteArray());
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** MIME type from the magic bytes; null when the data is no image the server knows. */
    static String imageTypeOrNull(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) return "image/jpeg";
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 12 && d[0] == 'R' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B') return "image/webp";
        if (d.length > 2 && d[0] == 'B' && d[1] == 'M') return "image/bmp";
        return null;
    }

    static String imageType(byte[] d) {
        String t = imageTypeOrNull(d);
        return t == null ? "application/octet-stream" : t;
    }

    /** {width, height} read from a PNG, GIF or JPEG header; {0, 0} when unknown. */
    static int[] imageSize(byte[] d) {
        String t = imageTypeOrNull(d);
        if ("image/png".equals(t) && d.length >= 24) return new int[] { be32(d, 16), be32(d, 20) };
        if ("image/gif".equals(t) && d.length >= 10)
            return new int[] { (d[6] & 0xff) | (d[7] & 0xff) << 8, (d[8] & 0xff) | (d[9] & 0xff) << 8 };
        if ("image/jpeg".equals(t)) {
            int i = 2;
            while (i + 9 < d.length && (d[i] & 0xff) == 0xFF) {
                int marker = d[i + 1] & 0xff;
                int len = (d[i + 2] & 0xff) << 8 | (d[i + 3] & 0xff);
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                    return new int[] { (d[i + 7] & 0xff) << 8 | (d[i + 8] & 0xff), (d[i + 5] & 0xff) << 8 | (d[i + 6] & 0xff) };
                }
                i += 2 + len;
            }
        }
        return new int[] { 0, 0 };
    }

    private static int be32(byte[] d, int i) {
        return (d[i] & 0xff) << 24 | (d[i + 1] & 0xff) << 16 | (d[i + 2] & 0xff) << 8 | (d[i + 3] & 0xff);
    }
}
