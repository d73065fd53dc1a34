// Stand-in for Gottox socket.io-java-client: what a SocketIO connection reports.
package io.socket;

public interface IOCallback {

    void onConnect();

    void onMessage(String data);

    void onDisconnect();

    void onError(Exception e);
}
