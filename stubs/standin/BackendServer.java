// Stand-in for the app's recommended-apps backend (POST /supernannyapi.php).
// For tests and local runs only: answers from the data file stubs/data/recommended_apps.json.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BackendServer {
    public static final String DEFAULT_DATA = "stubs/data/recommended_apps.json";

    public static HttpServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_DATA));
    }

    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> handle(ex, dataFile));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("BackendServer at http://127.0.0.1:" + server.getAddress().getPort() + "/supernannyapi.php");
    }

    private static void handle(HttpExchange ex, Path dataFile) throws IOException {
        try {
            if (!ex.getRequestURI().getPath().equals("/supernannyapi.php")) {
                send(ex, 404, "");
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "");
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String action = null;
            try {
                JsonElement json = JsonParser.parseString(body);
                if (json.isJsonObject() && json.getAsJsonObject().has("action")) {
                    action = json.getAsJsonObject().get("action").getAsString();
                }
            } catch (RuntimeException e) {
                // unreadable body: treated as unknown action
            }
            if ("getRecommendedApps".equals(action)) {
                JsonElement apps = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8));
                send(ex, 200, apps.getAsJsonArray().toString());
            } else {
                JsonObject err = new JsonObject();
                err.addProperty("code", 400);
                err.addProperty("message", "unknown action");
                send(ex, 400, err.toString());
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 0) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
