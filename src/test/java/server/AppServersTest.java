package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The app's URLs reach the stand-in servers on this machine, the https ones through trusted TLS (pom: servers.jvmargs). */
public class AppServersTest {
    static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    final OkHttpClient client = new OkHttpClient();

    @BeforeClass
    public static void start() throws Exception {
        AppServers.start();
    }

    @AfterClass
    public static void stop() {
        AppServers.stop();
    }

    String body(Request request) throws Exception {
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    @Test
    public void config() throws Exception {
        String config = body(new Request.Builder().url("https://api.example/fx/config/config.fx.1.3.2.php").build());
        assertEquals(new String(Files.readAllBytes(new File(AppServers.DATA, "config.json").toPath()), StandardCharsets.UTF_8), config);
    }

    @Test
    public void posts() throws Exception {
        String posts = body(new Request.Builder().url("https://posts-api.example/news/api/getPosts/")
                .post(RequestBody.create(JSON, "{\"type\":\"latest\",\"hidden_sites\":\"\"}")).build());
        assertEquals(7, new JSONArray(posts).length());
    }

    @Test
    public void rates() throws Exception {
        String current = body(new Request.Builder().url("http://rates.example/api/v1/charts/currentValue?pair1=USD&pair2=JPY").build());
        assertEquals(1, new JSONObject(current).getJSONObject("data").length());
        String daily = body(new Request.Builder().url("http://rates.example/api/v1/charts/daily?pair1=USD&pair2=JPY").build());
        assertEquals(24 * 60, new JSONObject(daily).getJSONObject("data").length());
    }

    @Test
    public void accountStatus() throws Exception {
        String url = "https://api.example/fx/account/status?gaid=38400000-8cf0-11bd-b23e-10b96e40000d";
        assertEquals("notyet", new JSONObject(body(new Request.Builder().url(url).build())).getString("status"));
        body(new Request.Builder().url(url).put(RequestBody.create(JSON, "{\"status\":\"opened\"}")).build());
        assertEquals("opened", new JSONObject(body(new Request.Builder().url(url).build())).getString("status"));
    }
}
