// Stand-in for the ERP backend (the real server is not part of this project and cannot be had): a small HTTP
// server on localhost. It answers under /api/ with the server's envelope (ResultData: ret, errorCode, errorMsg,
// errorAuthMsg, data), serving the data of a JSON seed file, storing what POST/PUT/DELETE send so that later reads
// see it, and checking the seed's users at login. It holds no business logic of any endpoint.
//
// Seed files (a file, or every *.json of a folder, merged):
//            {"users": [{"username", "password", "code" (optional, QR login), "user": {...the logged-in user...}}],
//             "data": {"/api/path": value, "/api/path?query": value, ...}}
// Login: POST /api/user-center/auth with {"username","password"} or {"code"} (JSON or form) -> data = the user, and
// a session cookie; every other /api request needs that cookie (else HTTP 401).
// Reads: GET path?query, then path, then the element with that "id" of the list one level up; "start"/"length"
// query parameters page a list. A query sent by POST is seeded as "POST /api/path" (read the same way, not written);
// a seeded value with "ret" is the whole reply, for answers with fields beside data. Writes: POST to a list appends
// (giving an "id"), PUT/POST to list/<id> updates that element, DELETE list/<id> removes it; on any other path the
// body becomes the path's value.
// Uploads: Qiniu's form upload (its upload server cannot be had either), a multipart POST of "token", "key" and
// "file" to the root, keeps the file under its key and answers {"key", "hash"}; the app's upload host setting
// (qiniuEndpoint) points here.
//
// Run: java -cp <classes and gson> standin.backend.BackendServer <seed file or folder> [port]   (README: mvn exec:java)
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class BackendServer {
    static final String LOGIN_PATH = "/api/user-center/auth";
    static final String SESSION_COOKIE = "SESSION";

    private final JsonArray users = new JsonArray();
    private final Map<String, JsonElement> data = new LinkedHashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer server;

    /** Adds a seed's users and data (a later seed's path replaces an earlier one's). */
    public void load(Reader seed) {
        JsonObject root = JsonParser.parseReader(seed).getAsJsonObject();
        if (root.has("users")) {
            users.addAll(root.getAsJsonArray("users"));
        }
        if (root.has("data")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("data").entrySet()) {
                data.put(e.getKey(), e.getValue());
            }
        }
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String method = exchange.getRequestMethod();
            if ("/".equals(path) && "POST".equals(method)) {
                upload(exchange);
                return;
            }
            JsonElement body = readBody(exchange);
            if (!path.startsWith("/api/")) {
                reply(exchange, 404, failure(404, "not found: " + path));
            } else if (path.equals(LOGIN_PATH)) {
                login(exchange, body);
            } else if (!hasSession(exchange)) {
                JsonObject failure = failure(401, "未登录或登录已过期");
                failure.addProperty("errorAuthMsg", "未登录或登录已过期");
                reply(exchange, 401, failure);
            } else {
                JsonElement result;
                synchronized (data) {
                    // a path seeded as "POST <path>" is a query the client sends by POST: read, not written
                    String postQuery = "POST " + path;
                    result = "GET".equals(method) ? read(path, query)
                            : "POST".equals(method) && data.containsKey(postQuery) ? read(postQuery, query)
                            : write(method, path, body);
                }
                if (result == null) {
                    reply(exchange, 404, failure(404, "not found: " + path));
                } else if (result.isJsonObject() && result.getAsJsonObject().has("ret")) {
                    reply(exchange, 200, result.getAsJsonObject()); // a seeded whole reply (fields beside data)
                } else {
                    reply(exchange, 200, success(result));
                }
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, failure(500, String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private void login(HttpExchange exchange, JsonElement body) throws IOException {
        JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            boolean byPassword = request.has("username") && request.has("password")
                    && user.get("username").getAsString().equals(request.get("username").getAsString())
                    && user.get("password").getAsString().equals(request.get("password").getAsString());
            boolean byCode = request.has("code") && user.has("code")
                    && user.get("code").getAsString().equals(request.get("code").getAsString());
            if (byPassword || byCode) {
                String session = UUID.randomUUID().toString();
                synchronized (sessions) {
                    sessions.add(session);
                }
                exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
                reply(exchange, 200, success(user.has("user") ? user.get("user") : JsonNull.INSTANCE));
                return;
            }
        }
        reply(exchange, 200, failure(401, "用户名或密码错误"));
    }

    /** Qiniu's form upload: keeps the "file" part under the "key" part and answers with the key and the file's hash. */
    private void upload(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> parts = multipart(readAll(exchange.getRequestBody()),
                type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"));
        JsonObject answer = new JsonObject();
        if (!parts.containsKey("token") || !parts.containsKey("key") || !parts.containsKey("file")) {
            answer.addProperty("error", "token, key and file are required");
            reply(exchange, 400, answer);
            return;
        }
        String key = new String(parts.get("key"), StandardCharsets.UTF_8);
        synchronized (files) {
            files.put(key, parts.get("file"));
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(parts.get("file"));
            answer.addProperty("hash", Base64.getUrlEncoder().withoutPadding().encodeToString(hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        answer.addProperty("key", key);
        reply(exchange, 200, answer);
    }

    /** The parts of a multipart/form-data body by their names. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[body.length + 2]; // a leading CRLF makes the first delimiter look like the others
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (int start = indexOf(all, delimiter, 0); start >= 0; ) {
            int headers = start + delimiter.length + 2;
            int next = indexOf(all, delimiter, headers);
            int blank = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers);
            if (next < 0 || blank < 0 || blank > next) {
                break;
            }
            Matcher matcher = name.matcher(new String(all, headers, blank - headers, StandardCharsets.UTF_8));
            if (matcher.find()) {
                parts.put(matcher.group(1), Arrays.copyOfRange(all, blank + 4, next));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private boolean hasSession(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                synchronized (sessions) {
                    if (pair.length == 2 && SESSION_COOKIE.equals(pair[0]) && sessions.contains(pair[1])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private JsonElement read(String path, String query) {
        if (query != null && data.containsKey(path + "?" + query)) {
            return data.get(path + "?" + query);
        }
        JsonElement value = data.get(path);
        if (value == null) {
            return element(path);
        }
        Map<String, String> params = parse(query);
        if (value.isJsonArray() && params.containsKey("start") && params.containsKey("length")) {
            JsonArray all = value.getAsJsonArray();
            JsonArray page = new JsonArray();
            int start = Integer.parseInt(params.get("start"));
            int end = Math.min(all.size(), start + Integer.parseInt(params.get("length")));
            for (int i = start; i < end; i++) {
                page.add(all.get(i));
            }
            return page;
        }
        return value;
    }

    private JsonElement write(String method, String path, JsonElement body) {
        JsonObject element = element(path);
        if (element != null) {
            JsonArray list = data.get(parent(path)).getAsJsonArray();
            if ("DELETE".equals(method)) {
                list.remove(element);
                return JsonNull.INSTANCE;
            }
            if (body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                    element.add(e.getKey(), e.getValue());
                }
            }
            return element;
        }
        JsonElement value = data.get(path);
        if ("DELETE".equals(method)) {
            data.remove(path);
            return JsonNull.INSTANCE;
        }
        if ("POST".equals(method) && value != null && value.isJsonArray()) {
            if (body.isJsonObject() && !body.getAsJsonObject().has("id")) {
                long max = 0;
                for (JsonElement e : value.getAsJsonArray()) {
                    if (e.isJsonObject() && e.getAsJsonObject().has("id")) {
                        max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
                    }
                }
                body.getAsJsonObject().addProperty("id", max + 1);
            }
            value.getAsJsonArray().add(body);
            return body;
        }
        data.put(path, body);
        return body;
    }

    /** The element of the list one level up whose "id" is the last path segment, or null. */
    private JsonObject element(String path) {
        JsonElement list = data.get(parent(path));
        if (list == null || !list.isJsonArray()) {
            return null;
        }
        String id = path.substring(path.lastIndexOf('/') + 1);
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.isJsonObject() && e.getAsJsonObject().has("id")
                    && e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String parent(String path) {
        return path.substring(0, Math.max(0, path.lastIndexOf('/')));
    }

    private static byte[] readAll(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = body) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    private static JsonElement readBody(HttpExchange exchange) throws IOException {
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (text.isEmpty()) {
            return new JsonObject();
        }
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            JsonObject form = new JsonObject();
            parse(text).forEach(form::addProperty);
            return form;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            JsonObject raw = new JsonObject();
            raw.addProperty("body", text);
            return raw;
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    private static JsonObject success(JsonElement value) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("ret", true);
        envelope.add("errorCode", JsonNull.INSTANCE);
        envelope.add("errorMsg", JsonNull.INSTANCE);
        envelope.add("data", value);
        return envelope;
    }

    private static JsonObject failure(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("ret", false);
        envelope.addProperty("errorCode", code);
        envelope.addProperty("errorMsg", message);
        envelope.add("data", JsonNull.INSTANCE);
        return envelope;
    }

    private void reply(HttpExchange exchange, int status, JsonObject envelope) throws IOException {
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Loads a seed file, or every *.json file of a seed folder in name order. */
    public void loadAll(Path seed) throws IOException {
        List<Path> files = new ArrayList<>();
        if (Files.isDirectory(seed)) {
            try (Stream<Path> list = Files.list(seed)) {
                list.filter(p -> p.toString().endsWith(".json")).sorted().forEach(files::add);
            }
        } else {
            files.add(seed);
        }
        for (Path file : files) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                load(reader);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        String seed = args.length > 0 ? args[0] : "stubs/standin/backend/seed";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        BackendServer backend = new BackendServer();
        backend.loadAll(Paths.get(seed));
        System.out.println("ERP backend stand-in on http://127.0.0.1:" + backend.start(port) + "/ (seed " + seed + ")");
    }
}
