/*
 * Runs the stub server as its own JVM from the StubServer.java source, on port 0 with the data
 * directory. The server's first output line gives the root URL, and the server is destroyed after
 * the class. call opens a connection to root plus a path and, given a body, sends it. json parses
 * the reply from the input or error stream and adds the status under "http". One test checks
 * config, home, menu, token and unknown-path replies. The other checks cart state kept by the
 * server across its calls, so that test's steps depend on their order.
 */
package ae.eltalia.shopping.parenting.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stub server as the start uses it: its own program, on a free port of 127.0.0.1. */
public class StubServerTest {
    private static Process server;
    private static String root;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port. Merging stderr into stdout means the first line
        // read can be any output of the launch.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java", "0", "stubs/server/data")
                .redirectErrorStream(true).start();
        String first = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // The text after the prefix is the root that every request path is appended to.
        root = first.substring("StubServer listening on ".length());
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static HttpURLConnection call(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(root + path).openConnection();
        if (body != null) {
            // With setDoOutput and a written body, HttpURLConnection sends a POST. Without a body,
            // the request is a GET.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Nothing is read yet. The request completes when the caller asks for the status or a
        // header.
        return connection;
    }

    private static JSONObject json(String path, String body) throws Exception {
        HttpURLConnection connection = call(path, body);
        // For statuses of 400 and above, the body is on the error stream, and getInputStream would
        // throw.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            // The status is added to the parsed body, so tests can assert on it, as the
            // unknown-path check does.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).put("http", connection.getResponseCode());
        }
    }

    @Test
    public void servesTheStartsConfigHomeAndMenuWithItsOwnHosts() throws Exception {
        JSONObject urls = json("/config/urls?device=android&version=44&cnid=uae&ln=en", null);
        assertEquals("1", urls.getString("msg"));
        // The api_url equals this server's own root plus /api/, so the app's API calls come back
        // to the stub.
        assertEquals(root + "/api/", urls.getJSONObject("result").getString("api_url"));
        assertEquals("uae", json("/config/common", null).getJSONArray("countryVersionsArray").getJSONObject(0).getString("cnid"));
        // The raw connection is used here because only a header is checked.
        assertEquals("max-age=300", call("/api/home/info?cnid=uae", null).getHeaderField("Cache-Control"));
        assertEquals("freeHeight", json("/api/home/info?cnid=uae", null).getJSONArray("appHomePage").getJSONObject(0).getString("componentType"));
        assertEquals("Baby Care", json("/api/menu/app", null).getJSONArray("fcAppMenu").getJSONObject(0).getString("name"));
        assertTrue(json("/getAuthToken", "{\"clientId\":\"app\",\"uID\":\"42\"}").getString("access-token").length() > 0);
        assertEquals(404, json("/api/no/such", null).getInt("http"));
    }

    @Test
    public void cartRemembersWhatWasAddedMergesTheCookieAndRefusesUnknownProducts() throws Exception {
        // The cart starts empty in this server process, so one add of P2001 gives a count of 1.
        assertEquals(1, json("/cart/add?cnid=uae", "{\"objdd\":{\"ProductID\":\"P2001\",\"ProductType\":\"product\"},\"ftk\":\"t\"}").getInt("cartCount"));
        assertEquals(183.0, json("/cart/save", "{\"productid\":\"P1001\",\"quantity\":2,\"action\":\"add\"}").getDouble("cartTotal"), 0.001);
        String cookie = "{\"ProCookie\":\"NO^P1001^1^0*NO^P3001^1^0\",\"cnid\":\"uae\"}";
        // An expected 4 fits P2001 once, P1001 twice and P3001 once: the cookie's P1001 does not
        // raise the quantity already in the cart.
        assertEquals("4", json("/cart/count?cnid=uae", cookie).getString("GetCartProductCountResult"));
        json("/cart/save", "{\"productid\":\"P1001\",\"action\":\"remove\"}");
        // An empty cookie adds nothing. After P1001 is removed, P2001 and P3001 remain, which
        // gives 2.
        assertEquals("2", json("/cart/count?cnid=uae", "{\"ProCookie\":\"\"}").getString("GetCartProductCountResult"));
        // An unknown product is refused with 400, and its body is read from the error stream.
        assertEquals(400, json("/cart/add?cnid=uae", "{\"objdd\":{\"ProductID\":\"P9999\"}}").getInt("http"));
    }
}
