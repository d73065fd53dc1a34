/*
 * Packs a numeric id and a route into a binary header, turns each header byte into one char, and
 * appends the JSON text of the message to form the outgoing string.
 */
package com.netease.pomelo;

import org.json.JSONObject;

public class Protocol { 
	/**
	 * Maps each byte in [start, end) to the char of its unsigned value (for example -1 becomes
	 * 255); bytes at or past end are skipped.
	 */
	private static String bytesToString(byte[] buf, int start, int end) {
		StringBuffer sb = new StringBuffer();
		for (int i = start; i < buf.length; ++i) {
			if (i < end)
				sb.append(String.valueOf(Character.toChars((buf[i] + 256) % 256)));
		}
		return sb.toString();
	}
	
	public static String encode(int type_id, String route, JSONObject msg) {
		String str = msg.toString();
		// The route length must fit the single length byte, so 256 or more characters throw.
		if (route.length() > 0xff) {
			throw new RuntimeException("route max length is overflow.");
		}
		// header: 4-byte big-endian id, 1-byte route length, then the route bytes
		byte[] buf = new byte[5 + route.length()];
		int index = 0;
		// For type_id 258 (0x102) the four bytes written are 0, 0, 1, 2.
		buf[index++] = (byte) (type_id >> 24 & 0xff);
		buf[index++] = (byte) (type_id >> 16 & 0xff);
		buf[index++] = (byte) (type_id >> 8 & 0xff);
		buf[index++] = (byte) (type_id & 0xff);
		buf[index++] = (byte) (route.length() & 0xff);
		for (int i = 0; i < route.length(); ++i) {
			buf[index++] = (byte) route.codePointAt(i);
		}
		return bytesToString(buf, 0, buf.length) + str;
	}
}
