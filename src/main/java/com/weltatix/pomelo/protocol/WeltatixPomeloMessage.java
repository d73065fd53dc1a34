/*
 * Encodes and decodes the message carried inside a Pomelo data package, so encode and decode must
 * stay mirror images. encode writes the flag, then the id and the route depending on the type, and
 * appends the body. decode reads the same fields back into a Message. It leaves route null when
 * the route arrives as a code, and it leaves bodyJson unset; the client resolves the route through
 * setRoute and then parses the body.
 */
package com.weltatix.pomelo.protocol;

import com.weltatix.pomelo.exception.WeltatixPomeloException;
import com.weltatix.pomelo.protobuf.WeltatixProtoBufParser;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Pomelo message: flag byte (type << 1 | route compressed), the id as a base-128 varint for
 * requests and responses, the route (2-byte code, or 1-byte length and UTF-8 text) for requests,
 * notifies and pushes, then the body.
 */
public class WeltatixPomeloMessage {
    public static final int TYPE_REQUEST = 0;
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_RESPONSE = 2;
    public static final int TYPE_PUSH = 3;

    /**
     * @param routeCode the dictionary code of the route, or null to send the route as text
     */
    public static byte[] encode(int id, int type, String route, Integer routeCode, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The type sits above bit 0, which is set when a route code follows: a request with a code
        // gives 0<<1|1 = 1, and a push with a text route gives 3<<1 = 6.
        out.write((type << 1) | (routeCode != null ? 1 : 0));
        if (type == TYPE_REQUEST || type == TYPE_RESPONSE) {
            // Base-128 varint, low 7 bits first, with the high bit set while more bytes follow: id
            // 300 becomes 0xAC 0x02. The do-while writes a single zero byte for id 0.
            do {
                int b = id & 0x7f;
                id >>>= 7;
                out.write(id != 0 ? b | 0x80 : b);
            } while (id != 0);
        }
        // Responses carry no route; the receiver matches them by id.
        if (type != TYPE_RESPONSE) {
            if (routeCode != null) {
                // Two bytes, high byte first; write keeps only the low 8 bits of each, so only 16
                // bits of the code are sent.
                out.write(routeCode >> 8);
                out.write(routeCode);
            } else {
                byte[] r = route.getBytes(WeltatixProtoBufParser.WELTATIX_DEFAULT_CHARSET);
                // The length must fit one byte, up to 255 UTF-8 bytes, because write keeps only
                // its low 8 bits. route must be non-null whenever routeCode is null.
                out.write(r.length);
                out.write(r, 0, r.length);
            }
        }
        if (body != null) {
            out.write(body, 0, body.length);
        }
        return out.toByteArray();
    }

    public static Message decode(byte[] buffer) throws WeltatixPomeloException {
        if (buffer == null || buffer.length == 0) {
            throw new WeltatixPomeloException("Empty message");
        }
        Message m = new Message();
        // Masking turns the signed byte into 0..255 before the type and the compression bit are
        // split.
        int flag = buffer[0] & 0xff;
        int offset = 1;
        m.type = flag >> 1;
        m.compressRoute = (flag & 1) == 1;
        if (m.type == TYPE_REQUEST || m.type == TYPE_RESPONSE) {
            int shift = 0;
            int b;
            // Rebuilds the varint: 0xAC 0x02 gives 44 | 2<<7 = 300. A buffer that ends mid-field
            // throws ArrayIndexOutOfBoundsException, not WeltatixPomeloException.
            do {
                b = buffer[offset++] & 0xff;
                m.id |= (b & 0x7f) << shift;
                shift += 7;
            } while ((b & 0x80) != 0);
        }
        if (m.type != TYPE_RESPONSE) {
            if (m.compressRoute) {
                m.routeCode = ((buffer[offset] & 0xff) << 8) | (buffer[offset + 1] & 0xff);
                offset += 2;
            } else {
                int length = buffer[offset++] & 0xff;
                m.route = new String(buffer, offset, length, WeltatixProtoBufParser.WELTATIX_DEFAULT_CHARSET);
                offset += length;
            }
        }
        // Everything after the header is the body, which may be empty.
        m.body = new byte[buffer.length - offset];
        System.arraycopy(buffer, offset, m.body, 0, m.body.length);
        return m;
    }

    /**
     * decode fills these package-private fields directly; route and bodyJson also have setters
     * because the client completes them after decoding.
     */
    public static class Message {
        int id;
        int type;
        boolean compressRoute;
        int routeCode;
        String route;
        byte[] body;
        JSONObject bodyJson;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public boolean isCompressRoute() {
            return compressRoute;
        }

        public int getRouteCode() {
            return routeCode;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public byte[] getBody() {
            return body;
        }

        public JSONObject getBodyJson() {
            return bodyJson;
        }

        public void setBodyJson(JSONObject bodyJson) {
            this.bodyJson = bodyJson;
        }
    }
}
