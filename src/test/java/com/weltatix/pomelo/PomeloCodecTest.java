/*
 * Exercises the Pomelo layers and client. Message encoding is tested with a string route and with
 * a compressed route code, and package framing with two packages in one buffer. Protobuf bodies
 * are decoded against a JSON proto description. Last comes a full round trip against a local
 * WebSocket server that answers the handshake with a route dictionary and replies to each request.
 * That test shows the order the client needs: connect, get the handshake reply, then send
 * requests. Their routes go out as dictionary codes, and their responses are matched back by
 * request id.
 */
package com.weltatix.pomelo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weltatix.pomelo.protobuf.WeltatixDecoder;
import com.weltatix.pomelo.protocol.WeltatixPomeloMessage;
import com.weltatix.pomelo.protocol.WeltatixPomeloPackage;
import com.weltatix.pomelo.websocket.WeltatixPomeloClient;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PomeloCodecTest {

    @Test
    public void requestIdAndRouteSurviveEncoding() throws Exception {
        byte[] body = "{\"a\":1}".getBytes(StandardCharsets.UTF_8);
        WeltatixPomeloMessage.Message m = WeltatixPomeloMessage.decode(
                WeltatixPomeloMessage.encode(300, WeltatixPomeloMessage.TYPE_REQUEST, "chat.chatHandler.send", null, body));
        assertEquals(300, m.getId());
        assertEquals("chat.chatHandler.send", m.getRoute());
        assertArrayEquals(body, m.getBody());

        // A push with route code 258, which needs two bytes; decode reports a compressed route and
        // gives back the code, not a name.
        m = WeltatixPomeloMessage.decode(WeltatixPomeloMessage.encode(0, WeltatixPomeloMessage.TYPE_PUSH, "onSend", 258, body));
        assertTrue(m.isCompressRoute());
        assertEquals(258, m.getRouteCode());
        assertArrayEquals(body, m.getBody());
    }

    @Test
    public void oneBufferMayHoldSeveralPackages() throws Exception {
        byte[] a = WeltatixPomeloPackage.encode(WeltatixPomeloPackage.TYPE_HEARTBEAT, null);
        // 70000 is above 65535, so this checks a body length that needs more than two bytes. It
        // also checks that decode steps past the bodyless heartbeat into the second package.
        byte[] b = WeltatixPomeloPackage.encode(WeltatixPomeloPackage.TYPE_DATA, new byte[70000]);
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        List<WeltatixPomeloPackage.Package> packages = WeltatixPomeloPackage.decode(both);
        assertEquals(2, packages.size());
        assertEquals(WeltatixPomeloPackage.TYPE_HEARTBEAT, packages.get(0).getType());
        assertEquals(70000, packages.get(1).getBody().length);
    }

    @Test
    public void protobufBodyWithPomeloOptionNamesDecodes() throws Exception {
        // The description uses Pomelo's option and type names (optional, repeated, uInt32) plus a
        // __tags map from tag number to field name.
        JSONObject protos = new JSONObject("{\"onChat\":{\"msg\":{\"option\":\"optional\",\"type\":\"string\",\"tag\":1},"
                + "\"ids\":{\"option\":\"repeated\",\"type\":\"uInt32\",\"tag\":2},\"__tags\":{\"1\":\"msg\",\"2\":\"ids\"}}}");
        // 0x0A is field 1, wire type 2 ((1<<3)|2 = 10), with a length of 2 and the bytes of "hi".
        // 0x12 is field 2, wire type 2 ((2<<3)|2 = 18): a packed run of 2 bytes holding the
        // varints 5 and 7, so ids[1] is 7.
        byte[] bytes = {0x0A, 2, 'h', 'i', 0x12, 2, 5, 7};
        JSONObject decoded = new JSONObject(new WeltatixDecoder(protos).decode("onChat", bytes));
        assertEquals("hi", decoded.getString("msg"));
        assertEquals(7, decoded.getJSONArray("ids").getInt(1));
    }

    @Test
    public void clientHandshakesThenMatchesResponseToItsRequest() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // The client must not connect before the server is listening; onStart counts this latch
        // down.
        CountDownLatch started = new CountDownLatch(1);
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onMessage(WebSocket conn, ByteBuffer message) {
                byte[] bytes = new byte[message.remaining()];
                message.get(bytes);
                try {
                    // Each WebSocket frame here carries one package, so only the first decoded
                    // package is read.
                    WeltatixPomeloPackage.Package pkg = WeltatixPomeloPackage.decode(bytes).get(0);
                    if (pkg.getType() == WeltatixPomeloPackage.TYPE_HANDSHAKE) {
                        // Heartbeat 0 and a dictionary that maps the route to 5; the client then
                        // sends code 5 in place of the route string.
                        conn.send(WeltatixPomeloPackage.encode(WeltatixPomeloPackage.TYPE_HANDSHAKE,
                                "{\"code\":200,\"sys\":{\"heartbeat\":0,\"dict\":{\"chat.chatHandler.send\":5}}}".getBytes(StandardCharsets.UTF_8)));
                    } else if (pkg.getType() == WeltatixPomeloPackage.TYPE_DATA) {
                        WeltatixPomeloMessage.Message m = WeltatixPomeloMessage.decode(pkg.getBody());
                        received.add(m.getRouteCode() + " " + new String(m.getBody(), StandardCharsets.UTF_8));
                        // The response echoes the request id and carries no route, so the client
                        // can only find its callback by that id.
                        conn.send(WeltatixPomeloPackage.encode(WeltatixPomeloPackage.TYPE_DATA, WeltatixPomeloMessage.encode(m.getId(),
                                WeltatixPomeloMessage.TYPE_RESPONSE, null, null, "{\"code\":200}".getBytes(StandardCharsets.UTF_8))));
                    }
                } catch (Exception e) {
                    received.add("error " + e);
                }
            }

            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.start();
        assertTrue(started.await(30, TimeUnit.SECONDS));
        WeltatixPomeloClient client = new WeltatixPomeloClient(new URI("ws://127.0.0.1:" + server.getPort()));
        // Requests are sent from this handler, which runs only after the handshake reply, so the
        // dictionary is known by then.
        client.setOnWeltatixHandshakeSuccessHandler((c, result) -> {
            try {
                c.request("chat.chatHandler.send", "{\"text\":\"hello\"}",
                        message -> received.add(message.getRoute() + " " + message.getBodyJson().optInt("code")));
            } catch (Exception e) {
                received.add("error " + e);
            }
        });
        client.connectBlocking(30, TimeUnit.SECONDS);
        // The server's line comes first, with route code 5. The callback's line then names the
        // full route although the response carried none, so the client recovered it from the
        // request id.
        assertEquals("5 {\"text\":\"hello\"}", received.poll(30, TimeUnit.SECONDS));
        assertEquals("chat.chatHandler.send 200", received.poll(30, TimeUnit.SECONDS));
        client.close();
        server.stop(1000);
    }
}
