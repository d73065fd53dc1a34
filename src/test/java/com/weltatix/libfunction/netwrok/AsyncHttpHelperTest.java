/*
 * Runs a JDK HttpServer on a free local port, points AsyncHttpHelper's release URL at it, and
 * records each request as one string. That string holds the method, the URI, the platform header
 * and then the raw body. The GET test checks that only string params reach the URL-encoded query,
 * and the POST test that every param, bytes included, becomes a multipart part. The last test
 * checks the common fields FormatRequestParams adds: session id, uid, from and a 36-character
 * imei. It also checks that device_id is added only once a ShuMeng id is set, and that a uid the
 * caller already put is kept.
 */
package com.weltatix.libfunction.netwrok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cj.lib.app.app.App;
import com.cj.lib.app.app.Properties;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.sun.net.httpserver.HttpServer;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AsyncHttpHelperTest {
    private HttpServer server;
    /**
     * Capacity 4 and the handler uses add, which throws on a full queue; each test sends only one
     * request.
     */
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(4);

    @Before
    public void startServer() throws Exception {
        XLog.init(LogLevel.ALL);
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is set below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // The body follows a newline, so assertions can match the request line with startsWith
            // and the multipart parts with contains.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " platform="
                    + exchange.getRequestHeaders().getFirst("platform") + "\n" + body.toString(StandardCharsets.UTF_8.name()));
            byte[] answer = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            // An exact length and a closed exchange let the helper's call complete with a code 200
            // answer.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The helper is a singleton, so this URL holds for every later call in the test.
        AsyncHttpHelper.getInstance().setReleaseServerUrl("127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getSendsOnlyStringParamsUrlEncodedInTheQuery() throws Exception {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("name", "a b&c");
        params.put("photo", File.createTempFile("photo", ".jpg"));
        AsyncHttpHelper.getInstance().get("/app/user/info.php", params, null);
        String request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // The query starts with ?&, the space becomes +, & becomes %26, and the File param is
        // dropped from the GET.
        assertTrue(request, request.startsWith("GET /app/user/info.php?&name=a+b%26c platform=1"));
        assertFalse(request, request.contains("photo"));
    }

    @Test
    public void postSendsEveryParamAsAMultipartPart() throws Exception {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("action", "insert");
        // The byte[] overload carries a file name and content type, which shows up in the part
        // header as filename="v.mp3".
        params.put("voice", "abc".getBytes(StandardCharsets.UTF_8), "v.mp3", "audio/mpeg");
        AsyncHttpHelper.getInstance().post("/app/user/photos.php", params, null);
        String request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request, request.startsWith("POST /app/user/photos.php platform=1"));
        assertTrue(request, request.contains("name=\"action\"") && request.contains("insert"));
        assertTrue(request, request.contains("name=\"voice\"; filename=\"v.mp3\"") && request.contains("abc"));
    }

    @Test
    public void everyCallCarriesTheSessionAndDeviceButKeepsACallersUid() {
        User user = new User();
        user.setId(42);
        user.setSessionId("s-1");
        AppUser.getInstance().setUser(user);
        // An empty ShuMeng id gives no device_id key; setting it to sm below makes one appear.
        Properties.SHU_MENG_ID = "";

        // Given null, FormatRequestParams creates a new params object holding only the common
        // fields.
        AsyncHttpHelper.RequestParams params = AppAsyncHttpHelper.FormatRequestParams(null);
        assertEquals("s-1", params.get("session_id"));
        assertEquals("42", params.get("uid"));
        assertEquals("1", params.get("from"));
        // generateDeviceId is called a second time here, so it must return the same id on each
        // call for this to pass.
        assertEquals(AppAsyncHttpHelper.generateDeviceId(), params.get("imei"));
        assertEquals(36, params.get("imei").length());
        assertFalse(params.getWrapperParams().containsKey("device_id"));

        AsyncHttpHelper.RequestParams own = new AsyncHttpHelper.RequestParams();
        own.put("uid", "7");
        Properties.SHU_MENG_ID = "sm";
        // The return value is not read: the caller's object is filled in place, and its uid 7 is
        // kept instead of the session user's 42.
        AppAsyncHttpHelper.FormatRequestParams(own);
        assertEquals("7", own.get("uid"));
        assertEquals("sm", own.get("device_id"));
    }
}
