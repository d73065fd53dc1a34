/*
 * Writes values in protobuf wire encoding into an in-memory ByteArrayOutputStream, which toBytes
 * reads back. The NoTag writers emit only the value, so any field header has to be written
 * separately, for example as a varint. Each writer reduces to one of the raw forms: a single byte,
 * four or eight little-endian bytes, or a varint holding seven bits per byte. ZigZag first maps
 * signed values to small unsigned ones, so 0, -1, 1 and -2 become 0, 1, 2 and 3. The static size
 * methods count varint bytes without writing anything.
 */
package com.weltatix.pomelo.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class WeltatixCodedOutputStream {
    /**
     * Every write appends here, and toBytes returns a copy of everything written so far.
     */
    private ByteArrayOutputStream buffer;
    /**
     * WeltatixDecoder uses these counts to advance its position after reading a float or a double.
     */
    public static final int WELTATIX_LITTLE_ENDIAN_32_SIZE = 4;
    public static final int WELTATIX_LITTLE_ENDIAN_64_SIZE = 8;


    public byte[] toBytes() {
        return buffer.toByteArray();
    }

    public WeltatixCodedOutputStream() {
        buffer = new ByteArrayOutputStream();
    }


    /**
     * Encode a ZigZag-encoded 32-bit value.  ZigZag encodes signed integers
     * into values that can be efficiently encoded with varint.  (Otherwise,
     * negative values must be sign-extended to 64 bits to be varint encoded,
     * thus always taking 10 bytes on the wire.)
     */
    public static int encodeZigZag32(final int n) {
        // Note:  the right-shift must be arithmetic
        return (n << 1) ^ (n >> 31);
    }

    /**
     * Encode a ZigZag-encoded 64-bit value.  ZigZag encodes signed integers
     * into values that can be efficiently encoded with varint.  (Otherwise,
     * negative values must be sign-extended to 64 bits to be varint encoded,
     * thus always taking 10 bytes on the wire.)
     */
    public static long encodeZigZag64(final long n) {
        // Note:  the right-shift must be arithmetic
        return (n << 1) ^ (n >> 63);
    }

    public void writeBoolNoTag(boolean value) throws IOException {
        // Always exactly one byte, 0x01 or 0x00.
        writeRawByte(value ? (byte) 1 : (byte) 0);
    }

    public void writeDoubleNoTag(double value) {
        // The raw bit pattern is kept as is, so NaN payloads survive; it is written as eight
        // little-endian bytes.
        writeRawLittleEndian64(Double.doubleToRawLongBits(value));
    }

    public void writeEnumNoTag(final int value) throws IOException {
        writeInt32NoTag(value);
    }

    public void writeFixed32NoTag(final int value) throws IOException {
        writeRawLittleEndian32(value);
    }

    public void writeFixed64NoTag(long value) throws IOException {
        writeRawLittleEndian64(value);
    }

    public void writeFloatNoTag(float value) {
        writeRawLittleEndian32(Float.floatToRawIntBits(value));
    }

    public void writeInt32NoTag(final int value) {
        // A negative int is widened to a long, whose sign bits fill all 64 bits. For example, -1
        // is written as ten bytes: nine 0xFF bytes followed by 0x01.
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            // Must sign-extend.
            writeRawVarint64(value);
        }
    }

    public void writeInt64NoTag(long value) {
        writeRawVarint64(value);
    }

    public void writeRawByte(final byte value) {
        // ByteArrayOutputStream keeps only the low 8 bits of the value it receives.
        buffer.write(value);
    }

    public void writeRawByte(final int value) {
        // Truncates to the low 8 bits, so callers can pass masked values such as (x & 0xFF)
        // without casting.
        writeRawByte((byte) value);
    }

    public void writeRawBytes(final byte[] value, int offset, int length) {
        // ByteArrayOutputStream throws IndexOutOfBoundsException if offset and length fall outside
        // the array.
        buffer.write(value, offset, length);
    }

    public void writeRawBytes(final byte[] value) {
        writeRawBytes(value, 0, value.length);
    }

    public static int computeRawVarint32Size(final int value) {
        // Each test asks whether any bit above the lowest 7k bits is set. For 300 (0b100101100) a
        // bit above 7 is set but none above 14, so the result is 2. Any negative value reaches 5
        // because bit 31 is set.
        if ((value & (0xffffffff << 7)) == 0) {
            return 1;
        }
        if ((value & (0xffffffff << 14)) == 0) {
            return 2;
        }
        if ((value & (0xffffffff << 21)) == 0) {
            return 3;
        }
        if ((value & (0xffffffff << 28)) == 0) {
            return 4;
        }
        return 5;
    }

    public static int computeRawVarint64Size(final long value) {
        // Same test extended to 64 bits. Any negative long sets bit 63 and so needs all 10 bytes.
        if ((value & (0xffffffffffffffffL << 7)) == 0) {
            return 1;
        }
        if ((value & (0xffffffffffffffffL << 14)) == 0) {
            return 2;
        }
        if ((value & (0xffffffffffffffffL << 21)) == 0) {
            return 3;
        }
        if ((value & (0xffffffffffffffffL << 28)) == 0) {
            return 4;
        }
        if ((value & (0xffffffffffffffffL << 35)) == 0) {
            return 5;
        }
        if ((value & (0xffffffffffffffffL << 42)) == 0) {
            return 6;
        }
        if ((value & (0xffffffffffffffffL << 49)) == 0) {
            return 7;
        }
        if ((value & (0xffffffffffffffffL << 56)) == 0) {
            return 8;
        }
        if ((value & (0xffffffffffffffffL << 63)) == 0) {
            return 9;
        }
        return 10;
    }

    public void writeRawLittleEndian32(final int value) {
        // Lowest byte first, so 0x12345678 becomes 78 56 34 12. Masking with 0xFF makes the
        // arithmetic shift harmless.
        writeRawByte((value) & 0xFF);
        writeRawByte((value >> 8) & 0xFF);
        writeRawByte((value >> 16) & 0xFF);
        writeRawByte((value >> 24) & 0xFF);
    }

    public void writeRawLittleEndian64(final long value) {
        // Same order over eight bytes, from bits 0-7 up to bits 56-63.
        writeRawByte(((int) value) & 0xFF);
        writeRawByte(((int) (value >> 8)) & 0xFF);
        writeRawByte(((int) (value >> 16)) & 0xFF);
        writeRawByte(((int) (value >> 24)) & 0xFF);
        writeRawByte(((int) (value >> 32)) & 0xFF);
        writeRawByte(((int) (value >> 40)) & 0xFF);
        writeRawByte(((int) (value >> 48)) & 0xFF);
        writeRawByte(((int) (value >> 56)) & 0xFF);
    }

    public void writeRawVarint32(int value) {
        while (true) {
            // Writes the low 7 bits with the continuation bit 0x80 until only 7 bits remain. For
            // example, 300 becomes 0xAC and then 0x02.
            if ((value & ~0x7F) == 0) {
                writeRawByte(value);
                return;
            } else {
                writeRawByte((value & 0x7F) | 0x80);
                // The unsigned shift brings negative values to zero within five bytes; an
                // arithmetic shift would keep them negative and the loop would never end.
                value >>>= 7;
            }
        }
    }

    public void writeRawVarint64(long value) {
        while (true) {
            if ((value & ~0x7FL) == 0) {
                writeRawByte((int) value);
                return;
            } else {
                // Casting to int keeps the low 32 bits, which is enough because only the low 7 are
                // used. A value needs at most ten bytes.
                writeRawByte(((int) value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }

    public void writeSFixed32NoTag(final int value) throws IOException {
        writeRawLittleEndian32(value);
    }

    public void writeSFixed64NoTag(long value) throws IOException {
        writeRawLittleEndian64(value);
    }

    public void writeSInt32NoTag(final int value) {
        // After ZigZag, -1 takes one byte (0x01) instead of the ten that writeInt32NoTag uses.
        writeRawVarint32(encodeZigZag32(value));
    }

    public void writeSInt64NoTag(long value) throws IOException {
        writeRawVarint64(encodeZigZag64(value));
    }


    public void writeStringNoTag(final String value) throws IOException {
        // The prefix is the UTF-8 byte count, not the character count, so a non-ASCII character
        // adds more than one. For example, "hi" is written as 0x02 followed by 'h' and 'i'.
        byte[] result = value.getBytes("UTF-8");
        writeRawVarint32(result.length);
        writeRawBytes(result);
    }

    public void writeUInt32NoTag(final int value) throws IOException {
        // Written without sign extension, so a negative int takes five bytes here.
        writeRawVarint32(value);
    }

    public void writeUInt64NoTag(long value) throws IOException {
        writeRawVarint64(value);
    }
}
