// Stand-in for the vehicle lookup server that Punjab and Sindh call (stubs/server), for the tests:
// the real one can't be reached here. It answers GET /vehicle/index.php from records.json beside
// this file, on 127.0.0.1, and routes every https URL of the JVM to itself, keeping path and query.
package lookup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookupServer {
    private final HttpServer server;

    public LookupServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vehicle/index.php", this::answer);
        server.start();
        System.setProperty("lookup.port", String.valueOf(server.getAddress().getPort()));
        try {
            // Set once per JVM; later servers take over through the port property.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger("lookup.port"), url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // routed by an earlier server
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String code = query.getOrDefault("reg_code", "");
        String number = query.getOrDefault("reg_no", "");
        String registration = code.isEmpty() ? number : code + "-" + number;
        byte[] body;
        try {
            body = find(query.get("reg_area"), registration.trim(), query.get("v_type")).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The record of that area and registration (and vehicle type, where it has one), or "v": []. */
    private static JSONObject find(String area, String registration, String vehicleType) throws IOException, JSONException {
        JSONArray records = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/lookup/records.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (record.getString("reg_area").equalsIgnoreCase(area)
                    && record.getString("reg").equalsIgnoreCase(registration)
                    && (!record.has("v_type") || record.getString("v_type").equals(vehicleType))) {
                return new JSONObject().put("a", record.getString("a")).put("v", record.get("v")).put("o", record.get("o"));
            }
        }
        return new JSONObject().put("a", "").put("v", new JSONArray()).put("o", new JSONArray());
    }
}
