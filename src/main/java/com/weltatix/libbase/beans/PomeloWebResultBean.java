/*
 * Parses a web server reply that says where to open the game socket. The base class gets the same
 * JSON first, then this class reads protocol, host, port, route, the "obj" string and the true_ip,
 * sign and sktime values. As an IWeltatixSocketDomainProvider, it lets socket code get the
 * endpoint as a URI, a url string and a wss flag.
 */
package com.weltatix.libbase.beans;

import androidx.annotation.Keep;

import com.weltatix.libbase.interfaces.dino_socket.IWeltatixSocketDomainProvider;
import com.cj.lib.app.util.CommonObjectUtils;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * Pomelo webserver 返回结果
 */
@Keep
public class PomeloWebResultBean extends BaseResultable implements IWeltatixSocketDomainProvider {

    // 服务器地址
    private String host; // ip

    private String true_ip;
    private String sign;
    private long sktime;

    // websocket 端口号
    private int port;
    // websocket 连接协议 ws or wss 选择
    private String protocol;
    // 对应 JSON 的 "obj" 字段
    private String url;
    // 入口
    private String route;

    /**
     * super(result) must run first, and it fills the inherited result and msg fields that toString
     * prints.
     */
    public PomeloWebResultBean(JSONObject result) {
        super(result);
        if (CommonObjectUtils.isNotEmpty(result)) {

            // The "obj" string becomes url, which getUrl returns.
            this.url = result.optString("obj");
            this.route = result.optString("route");
            this.protocol = result.optString("protocol");
            this.host = result.optString("host");
            // A missing "port" reads as 0, and missing string keys read as "".
            this.port = result.optInt("port");
            this.sktime = result.optLong("sktime");
            this.true_ip = result.optString("true_ip");
            this.sign = result.optString("sign");
        }


    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public String getProtocol() {
        return protocol;
    }

    @Override
    public String getRoute() {
        return route;
    }

    public String getSign() {
        return sign;
    }

    public long getSktime() {
        return sktime;
    }

    public String getTrue_ip() {
        return true_ip;
    }

    @Override
    public URI getUri() {
        try {
            return new URI(this.protocol + "://" + this.host + ":" + this.port);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * The match is exact and case-sensitive, so "WSS" or a null protocol gives false.
     */
    @Override
    public boolean isWss() {
        return "wss".equals(getProtocol());
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRoute(String route) { this.route = route; }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSktime(long sktime) {
        this.sktime = sktime;
    }

    public void setTrue_ip(String true_ip) {
        this.true_ip = true_ip;
    }

    public void setUrl(String url) { this.url = url; }

    /**
     * host is printed under the label ip and protocol under connection_protocol.
     */
    @Override
    public String toString() {
        return super.toString() + "," +
                "PomeloWebResultBean{" +
                "url='" + url + '\'' +
                ", ip='" + host + '\'' +
                ", port=" + port +
                ", true_ip='" + true_ip + '\'' +
                ", sktime=" + sktime +
                ", sign='" + sign + '\'' +
                ", route='" + route + '\'' +
                ", connection_protocol='" + protocol + '\'' +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
