/*
 * A small working replacement of the app's server for local runs and tests (JDK only, on
 * com.sun.net.httpserver; no Android classes). It keeps all state in memory, starting from the
 * data file stubs/server/seed.json, and serves on 127.0.0.1:
 *   /api/<group>/<name>   the app's API (form POSTs answered with {status, message, data}), and
 *                         the captcha images GET /api/scy/loginverify and /api/usr/phonebindsms;
 *   POST /                a Qiniu-compatible form upload (fields token, key, file), and the
 *                         resumable /mkblk, /bput, /mkfile calls;
 *   GET /files/<key>      uploaded files; GET /media/<name> the generated seed media (Range works);
 *   GET /h5/<page>        a plain page for the app's web links;
 *   GET /stub/sms?phone=  local-only: the last SMS code sent to a phone and the open captchas;
 *   POST /stub/release?ver=&vercode=&forced=...  local-only: offers a new app version;
 *   POST /stub/popup?ref=&popstyle=&msgkey=...  local-only: offers one popup;
 *   POST /stub/takedown?vid=  local-only: takes a post down.
 * Point the app at it with -Dttk.api.base=http://127.0.0.1:<port>/api,
 * -Dttk.h5.base=http://127.0.0.1:<port>/h5/ and -Dttk.upload.base=http://127.0.0.1:<port>.
 */
package stubs.server;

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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

public final class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    /** Blocks of resumable uploads in progress, by ctx. */
    private final Map<String, ByteArrayOutputStream> blocks = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        store = new Store(Store.loadSeed());
        api = new Api(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:<port>; the API is under /api of it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening on " + s.getBaseUrl() + " (API at " + s.getBaseUrl() + "/api)");
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            boolean get = method.equals("GET") || method.equals("HEAD");
            if (path.startsWith("/api/")) {
                String sub = path.substring(4);
                if (get && (sub.equals("/scy/loginverify") || sub.equals("/usr/phonebindsms"))) {
                    String code = api.newCaptcha(query.getOrDefault("devid", ""));
                    send(ex, 200, "image/png", Media.captcha(code, store.random), null);
                } else {
                    apiCall(ex, sub, query, body);
                }
            } else if (get && (path.startsWith("/files/") || path.startsWith("/media/"))) {
                serveBlob(ex, URLDecoder.decode(path.substring(1), "UTF-8"));
            } else if (get && path.startsWith("/h5/")) {
                String page = escape(path.substring(4));
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page
                        + "</title></head><body><p>Local test server page: " + page + "</p></body></html>").getBytes(StandardCharsets.UTF_8), null);
            } else if (get && path.equals("/stub/sms")) {
                smsInfo(ex, query.getOrDefault("phone", ""));
            } else if (method.equals("POST") && path.equals("/stub/release")) {
                release(ex, query);
            } else if (method.equals("POST") && path.equals("/stub/popup")) {
                popup(ex, query);
            } else if (method.equals("POST") && path.equals("/stub/takedown")) {
                takeDown(ex, query.getOrDefault("vid", ""));
            } else if (method.equals("POST") && (path.equals("/") || path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/"))) {
                upload(ex, path, body);
            } else {
                sendJson(ex, 404, envelope(404, "not found: " + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void apiCall(HttpExchange ex, String sub, Map<String, String> query, byte[] body) throws IOException {
        Api.Call c = new Api.Call();
        c.path = sub;
        c.now = System.currentTimeMillis();
        c.base = base(ex);
        c.params.putAll(query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            for (Part p : multipart(type, body)) if (p.filename == null) c.params.put(p.name, new String(p.data, StandardCharsets.UTF_8));
        } else {
            c.params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) c.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        c.device = c.headers.getOrDefault("devid", c.headers.getOrDefault("deviceid", ex.getRemoteAddress().getAddress().getHostAddress()));
        Map<String, Object> env = api.handle(c);
        System.out.println("[stub-server] " + sub + " " + c.params.keySet() + " -> " + env.get("status"));
        sendJson(ex, 200, env);
    }

    /** The scheme and host the client used, so media links work from wherever it reaches us. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? getBaseUrl() : "http://" + host;
    }

    private void smsInfo(HttpExchange ex, String phone) throws IOException {
        if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
            sendJson(ex, 403, envelope(403, "local only"));
            return;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (store) {
            Store.Code code = store.smsCodes.get(phone);
            m.put("phone", phone);
            if (code != null) {
                m.put("code", code.code);
                m.put("time", code.time);
            }
            List<Object> captchas = new ArrayList<>();
            for (Store.Code k : store.captchas) captchas.add(k.code);
            m.put("captchas", captchas);
        }
        sendJson(ex, 200, m);
    }

    /**
     * Local-only: publishes a new app version (vercode, ver, forced, silentupd, popcnt,
     * popinterval from the query) with a generated package file, which /api/app/vercfg then offers.
     */
    private void release(HttpExchange ex, Map<String, String> query) throws IOException {
        if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
            sendJson(ex, 403, envelope(403, "local only"));
            return;
        }
        String ver = query.getOrDefault("ver", "9.9.9");
        byte[] apk = ("PK\u0003\u0004 package " + ver + " " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        String path = "files/apk/app-" + ver + ".apk";
        StringBuilder md5 = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(apk)) md5.append(String.format("%02x", b & 0xff));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", 1);
        m.put("vercode", Store.num(query.get("vercode"), 999999));
        m.put("ver", ver);
        m.put("title", "发现新版本 " + ver);
        m.put("detail", query.getOrDefault("detail", "修复了一些问题"));
        for (String k : new String[]{"forced", "silentupd", "popcnt", "popinterval"}) m.put(k, Store.num(query.get(k), k.equals("forced") || k.equals("silentupd") ? 2 : 0));
        m.put("md5", md5.toString());
        m.put("downurl", base(ex) + "/" + path);
        m.put("btncancel", "以后再说");
        m.put("btnconfirm", "立即更新");
        synchronized (store) {
            store.putBlob(path, apk, "application/vnd.android.package-archive");
            store.update = m;
        }
        sendJson(ex, 200, m);
    }

    /**
     * Local-only: offers one popup in place of any others (its fields from the query; ref picks
     * the app's request, kind "quit" makes it an exit popup), which /api/info/popuplist answers.
     */
    private void popup(HttpExchange ex, Map<String, String> query) throws IOException {
        if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
            sendJson(ex, 403, envelope(403, "local only"));
            return;
        }
        Map<String, Object> m = new LinkedHashMap<>(query);
        synchronized (store) {
            store.popups.clear();
            store.popups.add(m);
        }
        sendJson(ex, 200, m);
    }

    /** Local-only: takes a post down, as the operators do; its page and lists no longer have it. */
    private void takeDown(HttpExchange ex, String vid) throws IOException {
        if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
            sendJson(ex, 403, envelope(403, "local only"));
            return;
        }
        synchronized (store) {
            store.posts.remove(vid);
        }
        sendJson(ex, 200, envelope(0, "ok"));
    }

    // ---------------------------------------------------------------- files

    private void serveBlob(HttpExchange ex, String path) throws IOException {
        byte[] data;
        String type;
        synchronized (store) {
            data = store.blobs.get(path);
            type = store.blobTypes.get(path);
        }
        if (data == null) {
            sendJson(ex, 404, envelope(404, "no such file"));
            return;
        }
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] se = range.substring(6).trim().split("-", -1);
            long start, end = data.length - 1;
            try {
                if (se[0].isEmpty()) {
                    start = Math.max(0, data.length - Long.parseLong(se[1]));
                } else {
                    start = Long.parseLong(se[0]);
                    if (!se[1].isEmpty()) end = Math.min(end, Long.parseLong(se[1]));
                }
            } catch (NumberFormatException e) {
                start = -1;
            }
            if (start < 0 || start > end) {
                headers.put("Content-Range", "bytes */" + data.length);
                send(ex, 416, type, new byte[0], headers);
                return;
            }
            headers.put("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            byte[] part = new byte[(int) (end - start + 1)];
            System.arraycopy(data, (int) start, part, 0, part.length);
            send(ex, 206, type, part, headers);
            return;
        }
        send(ex, 200, type, data, headers);
    }

    /** Qiniu-compatible uploads: form POST /, or resumable mkblk, bput and mkfile. */
    private void upload(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Reqid", Long.toHexString(System.nanoTime()) + Integer.toHexString(store.random.nextInt()));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("UpToken ") ? auth.substring(8).trim() : null;
        if (path.equals("/")) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.startsWith("multipart/form-data")) {
                uploadReply(ex, 400, error("multipart form expected"), headers);
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            Part file = null;
            for (Part p : multipart(type, body)) {
                if (p.name.equals("file")) file = p;
                else fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
            }
            if (file == null) {
                uploadReply(ex, 400, error("file is missing"), headers);
                return;
            }
            if (fields.containsKey("crc32")) {
                CRC32 crc = new CRC32();
                crc.update(file.data);
                if (Store.num(fields.get("crc32"), -1) != crc.getValue()) {
                    uploadReply(ex, 406, error("crc32 mismatch"), headers);
                    return;
                }
            }
            String key = fields.containsKey("key") ? fields.get("key") : etag(file.data);
            store(ex, fields.get("token"), key, file.data, file.type, headers);
        } else if (path.startsWith("/mkblk/") || path.startsWith("/bput/")) {
            String[] seg = path.split("/");
            String bad = token == null ? "bad token" : api.checkToken(token, null);
            if (bad != null) {
                uploadReply(ex, 401, error(bad), headers);
                return;
            }
            ByteArrayOutputStream block;
            String ctx;
            synchronized (blocks) {
                if (path.startsWith("/mkblk/")) {
                    ctx = "ctx" + Long.toHexString(System.nanoTime()) + Integer.toHexString(store.random.nextInt() & 0xffff);
                    blocks.put(ctx, block = new ByteArrayOutputStream());
                } else {
                    ctx = seg.length > 2 ? seg[2] : "";
                    block = blocks.get(ctx);
                    if (block == null || seg.length < 4 || Store.num(seg[3], -1) != block.size()) {
                        uploadReply(ex, 701, error("block context or offset is wrong"), headers);
                        return;
                    }
                }
                block.write(body, 0, body.length);
            }
            CRC32 crc = new CRC32();
            crc.update(body);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ctx", ctx);
            m.put("checksum", etag(body));
            m.put("crc32", crc.getValue());
            m.put("offset", block.size());
            m.put("host", base(ex));
            m.put("expired_at", System.currentTimeMillis() / 1000 + 86400);
            uploadReply(ex, 200, m, headers);
        } else {
            // /mkfile/<fsize>[/key/<b64>][/mimeType/<b64>][/x:name/<b64>...], body: ctx list
            String[] seg = path.split("/");
            String key = null, mime = null;
            for (int i = 3; i + 1 < seg.length; i += 2) {
                String v = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
                if (seg[i].equals("key")) key = v;
                else if (seg[i].equals("mimeType")) mime = v;
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            synchronized (blocks) {
                for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                    ByteArrayOutputStream b = blocks.remove(ctx.trim());
                    if (b == null) {
                        uploadReply(ex, 701, error("unknown block context"), headers);
                        return;
                    }
                    b.writeTo(all);
                }
            }
            byte[] data = all.toByteArray();
            if (seg.length > 2 && Store.num(seg[2], -1) != data.length) {
                uploadReply(ex, 400, error("file size mismatch"), headers);
                return;
            }
            store(ex, token, key == null ? etag(data) : key, data, mime, headers);
        }
    }

    private void store(HttpExchange ex, String token, String key, byte[] data, String type, Map<String, String> headers) throws IOException {
        String bad = api.checkToken(token, key);
        if (bad != null) {
            uploadReply(ex, 401, error(bad), headers);
            return;
        }
        if (type == null || type.isEmpty() || type.equals("application/octet-stream")) type = Media.mimeOf(key, data);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("hash", etag(data));
        m.put("fsize", data.length);
        m.put("mimeType", type);
        int[] size = Media.size(data);
        if (size != null) {
            m.put("w", size[0]);
            m.put("h", size[1]);
        }
        synchronized (store) {
            store.putBlob("files/" + key, data, type);
        }
        System.out.println("[stub-server] stored upload " + key + " (" + data.length + " bytes, " + type + ")");
        uploadReply(ex, 200, m, headers);
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", message);
        return m;
    }

    private void uploadReply(HttpExchange ex, int code, Map<String, Object> body, Map<String, String> headers) throws IOException {
        send(ex, code, "application/json", Json.write(body).getBytes(StandardCharsets.UTF_8), headers);
    }

    /** Qiniu's etag: SHA-1 over the data (or over the SHA-1s of its 4 MiB blocks), URL-safe Base64. */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            byte[] out;
            if (data.length <= block) {
                out = concat((byte) 0x16, sha.digest(data));
            } else {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int off = 0; off < data.length; off += block) {
                    sha.update(data, off, Math.min(block, data.length - off));
                    all.write(sha.digest());
                }
                out = concat((byte) 0x96, sha.digest(all.toByteArray()));
            }
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] b = new byte[rest.length + 1];
        b[0] = first;
        System.arraycopy(rest, 0, b, 1, rest.length);
        return b;
    }

    // ---------------------------------------------------------------- HTTP helpers

    private static Map<String, Object> envelope(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    private static void sendJson(HttpExchange ex, int code, Map<String, Object> body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data, Map<String, String> headers) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String escape(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                m.put(k, v);
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
        return m;
    }

    static final class Part {
        String name, filename, type;
        byte[] data;
    }

    /** Splits a multipart/form-data body into its parts. */
    static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = contentType.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
            if (next < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = attribute(line, "name");
                    p.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            p.data = new byte[next - headerEnd - 4];
            System.arraycopy(body, headerEnd + 4, p.data, 0, p.data.length);
            if (p.name != null) parts.add(p);
            pos = next + 2;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
