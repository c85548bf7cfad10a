/*
 * Stand-in for the food-order web service that the app calls through ServiceHandler; the real
 * server can't be had here. It serves the paths the app uses from stubs/data.json and the images
 * in stubs/img/, over http on port 80 and https on port 443 of this machine (stubs/hosts points the
 * service's host names here; the https key is the JVM's javax.net.ssl.keyStore).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodService {

    private static final Path DIR = Paths.get("stubs");
    private static final String WEBAPP = "/index.php/webapp/";

    private final JSONObject data;

    FoodService(JSONObject data) {
        this.data = data;
    }

    /** Starts both servers on this machine's loopback address and returns. */
    public static void start() throws Exception {
        FoodService service = new FoodService(new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8)));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", service::handle);
            server.start();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int status = 200;
        try {
            if (path.startsWith("/img/")) {
                body = Files.readAllBytes(DIR.resolve("img").resolve(Paths.get(path).getFileName()));
                type = "image/png";
            } else if (path.equals(WEBAPP)) {
                body = categories().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith(WEBAPP + "menu/")) {
                body = menu(path.substring((WEBAPP + "menu/").length())).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals(WEBAPP + "promocode/")) {
                body = promocode(form(exchange)).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals(WEBAPP + "MyOrder/")) {
                body = orders(form(exchange).get("cust_id")).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "{\"error\":\"1\",\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException | JSONException e) {
            status = 500;
            body = ("{\"error\":\"1\",\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String categories() throws JSONException {
        return new JSONObject().put("list", data.getJSONArray("categories")).toString();
    }

    String menu(String mid) throws JSONException {
        return new JSONObject().put("list", select("menu", "mid", mid)).toString();
    }

    String orders(String custId) throws JSONException {
        return new JSONObject().put("order_list", select("orders", "cust_id", custId)).toString();
    }

    /** A known code takes its percentage off the posted fee; any other code leaves the fee as it was. */
    String promocode(Map<String, String> form) throws JSONException {
        String code = form.getOrDefault("code", "");
        String fee = form.getOrDefault("fee", "0");
        JSONArray codes = data.getJSONArray("promocodes");
        for (int i = 0; i < codes.length(); i++) {
            JSONObject promo = codes.getJSONObject(i);
            if (promo.getString("code").equalsIgnoreCase(code.trim())) {
                float percent = Float.parseFloat(promo.getString("percent"));
                float left = Float.parseFloat(fee) * (100 - percent) / 100;
                return new JSONObject().put("error", "0").put("message", "Promo code " + promo.getString("code") + " applied: "
                        + promo.getString("percent") + "% off").put("fee", String.valueOf(left)).toString();
            }
        }
        String message = code.trim().isEmpty() ? "Please enter a promo code" : "Invalid promo code " + code;
        return new JSONObject().put("error", "1").put("message", message).put("fee", fee).toString();
    }

    private JSONArray select(String table, String key, String value) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        JSONArray selected = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                selected.put(rows.getJSONObject(i));
            }
        }
        return selected;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
