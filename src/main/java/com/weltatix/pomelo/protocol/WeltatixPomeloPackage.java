/*
 * Frames and unframes Pomelo packages. The client wraps each packet it sends with encode, and it
 * splits each received WebSocket frame into packages with decode before reading their message
 * bodies.
 */
package com.weltatix.pomelo.protocol;

import com.weltatix.pomelo.exception.WeltatixPomeloException;

import java.util.ArrayList;
import java.util.List;

/**
 * Pomelo package: 1 byte type, 3 bytes big-endian body length, then the body.
 */
public class WeltatixPomeloPackage {
    public static final int TYPE_HANDSHAKE = 1;
    public static final int TYPE_HANDSHAKE_ACK = 2;
    public static final int TYPE_HEARTBEAT = 3;
    public static final int TYPE_DATA = 4;
    public static final int TYPE_KICK = 5;
    public static final int HEAD_LENGTH = 4;

    public static byte[] encode(int type, byte[] body) {
        int length = body == null ? 0 : body.length;
        byte[] buffer = new byte[HEAD_LENGTH + length];
        buffer[0] = (byte) type;
        // The length is stored in 24 bits, big-endian, for example 300 gives 00 01 2C; a body
        // longer than 0xFFFFFF keeps only the low 24 bits of its length.
        buffer[1] = (byte) (length >> 16);
        buffer[2] = (byte) (length >> 8);
        buffer[3] = (byte) length;
        if (length > 0) {
            System.arraycopy(body, 0, buffer, HEAD_LENGTH, length);
        }
        return buffer;
    }

    /**
     * One buffer may hold several packages back to back.
     */
    public static List<Package> decode(byte[] buffer) throws WeltatixPomeloException {
        List<Package> packages = new ArrayList<>();
        int offset = 0;
        // Reads packages until exactly the end. A trailing partial head, or a body shorter than
        // its declared length, throws and discards the packages already read.
        while (offset < buffer.length) {
            if (buffer.length - offset < HEAD_LENGTH) {
                throw new WeltatixPomeloException("Broken package head");
            }
            int type = buffer[offset] & 0xff;
            // Masking each byte stops sign extension from corrupting the 24-bit length.
            int length = ((buffer[offset + 1] & 0xff) << 16) | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
            offset += HEAD_LENGTH;
            if (buffer.length - offset < length) {
                throw new WeltatixPomeloException("Broken package body");
            }
            byte[] body = new byte[length];
            System.arraycopy(buffer, offset, body, 0, length);
            offset += length;
            packages.add(new Package(type, body));
        }
        return packages;
    }

    public static class Package {
        private final int type;
        private final byte[] body;

        public Package(int type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public int getType() {
            return type;
        }

        public byte[] getBody() {
            return body;
        }
    }
}
