// Stand-in for AndroidVideoCache: remembers each url's length and mime type.
package com.danikula.videocache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SourceInfoStorage {
    private final Map<String, String[]> infos = new ConcurrentHashMap<>();

    /**
     * {length, mime} or null.
     */
    String[] get(String url) {
        return infos.get(url);
    }

    void put(String url, long length, String mime) {
        infos.put(url, new String[]{String.valueOf(length), mime});
    }
}
