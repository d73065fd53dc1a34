/*
 * Robolectric tests that call HttpClient.create(10L).getClient() against JDK servers on a free
 * local port. The first test serves a 307 and checks that the client ends on the Location target
 * and reads its body. The second starts an HTTPS server with a freshly generated key and expects
 * the call to fail with SSLHandshakeException. Each test stops its server in finally.
 */
package com.cj.lib.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Sends one response and closes the exchange. An empty body is declared as length -1, which
     * the JDK server treats as no body, so the 307 carries only its Location header.
     */
    private static void answer(HttpExchange exchange, int code, String location, String body) throws java.io.IOException {
        if (location != null) {
            exchange.getResponseHeaders().add("Location", location);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    public void aTemporaryRedirectIsFollowedToItsLocation() throws Exception {
        // Port 0 picks a free port, and base is built from the port actually bound, so the
        // Location header points back at this server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/old", exchange -> answer(exchange, 307, base + "/new", ""));
        server.createContext("/new", exchange -> answer(exchange, 200, null, "moved"));
        server.start();
        try (Response response = HttpClient.create(10L).getClient()
                .newCall(new Request.Builder().url(base + "/old").build()).execute()) {
            // Status 200 together with path /new shows that the redirect was followed rather than
            // returned to the caller.
            assertEquals(200, response.code());
            assertEquals("/new", response.request().url().encodedPath());
            assertEquals("moved", response.body().string());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aServerWhoseCertificateIsNotPinnedIsRefused() throws Exception {
        // Only the path of the temp file is wanted; the file is deleted so keytool writes a new
        // keystore there.
        File keystore = File.createTempFile("other", ".p12");
        keystore.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "other", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start();
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only the server's key managers are supplied; trust managers and the random source fall
        // back to defaults.
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> answer(exchange, 200, null, "ok"));
        server.start();
        try {
            // The call should end in SSLHandshakeException; if it completes, fail reports that the
            // certificate was accepted. The empty catch is the passing path.
            HttpClient.create(10L).getClient().newCall(new Request.Builder()
                    .url("https://127.0.0.1:" + server.getAddress().getPort() + "/").build()).execute().close();
            fail("the unpinned certificate was accepted");
        } catch (SSLHandshakeException expected) {
        } finally {
            server.stop(0);
            keystore.delete();
        }
    }
}
