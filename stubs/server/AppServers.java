// Stand-in for the app's servers under .example, which can't be reached here: the remote config and
// the account status (https://api.example), the news posts (https://posts-api.example) and the rates
// (http://rates.example). It answers from the data files of its directory (config.json, posts.json,
// rates.csv) and from the account statuses that requests set. The app's URLs stay as they are: the
// JVM setting in the README ("The app's servers") points their hosts at this machine and trusts the
// certificate the build makes (target/tls). Ports 443 and 80 need root.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppServers {
    /** The data files beside this class, as seen from the project root. */
    public static final File DATA = new File("stubs/server");
    /** Made by the build (pom: tls-keys). */
    static final File KEYSTORE = new File("target/tls/server.p12");
    static final char[] PASSWORD = "changeit".toCharArray();

    private static HttpsServer https;
    private static HttpServer http;
    private static File dir;
    /** Unix seconds at start; the times of rates.csv count from here. */
    private static long started;
    /** gaid -> account status; a gaid nobody set is "notyet". */
    private static final Map<String, String> statuses = new ConcurrentHashMap<>();

    /** Optional argument: the data directory (default stubs/server). Runs until the process ends. */
    public static void main(String[] args) throws IOException, GeneralSecurityException {
        start(args.length > 0 ? new File(args[0]) : DATA);
    }

    public static void start() throws IOException, GeneralSecurityException {
        start(DATA);
    }

    public static synchronized void start(File dataDir) throws IOException, GeneralSecurityException {
        dir = dataDir;
        started = System.currentTimeMillis() / 1000;
        statuses.clear();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/fx/config/config.fx.1.3.2.php", AppServers::config);
        https.createContext("/fx/account/status", AppServers::status);
        https.createContext("/news/api/getPosts/", AppServers::posts);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/api/v1/charts/currentValue", exchange -> rates(exchange, 1));
        http.createContext("/api/v1/charts/daily", exchange -> rates(exchange, 24 * 60));
        https.start();
        http.start();
    }

    public static synchronized void stop() {
        https.stop(0);
        http.stop(0);
    }

    /** GET: config.json as it is. */
    static void config(HttpExchange exchange) throws IOException {
        send(exchange, 200, new String(Files.readAllBytes(new File(dir, "config.json").toPath()), StandardCharsets.UTF_8));
    }

    /**
     * GET ?gaid=: {"status": the gaid's status}. PUT ?gaid= with {"status": "opened"} (or any word) as body sets
     * it, and answers as GET.
     */
    static void status(HttpExchange exchange) throws IOException {
        try {
            String gaid = query(exchange).get("gaid");
            if (gaid == null) {
                send(exchange, 400, error("gaid missing"));
                return;
            }
            if (exchange.getRequestMethod().equals("PUT")) {
                statuses.put(gaid, new JSONObject(read(exchange.getRequestBody())).getString("status"));
            }
            send(exchange, 200, new JSONObject().put("status", statuses.getOrDefault(gaid, "notyet")).toString());
        } catch (JSONException e) {
            send(exchange, 400, error(e.getMessage()));
        }
    }

    /**
     * POST {"type": "latest", "hidden_sites": "site name,site name"}: the posts of posts.json, less those of the
     * hidden sites, newest first.
     */
    static void posts(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            if (!request.getString("type").equals("latest")) {
                send(exchange, 400, error("unknown type"));
                return;
            }
            List<String> hidden = Arrays.asList(request.getString("hidden_sites").split(","));
            JSONArray all = new JSONArray(new String(Files.readAllBytes(new File(dir, "posts.json").toPath()), StandardCharsets.UTF_8));
            List<JSONObject> shown = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject post = all.getJSONObject(i);
                if (!hidden.contains(post.getString("site_name"))) {
                    shown.add(post);
                }
            }
            // posted is "yyyy-MM-dd HH:mm", so its text order is its time order
            shown.sort((a, b) -> b.optString("posted").compareTo(a.optString("posted")));
            send(exchange, 200, new JSONArray(shown).toString());
        } catch (JSONException e) {
            send(exchange, 400, error(e.getMessage()));
        }
    }

    /**
     * GET ?pair1=USD&pair2=JPY: {"data": {"<unix seconds>": "<rate>", ...}}, one entry a minute for the last
     * `minutes` minutes up to now (currentValue: 1, daily: 1440), each minute's rate being the pair's last row of
     * rates.csv at or before it; minutes before the first row or while the market is closed are left out.
     * {"error": ...} when no minute has a rate (closed) or the pair is unknown.
     */
    static void rates(HttpExchange exchange, int minutes) throws IOException {
        try {
            Map<String, String> query = query(exchange);
            TreeMap<Long, String> rows = new TreeMap<>();
            for (String line : Files.readAllLines(new File(dir, "rates.csv").toPath(), StandardCharsets.UTF_8)) {
                String[] row = line.split(",", -1);
                if (!line.startsWith("#") && row.length == 4
                        && row[0].equals(query.get("pair1")) && row[1].equals(query.get("pair2"))) {
                    rows.put(Long.parseLong(row[2]), row[3]);
                }
            }
            if (rows.isEmpty()) {
                send(exchange, 400, error("unknown pair"));
                return;
            }
            long now = System.currentTimeMillis() / 1000 / 60 * 60;
            JSONObject data = new JSONObject();
            for (long minute = now - (minutes - 1) * 60L; minute <= now; minute += 60) {
                Map.Entry<Long, String> row = rows.floorEntry(minute - started);
                if (row != null && !row.getValue().isEmpty()) {
                    data.put(Long.toString(minute), row.getValue());
                }
            }
            send(exchange, 200, data.length() > 0 ? new JSONObject().put("data", data).toString() : error("closed"));
        } catch (JSONException e) {
            send(exchange, 400, error(e.getMessage()));
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static String error(String message) {
        return "{\"error\":" + JSONObject.quote(message) + "}";
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
