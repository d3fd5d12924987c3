/*
 * Drives ApiClient against a local HttpServer to check how failures become ApiException codes and
 * messages, when the stored token is sent, and that a server message reaches the home screen as a
 * toast.
 */
package com.garvonor.livestudent.net.api;

import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.Student;
import com.garvonor.livestudent.model.TokenKeeper;
import com.garvonor.livestudent.net.StudentApi;
import com.garvonor.livestudent.ui.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Runs against a server that answers /empty with a bare 502, /html with HTML, the rest with a JSON 503. */
public class ApiClientTest extends AppHarness {

    private HttpServer server;
    /**
     * The Token header of every request, in arrival order; null when the request had none.
     */
    private final List<String> tokens = new ArrayList<>();

    interface Call {
        void run() throws ApiException;
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            tokens.add(ex.getRequestHeaders().getFirst("Token"));
            String path = ex.getRequestURI().getPath();
            byte[] body = (path.endsWith("empty") ? "" : path.endsWith("html") ? "<html>oops</html>"
                    : "{\"message\":\"服务维护中\"}").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, so /empty answers 502 with nothing
            // to parse.
            ex.sendResponseHeaders(path.endsWith("empty") ? 502 : 503, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Runs after the harness's @Before, so it replaces the root that pointed at the backend.
        System.setProperty("livestudent.api.root", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void errorsMapToCodeAndMessage() throws Exception {
        // A JSON error body: the HTTP status and the body's message are kept as they are.
        assertError(503, "服务维护中", () -> get("json"));
        // An empty 502 comes back as code 500 with the app's own 500 message.
        assertError(500, app.getString(R.string.error_message_500), () -> get("empty"));
        // A 503 whose body is not JSON becomes internal code 20001.
        assertError(20001, app.getString(R.string.error_message_20001), () -> get("html"));
        // Binds a free port and then closes it, so nothing listens there and the connection fails,
        // which maps to 99999.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("livestudent.api.root", "http://127.0.0.1:" + closed + "/");
        assertError(99999, app.getString(R.string.error_message_99999), () -> get("json"));
        // With no one logged in, hasAsset fails with 400 and the login prompt.
        assertError(400, "请先登录", () -> StudentApi.getInstance(app).hasAsset(4));
    }

    @Test
    public void tokenSentOnlyBeforeExpiryDate() throws Exception {
        TokenKeeper keeper = new TokenKeeper();
        keeper.token = "tok";
        keeper.userId = 1;
        keeper.user = new Student();
        long day = 24L * 3600 * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Expiry one day ahead: the first request carries the token.
        keeper.expireDate = format.format(new Date(System.currentTimeMillis() + day));
        TokenKeeper.keep(app, keeper);
        assertError(503, "服务维护中", () -> get("json"));
        // Expiry one day back: the second request carries none.
        keeper.expireDate = format.format(new Date(System.currentTimeMillis() - day));
        TokenKeeper.keep(app, keeper);
        assertError(503, "服务维护中", () -> get("json"));
        assertEquals("tok", tokens.get(0));
        assertNull(tokens.get(1));
    }

    @Test
    public void serverMessageReachesHomeToast() throws Exception {
        // Starting the home screen makes it call the API, and the 503 message then shows as a
        // toast.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> "服务维护中".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void get(String path) throws ApiException {
        ApiClient.getInstance(app).get("https://www.edu-service.example/edu/" + path);
    }

    /**
     * Passes only when call throws ApiException with both the expected code and the expected
     * message; returning normally fails the test.
     */
    private static void assertError(int code, String message, Call call) {
        try {
            call.run();
        } catch (ApiException e) {
            assertEquals(code, e.getCode());
            assertEquals(message, e.getMessage());
            return;
        }
        throw new AssertionError("no ApiException");
    }
}
