// Stand-in for AndroidVideoCache: a player's GET to the proxy (the original url and the range start).
package com.danikula.videocache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class GetRequest {
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d+)-");
    private static final Pattern URL = Pattern.compile("GET /(.*) HTTP");

    final String uri;
    final long rangeOffset;
    final boolean partial;

    GetRequest(String request) {
        Matcher range = RANGE.matcher(request);
        long offset = range.find() ? Long.parseLong(range.group(1)) : -1;
        this.rangeOffset = Math.max(0, offset);
        this.partial = offset >= 0;
        Matcher url = URL.matcher(request);
        if (!url.find()) {
            throw new IllegalArgumentException("Invalid request `" + request + "`: url not found!");
        }
        try {
            this.uri = URLDecoder.decode(url.group(1), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static GetRequest read(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder request = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            request.append(line).append('\n');
        }
        return new GetRequest(request.toString());
    }
}
