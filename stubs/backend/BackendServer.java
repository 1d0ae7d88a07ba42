// Stand-in for the app's backend (templates, fonts, stickers, zips, settings, promo, purchase upload): serves stubs/backend/data on this machine.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes: GET /uploads/... files; GET|POST /{name} answers data/{name}.json ("{base}" becomes this server's address),
 * /templates takes sub_cat_id; POST /user_details keeps the purchase upload; POST /{n}/elements/downloads/{id}/{kind}
 * counts a download. start(0) takes a free port and points the app (property caro.api.url) at it.
 */
public final class BackendServer {
    public static final List<Map<String, String>> purchases = new ArrayList<>();
    public static final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    private static File data = new File(System.getProperty("caro.backend.data", "stubs/backend/data"));

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", ex -> {
            try {
                handle(ex, base);
            } catch (Exception e) {
                send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
        server.start();
        System.setProperty("caro.api.url", base);
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 1) data = new File(args[1]);
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in at " + System.getProperty("caro.api.url"));
    }

    private static void handle(HttpExchange ex, String base) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        if (path.contains("..")) {
            send(ex, 400, new byte[0], "text/plain");
        } else if (path.startsWith("uploads/")) {
            File f = new File(data, path);
            if (f.isFile()) send(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
            else send(ex, 404, new byte[0], "text/plain");
        } else if (path.equals("user_details")) {
            synchronized (purchases) { purchases.add(params); }
            json(ex, "{\"status\":1,\"message\":\"saved\"}");
        } else if (path.matches("\\d+/elements/downloads/.+")) {
            downloads.merge(path.split("/")[3], 1, Integer::sum);
            json(ex, "{\"status\":1}");
        } else {
            File f = new File(data, path + ".json");
            if (!f.isFile()) {
                send(ex, 404, "{\"status\":0}".getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            String body = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
            String sub = params.get("sub_cat_id");
            if (path.equals("templates") && sub != null && !sub.isEmpty()) body = bySubcategory(body, sub);
            json(ex, body);
        }
    }

    private static String bySubcategory(String body, String sub) {
        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
        JsonArray kept = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("data")) {
            JsonElement s = e.getAsJsonObject().get("subcategories");
            if (s != null && s.isJsonObject() && sub.equals(s.getAsJsonObject().get("id").getAsString())) kept.add(e);
        }
        root.add("data", kept);
        root.addProperty("count", kept.size());
        return root.toString();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, body.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
