/*
 * Carries a host, a port and a protocol as three strings, all set by the constructor and each
 * replaceable later through its setter. The port is kept as text, so any numeric parsing or range
 * check is left to the code that uses it.
 */
package com.synenix.xy.bean;

public class SocketBean {
    private String host;
    private String port;
    private String protocol;

    public SocketBean(String host, String port, String protocol) {
        this.host = host;
        this.port = port;
        this.protocol = protocol;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
