// Stand-in for the app store's app detail pages (GET /store/apps/details?id=<package>).
// For tests and local runs only: pages are built from the data file stubs/data/store_pages.json.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StoreServer {
    public static final String DEFAULT_DATA = "stubs/data/store_pages.json";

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
        System.out.println("StoreServer at http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details?id=");
    }

    private static void handle(HttpExchange ex, Path dataFile) throws IOException {
        try {
            // Parameters other than id, such as hl, are ignored; the real store localizes pages by
            // them.
            String id = queryParam(ex.getRequestURI().getRawQuery(), "id");
            if (!ex.getRequestMethod().equals("GET") || !ex.getRequestURI().getPath().equals("/store/apps/details")
                    || id == null) {
                send(ex, 404, "");
                return;
            }
            JsonObject pages = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            if (!pages.has(id)) {
                send(ex, 404, "");
                return;
            }
            JsonObject app = pages.getAsJsonObject(id);
            String name = app.get("name").getAsString();
            String category = app.get("category").getAsString();
            String age = app.get("age").getAsString();
            // category id in the link, e.g. "Books & Reference" -> BOOKS_AND_REFERENCE
            String categoryId = category.toUpperCase().replace("&", "AND").replaceAll("[^A-Z0-9]+", "_");
            // The page holds only the title, genre link and age image, far less than a real store
            // page.
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(name)
                    + " - Apps on Google Play</title></head><body>"
                    + "<h1 itemprop=\"name\">" + html(name) + "</h1>"
                    + "<div><a itemprop=\"genre\" href=\"/store/apps/category/" + categoryId + "\">"
                    + html(category) + "</a></div>"
                    + "<div class=\"KmO8jd\"><img src=\"/age.png\" alt=\"" + html(age) + "\"></div>"
                    + "</body></html>";
            send(ex, 200, html);
        } finally {
            ex.close();
        }
    }

    private static String queryParam(String rawQuery, String key) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static void send(HttpExchange ex, int code, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 0) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
