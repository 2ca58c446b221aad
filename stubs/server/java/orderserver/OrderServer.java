// Stand-in for the app's order server ("https://" + MainActivity.serverHost): a small HTTPS server
// on 127.0.0.1 answering the app's POSTs from the data files in its data folder
// (releases.json, restaurants.json).
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderServer {
    /** Restaurants within this distance of the asked point are near it. */
    static final double RADIUS_KM = 10.0;
    /** The keys of a restaurant the app reads. */
    private static final String[] RESTAURANT_KEYS = {"username", "name", "image64base", "cgst",
            "sgst", "locality", "delivCharge", "status", "menu"};
    private static final char[] PASSWORD = "localhost".toCharArray();

    private final File dataDir;
    private final SecureRandom random = new SecureRandom();
    /** The OTP waiting to be verified, per contact number. */
    private final Map<String, String> pendingOtps = new ConcurrentHashMap<>();
    private final AtomicInteger lastOrderId = new AtomicInteger();
    private HttpsServer server;

    public OrderServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public int start(int port) throws IOException {
        HttpsServer s = HttpsServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        s.createContext("/", this::handle);
        s.start();
        server = s;
        return s.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static SSLContext sslContext() throws IOException {
        File keystore = new File(System.getProperty("orderserver.keystore", "target/localhost.p12"));
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot use keystore " + keystore, e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status;
        String body = null;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Reply reply;
                switch (path) {
                    case "/PICKNDEL/APP/getAppVersion":
                        reply = appVersion(new JSONObject(text));
                        break;
                    case "/PICKNDEL/APP/RESTAURNTLIST":
                        reply = restaurantList(new JSONObject(text));
                        break;
                    case "/PICKNDEL/APP/REGISTERUSER":
                    case "/ORDERAPP/APP/REGISTERUSER":
                        reply = registerUser(new JSONObject(text));
                        break;
                    case "/ORDERAPP/APP/PLACEORDER":
                        reply = placeOrder(new JSONObject(text));
                        break;
                    default:
                        reply = new Reply(404, null);
                }
                status = reply.status;
                body = reply.body;
            }
        } catch (JSONException e) {
            status = 400;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        System.out.println("[order server] " + exchange.getRequestMethod() + " " + path + " -> " + status);
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = (body + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    body.startsWith("[") ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** {"appVersion": n}: 202 and the releases newer than n. */
    private Reply appVersion(JSONObject request) throws IOException, JSONException {
        int appVersion = request.getInt("appVersion");
        JSONArray releases = readData("releases.json");
        JSONArray newer = new JSONArray();
        for (int i = 0; i < releases.length(); i++) {
            JSONObject release = releases.getJSONObject(i);
            if (release.getInt("version") > appVersion) {
                newer.put(new JSONObject()
                        .put("version", release.getInt("version"))
                        .put("compulsoryUpdate", release.getBoolean("compulsoryUpdate")));
            }
        }
        return new Reply(202, newer.toString());
    }

    /** {"latitude", "longitude"}: 200 and the restaurants within RADIUS_KM, nearest first. */
    private Reply restaurantList(JSONObject request) throws IOException, JSONException {
        double lat = request.getDouble("latitude");
        double lon = request.getDouble("longitude");
        JSONArray restaurants = readData("restaurants.json");
        List<JSONObject> near = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        for (int i = 0; i < restaurants.length(); i++) {
            JSONObject r = restaurants.getJSONObject(i);
            double d = distanceKm(lat, lon, r.getDouble("latitude"), r.getDouble("longitude"));
            if (d <= RADIUS_KM) {
                int at = 0;
                while (at < distances.size() && distances.get(at) <= d) {
                    at++;
                }
                JSONObject out = new JSONObject();
                for (String key : RESTAURANT_KEYS) {
                    out.put(key, r.get(key));
                }
                near.add(at, out);
                distances.add(at, d);
            }
        }
        return new Reply(200, new JSONArray(near).toString());
    }

    /**
     * {"contactNumber"}: sends a fresh OTP to that number, 202.
     * {"contactNumber", "otp", ...}: 202 if otp is the one sent to that number, else 401.
     */
    private Reply registerUser(JSONObject request) throws JSONException {
        String number = request.getString("contactNumber").trim();
        if (number.isEmpty()) {
            return new Reply(400, null);
        }
        if (!request.has("otp")) {
            String otp = String.format("%06d", random.nextInt(1000000));
            pendingOtps.put(number, otp);
            SmsGateway.sendOtp(number, otp);
            return new Reply(202, null);
        }
        String otp = request.getString("otp").trim();
        if (pendingOtps.remove(number, otp)) {
            System.out.println("[order server] registered " + number + " "
                    + request.optString("name") + " " + request.optString("email"));
            return new Reply(202, null);
        }
        return new Reply(401, null);
    }

    /** {"restaurantUserName", "items", ...}: 200 and a new order id on the first line. */
    private Reply placeOrder(JSONObject request) throws IOException, JSONException {
        String username = request.getString("restaurantUserName");
        JSONArray items = request.optJSONArray("items");
        if (items == null || items.length() == 0) {
            return new Reply(400, null);
        }
        JSONArray restaurants = readData("restaurants.json");
        for (int i = 0; i < restaurants.length(); i++) {
            if (username.equals(restaurants.getJSONObject(i).getString("username"))) {
                int orderId = lastOrderId.incrementAndGet();
                System.out.println("[order server] order " + orderId + " to " + username + ": "
                        + items.length() + " item(s), total " + request.optString("totalPrice")
                        + " + " + request.optString("deliveryCost") + " for "
                        + request.optString("customerNo"));
                return new Reply(200, Integer.toString(orderId));
            }
        }
        return new Reply(404, null);
    }

    /** Haversine distance in kilometres. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A data file as a JSON array; lines starting with // are comments. */
    private JSONArray readData(String name) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line : Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().startsWith("//")) {
                text.append(line).append('\n');
            }
        }
        try {
            return new JSONArray(text.toString());
        } catch (JSONException e) {
            throw new IOException(name + ": " + e.getMessage(), e);
        }
    }

    private static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Runs the server alone: [port (default 8443)] [data folder (default stubs/server/data)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        int bound = new OrderServer(data).start(port);
        System.out.println("Order server at https://localhost:" + bound
                + "/ (MainActivity.serverHost = \"localhost:" + bound + "\"), data " + data);
    }
}
