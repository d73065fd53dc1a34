/*
 * Supplies the endpoint parts a socket is built from. The factory reads the protocol string, and
 * WeltatixPomeloWSProtocol reads the URI, route and wss flag.
 */
package com.weltatix.libbase.interfaces.dino_socket;

import androidx.annotation.Nullable;

import java.net.URI;

public interface IWeltatixSocketDomainProvider {
    String getProtocol();

    String getHost();

    int getPort();

    String getRoute();

    String getUrl();

    boolean isWss();

    @Nullable
    URI getUri();
}
