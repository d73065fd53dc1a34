/*
 * Turns a protobuf-encoded byte array into a JSON string, guided by a JSON schema chosen by route
 * from protos. decode wraps the bytes in a little-endian ByteBuffer and resets position.
 * decodeMessage then reads field headers until position reaches an end offset, maps each tag to a
 * field name through the schema's "__tags", and passes the field's declared type to decodeValue,
 * or to decodeRepeated for repeated fields. Nested messages recurse into decodeMessage with their
 * own end offset. buffer and position are instance state shared by all these methods, so an
 * instance decodes one message at a time.
 */
package com.weltatix.pomelo.protobuf;

import com.weltatix.pomelo.exception.WeltatixPomeloException;
import com.weltatix.pomelo.utils.WeltatixStringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeltatixDecoder {

    private ByteBuffer buffer;
    /**
     * Counts the bytes consumed. Every read must advance it in step with buffer, because
     * decodeMessage compares it with the end offset to know when a message is finished.
     */
    private int position;
    /**
     * Maps each route to a schema. A schema holds "__tags" (tag number to field name), an entry
     * with "option" and "type" for each field, and optionally "__messages" for nested types.
     */
    private JSONObject protos;

    public WeltatixDecoder() {
    }

    public WeltatixDecoder(JSONObject protos) {
        this.protos = protos;
    }

    private void decodeRepeated(JSONArray array, String type, JSONObject proto) throws JSONException {
        // Strings and messages yield one element per occurrence, since each occurrence carries its
        // own header. Other types read a varint and then decode that many elements in a row.
        WeltatixWireType weltatixWireType = WeltatixWireType.valueOfType(type);
        if (weltatixWireType == WeltatixWireType._string || weltatixWireType == WeltatixWireType._message) {
            Object value = decodeValue(type, proto);
            array.put(value);
        } else {
            int length = (int) readVarint();
            for (int i = 0; i < length; i++) {
                Object value = decodeValue(type, proto);
                array.put(value);
            }
        }
    }

    /**
     * length is an absolute end offset in the buffer, not a byte count. A nested message starting
     * at position 5 with 10 bytes is decoded until position reaches 15. Because org.json getString
     * and getJSONObject throw on missing keys, an unknown tag or field ends decoding with a
     * JSONException.
     */
    private JSONObject decodeMessage(JSONObject message, JSONObject proto, int length) throws JSONException {
        while (position < length) {
            JSONObject head = WeltatixDecoder.this.readHeader();
            JSONObject messageStringJson = proto.getJSONObject("__tags");
            // The tag number becomes the lookup key, so tag 3 is looked up as "3". The field's
            // type comes from the schema entry rather than from the header.
            String name = messageStringJson.getString(head.getInt("tag") + "");
            JSONObject headerValue = proto.getJSONObject(name);
            String option = headerValue.getString("option");
            String type = headerValue.getString("type");
            // The "dino_" prefix matches the enum constant names. Enum.valueOf throws
            // IllegalArgumentException for any other option.
            WeltatixMessageOption weltatixMessageOption = WeltatixMessageOption.valueOf("dino_" + option);
            switch (weltatixMessageOption) {
                case dino_optional:
                case dino_required:
                    Object value = decodeValue(type, proto);
                    message.put(name, value);
                    break;
                case dino_repeated:
                    // The first occurrence creates the array and later ones append to it, so
                    // repeated fields spread across the stream collect into one array.
                    if (message.isNull(name)) {
                        message.put(name, new JSONArray());
                    }
                    JSONArray jsonArray = message.getJSONArray(name);
                    decodeRepeated(jsonArray, type, proto);
                    break;
            }
        }
        return message;
    }

    private Object decodeValue(String type, JSONObject proto) throws JSONException {
        WeltatixWireType weltatixWireType = WeltatixWireType.valueOfType("_" + type);
        switch (weltatixWireType) {
            case _double:
                // ByteBuffer's relative reads move the buffer's own position but not the position
                // field, so the field is advanced by hand by 8 here and by 4 for floats.
                double doubleValue = buffer.getDouble();
                position += WeltatixCodedOutputStream.WELTATIX_LITTLE_ENDIAN_64_SIZE;
                return doubleValue;
            case _float:
                float floatValue = buffer.getFloat();
                position += WeltatixCodedOutputStream.WELTATIX_LITTLE_ENDIAN_32_SIZE;
                return floatValue;
            case _int32:
            case _sInt32:
                long zigzag = readVarint();
                // Both int32 and sInt32 are ZigZag-decoded here. For example, 3 gives (1) ^ (-1) =
                // -2, and 1 gives 0 ^ -1 = -1.
                return (int) ((zigzag >>> 1) ^ -(zigzag & 1));
            case _uInt32:
                // Returned as a Long straight from the varint.
                return readVarint();
            case _string:
                // A varint length prefix precedes the bytes, which are then decoded with the
                // parser's charset.
                int length = (int) readVarint();
                byte[] value = new byte[length];
                buffer.get(value, 0, length);
                position += length;
                return new String(value, WeltatixProtoBufParser.WELTATIX_DEFAULT_CHARSET);
            default:
                JSONObject messageListJson = null;
                // A schema without "__messages" is treated as having no nested types, in which
                // case the method returns null without reading anything.
                if (proto.isNull("__messages")) {
                    messageListJson = new JSONObject();
                } else {
                    messageListJson = proto.getJSONObject("__messages");
                }
                if (!messageListJson.isNull(type)) {
                    JSONObject messageInfo = messageListJson.getJSONObject(type);
                    // The nested length is read first, so the end offset is counted from the first
                    // byte after the prefix.
                    int messageLength = (int) readVarint();
                    JSONObject msg = new JSONObject();
                    decodeMessage(msg, messageInfo, position + messageLength);
                    return msg;
                } else return null;
        }
    }

    private long readVarint() {
        long result = 0;
        int shift = 0;
        int b;
        do {
            // Bytes 0xAC 0x02 give 44 | (2 << 7) = 300. Reading stops at a byte without the 0x80
            // bit, or after ten bytes once shift passes 64.
            b = readByte() & 0xff;
            result |= (long) (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0 && shift < 64);
        return result;
    }

    private byte readByte() {
        // ByteBuffer.get throws BufferUnderflowException when the bytes run out.
        byte b = buffer.get();
        position++;
        return b;
    }

    private JSONObject readHeader() throws JSONException {
        int b = (int) readVarint();
        JSONObject jsonObject = new JSONObject();
        // low 3 bits: wire type, remaining bits: field tag
        jsonObject.put("type", b & 7);
        // A header byte of 0x1A (26) gives wire type 26 & 7 = 2 and tag 26 >> 3 = 3.
        jsonObject.put("tag", b >> 3);
        return jsonObject;
    }

    public String decode(String route, byte[] msg) throws WeltatixPomeloException, JSONException {
        // Rejects an empty route or null bytes. A route missing from protos makes getJSONObject
        // throw JSONException, and null protos returns null.
        if (WeltatixStringUtils.isEmpty(route) || msg == null) {
            throw new WeltatixPomeloException("Route or msg can not be null, proto : " + route);
        }
        // Little-endian order matches WeltatixCodedOutputStream's fixed32 and fixed64 output,
        // which getDouble and getFloat rely on.
        buffer = ByteBuffer.wrap(msg).order(ByteOrder.LITTLE_ENDIAN);
        // Resetting here lets the same instance decode the next message from the beginning.
        position = 0;

        if (protos != null) {
            JSONObject protoJson = protos.getJSONObject(route);
            JSONObject decodeResultJson = new JSONObject();
            // The whole array is one top-level message, so its end offset is msg.length.
            decodeMessage(decodeResultJson, protoJson, msg.length);
            return decodeResultJson.toString();
        } else {
            return null;
        }

    }

    public JSONObject getProtos() {
        return protos;
    }

    /**
     * The new schema applies from the next call to decode.
     */
    public void setProtos(JSONObject protos) {
        this.protos = protos;
    }
}
