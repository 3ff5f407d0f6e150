/*
 * Stand-in for the app's REST server (not part of this project): a small HTTP server on 127.0.0.1
 * that answers the API paths from the JSON data files in stubs/data, in the envelope the app parses.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every stubs/data/*.json maps a path (optionally "path?param=value") to an entry:
 * {"data": ...} answers that data, {"rows": [...]} answers one page of the rows,
 * {"code": n, "message": "..."} answers an error, and {"handler": "backend.SomeClass"} answers
 * what that {@link Handler} returns (it may change the entries, so later reads show a POST), and
 * {"file": "stubs/data/..."} answers that file's bytes (media the app downloads, see MediaHost).
 * Answers are {"code": 200, "message": "ok", "data": ...}; an unknown path answers code 404, a
 * {@link Refused} handler its code, any other failure code 500. A rows entry's "sort" maps the
 * request's sort_type to the row field the rows are ordered by, largest first; its "type" names the row
 * field that holds the row's category, which the request's type_id picks. "from" adds the rows
 * of other entries, "where" keeps the rows whose field holds a request field, "parent" answers the
 * error of that path for the same request first, and {"same": path} answers as that path.
 */
public class BackendServer {
    /** The system property that RetrofitClient.getBaseUrl() reads. */
    public static final String BASE_URL_PROPERTY = "app.baseUrl";

    private static BackendServer instance;

    /** Answers a path whose entry names this class; the request's query and form fields come in params. */
    public interface Handler {
        Object handle(Map<String, String> params, BackendServer server);
    }

    /** Thrown by a handler that refuses the request (an id it does not hold, a field out of bounds): answers that error. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> entries = new HashMap<>();
    public final String url;
    /** The last request's headers (lower-case names) and its query and form fields. */
    public volatile Map<String, String> lastHeaders;
    public volatile Map<String, String> lastParams;

    /**
     * Starts the server once (per class loader) and points the app at it through the base-URL property.
     */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer(new File("stubs/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(BASE_URL_PROPERTY, instance.url);
        MediaHost.install(instance.url);
        return instance;
    }

    private BackendServer(File dataDir) throws IOException {
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        for (File file : files) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                JsonObject map = gson.fromJson(reader, JsonObject.class);
                for (String path : map.keySet()) {
                    if (entries.put(path, map.getAsJsonObject(path)) != null) {
                        throw new IllegalStateException(path + " is in two data files");
                    }
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The entry of a path (or "path?param=value"), mutable; null if none. */
    public JsonObject entry(String key) {
        return entries.get(key);
    }

    /** The keys of all entries. */
    public Set<String> keys() {
        return entries.keySet();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, String> headers = new HashMap<>();
        for (String name : exchange.getRequestHeaders().keySet()) {
            headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        lastHeaders = headers;
        lastParams = params;

        JsonObject entry = lookup(path, params);
        if (entry != null && entry.has("file")) {
            byte[] file = Files.readAllBytes(Paths.get(entry.get("file").getAsString()));
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        byte[] json = gson.toJson(reply(path, params)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    /** The entry that answers the path: "path?param=value" of a request field, else the path's, as its "same" path's; null if none. */
    private JsonObject lookup(String path, Map<String, String> params) {
        JsonObject entry = null;
        for (Map.Entry<String, String> param : params.entrySet()) {
            entry = entries.get(path + "?" + param.getKey() + "=" + param.getValue());
            if (entry != null) {
                break;
            }
        }
        if (entry == null) {
            entry = entries.get(path);
        }
        return entry != null && entry.has("same") ? lookup(entry.get("same").getAsString(), params) : entry;
    }

    /** The data that a request of the path with these fields gets; its error is thrown as {@link Refused}. */
    public JsonElement dataOf(String path, Map<String, String> params) {
        JsonObject reply = reply(path, params);
        if (reply.get("code").getAsInt() != 200) {
            throw new Refused(reply.get("code").getAsInt(), reply.get("message").getAsString());
        }
        return reply.get("data");
    }

    /** The answer (envelope) that a request of the path with these fields gets. */
    private JsonObject reply(String path, Map<String, String> params) {
        JsonObject entry = lookup(path, params);
        JsonObject reply = new JsonObject();
        if (entry == null) {
            reply.addProperty("code", 404);
            reply.addProperty("message", "unknown path: " + path);
        } else if (entry.has("code")) {
            reply.add("code", entry.get("code"));
            reply.add("message", entry.get("message"));
        } else {
            try {
                reply.add("data", data(entry, params));
                reply.addProperty("code", 200);
                reply.addProperty("message", "ok");
            } catch (Refused e) {
                reply.addProperty("code", e.code);
                reply.addProperty("message", e.getMessage());
            } catch (RuntimeException | ReflectiveOperationException e) {
                reply.addProperty("code", 500);
                reply.addProperty("message", String.valueOf(e));
            }
        }
        return reply;
    }

    private JsonElement data(JsonObject entry, Map<String, String> params) throws ReflectiveOperationException {
        if (entry.has("parent")) {
            dataOf(entry.get("parent").getAsString(), params);
        }
        if (entry.has("handler")) {
            Handler handler = (Handler) Class.forName(entry.get("handler").getAsString()).getDeclaredConstructor().newInstance();
            return gson.toJsonTree(handler.handle(params, this));
        }
        if (!entry.has("rows") && !entry.has("from") && !entry.has("where")) {
            return entry.get("data");
        }
        JsonArray rows = rows(entry, params);
        if (!entry.has("rows")) {
            return rows;
        }
        if (entry.has("type")) {
            rows = ofType(rows, entry.get("type").getAsString(), params.get("type_id"));
        }
        if (entry.has("sort") && entry.getAsJsonObject("sort").has(params.get("sort_type"))) {
            String field = entry.getAsJsonObject("sort").get(params.get("sort_type")).getAsString();
            List<JsonElement> sorted = new ArrayList<>();
            rows.forEach(sorted::add);
            sorted.sort((a, b) -> compare(b, a, field));
            rows = new JsonArray();
            sorted.forEach(rows::add);
        }
        return page(rows, params);
    }

    /** One page of the rows in PageBean's shape; the page number is current/pageNumber/page, the size size/pageSize (1 and 15). */
    public static JsonObject page(JsonArray rows, Map<String, String> params) {
        int page = Integer.parseInt(first(params, "1", "current", "pageNumber", "page"));
        int size = Integer.parseInt(first(params, "15", "size", "pageSize"));
        int totalPage = (rows.size() + size - 1) / size;
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, rows.size()); i++) {
            pageRows.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("rows", pageRows);
        data.addProperty("total_row", rows.size());
        data.addProperty("total_page", totalPage);
        data.addProperty("first_page", page == 1);
        data.addProperty("last_page", page >= totalPage);
        return data;
    }

    /**
     * The entry's rows (or data list) and those of its "from" entries, kept by its "where" (row field: request
     * field) when the row's field holds the request's value, alone or among comma-separated ones.
     */
    private JsonArray rows(JsonObject entry, Map<String, String> params) {
        List<JsonObject> lists = new ArrayList<>(List.of(entry));
        if (entry.has("from")) {
            entry.getAsJsonArray("from").forEach(key -> lists.add(entries.get(key.getAsString())));
        }
        JsonObject where = entry.has("where") ? entry.getAsJsonObject("where") : new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonObject list : lists) {
            for (JsonElement row : list.has("rows") ? list.getAsJsonArray("rows") : list.getAsJsonArray("data")) {
                if (where.keySet().stream().allMatch(field -> row.getAsJsonObject().has(field) && Arrays.asList(
                        row.getAsJsonObject().get(field).getAsString().split(",")).contains(params.get(where.get(field).getAsString())))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * The rows whose field names the category or one of its children in the category tree
     * (type-info/list-children); all rows for no category, empty or "0" (the top "全部").
     */
    private JsonArray ofType(JsonArray rows, String field, String typeId) {
        if (typeId == null || typeId.isEmpty() || "0".equals(typeId)) {
            return rows;
        }
        Set<String> types = new HashSet<>(Set.of(typeId));
        for (JsonElement type : entries.get("saas-general/endpoint/type-info/list-children").getAsJsonArray("data")) {
            if (typeId.equals(type.getAsJsonObject().get("id").getAsString())) {
                type.getAsJsonObject().getAsJsonArray("children").forEach(child -> types.add(child.getAsJsonObject().get("id").getAsString()));
            }
        }
        JsonArray kept = new JsonArray();
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().has(field) && types.contains(row.getAsJsonObject().get(field).getAsString())) {
                kept.add(row);
            }
        }
        return kept;
    }

    /** Orders two rows by the field (a number or a string); a row without it comes first, so last once reversed. */
    private static int compare(JsonElement a, JsonElement b, String field) {
        JsonElement x = a.getAsJsonObject().get(field);
        JsonElement y = b.getAsJsonObject().get(field);
        if (x == null || y == null) {
            return x == y ? 0 : x == null ? -1 : 1;
        }
        return x.getAsJsonPrimitive().isNumber() ? Double.compare(x.getAsDouble(), y.getAsDouble())
                : x.getAsString().compareTo(y.getAsString());
    }

    private static String first(Map<String, String> params, String fallback, String... names) {
        for (String name : names) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
        }
        return fallback;
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
