// Stand-in for the push notification hub's REST API (https://<namespace>.servicebus.windows.net/).
// For tests and local runs only: keeps installations and sent messages in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HubServer {
    // hub -> installationId -> installation JSON
    private final Map<String, Map<String, JsonObject>> installations = new LinkedHashMap<>();
    // each kept message: {"hub":..,"tag":..,"body":{...}}
    private final List<JsonObject> messages = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HubServer hub = new HubServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", hub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("HubServer at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Only the SharedAccessSignature prefix is checked, unlike the real hub, which
            // verifies the token's signature and expiry.
            if (auth == null || !auth.startsWith("SharedAccessSignature ")) {
                send(ex, 401, null, "");
                return;
            }
            // raw path, split then decode each segment
            String[] seg = ex.getRequestURI().getRawPath().replaceAll("^/+", "").split("/");
            for (int i = 0; i < seg.length; i++) {
                seg[i] = decodePath(seg[i]);
            }
            String method = ex.getRequestMethod();
            String hub = seg[0];
            if (hub.isEmpty()) {
                send(ex, 404, null, "");
            } else if (method.equals("PUT") && seg.length == 3 && seg[1].equals("installations")) {
                putInstallation(ex, hub, seg[2]);
            } else if (method.equals("GET") && seg.length == 4 && seg[1].equals("tags")
                    && seg[3].equals("registrations")) {
                send(ex, 200, "application/atom+xml; charset=utf-8", feed(hub, seg[2]));
            } else if (method.equals("POST") && seg.length == 2 && seg[1].equals("messages")) {
                postMessage(ex, hub);
            } else if (method.equals("GET") && seg.length == 2 && seg[1].equals("messages")) {
                send(ex, 200, "application/json; charset=utf-8", listMessages(hub));
            } else {
                send(ex, 404, null, "");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain; charset=utf-8", String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void putInstallation(HttpExchange ex, String hub, String id) throws IOException {
        JsonObject body = JsonParser.parseString(read(ex)).getAsJsonObject();
        body.addProperty("installationId", id);
        synchronized (this) {
            installations.computeIfAbsent(hub, k -> new LinkedHashMap<>()).put(id, body);
        }
        send(ex, 200, null, "");
    }

    private synchronized String feed(String hub, String tag) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<feed xmlns=\"http://www.w3.org/2005/Atom\">");
        for (JsonObject inst : installations.getOrDefault(hub, Map.of()).values()) {
            List<String> tags = new ArrayList<>();
            if (inst.has("tags") && inst.get("tags").isJsonArray()) {
                for (JsonElement t : inst.getAsJsonArray("tags")) {
                    tags.add(t.getAsString());
                }
            }
            if (!tags.contains(tag)) {
                continue;
            }
            String channel = inst.has("pushChannel") ? inst.get("pushChannel").getAsString() : "";
            sb.append("<entry><content type=\"application/xml\"><GcmRegistrationDescription"
                    + " xmlns=\"http://schemas.microsoft.com/netservices/2010/10/servicebus/connect\">")
                    .append("<Tags>").append(xml(String.join(",", tags))).append("</Tags>")
                    .append("<RegistrationId>").append(xml(inst.get("installationId").getAsString()))
                    .append("</RegistrationId>")
                    .append("<GcmRegistrationId>").append(xml(channel)).append("</GcmRegistrationId>")
                    .append("</GcmRegistrationDescription></content></entry>");
        }
        return sb.append("</feed>").toString();
    }

    private void postMessage(HttpExchange ex, String hub) throws IOException {
        // Only template sends are accepted, unlike the real hub, which also takes native formats
        // such as gcm.
        if (!"template".equals(ex.getRequestHeaders().getFirst("ServiceBusNotification-Format"))) {
            send(ex, 400, "text/plain; charset=utf-8", "ServiceBusNotification-Format must be template");
            return;
        }
        String tag = ex.getRequestHeaders().getFirst("ServiceBusNotification-Tags");
        JsonObject msg = new JsonObject();
        msg.addProperty("hub", hub);
        msg.addProperty("tag", tag);
        msg.add("body", JsonParser.parseString(read(ex)).getAsJsonObject());
        synchronized (this) {
            messages.add(msg);
        }
        send(ex, 201, null, "");
    }

    private synchronized String listMessages(String hub) {
        JsonArray out = new JsonArray();
        for (JsonObject m : messages) {
            if (m.get("hub").getAsString().equals(hub)) {
                JsonObject o = new JsonObject();
                o.add("tag", m.get("tag"));
                o.add("body", m.get("body"));
                out.add(o);
            }
        }
        return new Gson().toJson(out);
    }

    private static String decodePath(String s) {
        // path decoding: '+' stays '+'
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String read(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }
}
