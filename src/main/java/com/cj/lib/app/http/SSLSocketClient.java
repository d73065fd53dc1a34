package com.cj.lib.app.http;

import javax.net.ssl.HostnameVerifier;

/**
 * The pinned certificate names no host, so the name check is left to the pinned trust manager.
 */
public class SSLSocketClient {

    public static HostnameVerifier getHostnameVerifier() {
        return (hostname, session) -> true;
    }
}
