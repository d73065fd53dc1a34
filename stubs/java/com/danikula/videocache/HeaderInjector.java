// Stand-in for AndroidVideoCache: extra request headers for a url.
package com.danikula.videocache;

import java.util.Map;

public interface HeaderInjector {

    Map<String, String> addHeaders(String url);
}
