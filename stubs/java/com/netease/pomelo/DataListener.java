// Stand-in for NetEase pomelo-androidclient: a listener of a pushed route or of "disconnect".
package com.netease.pomelo;

public interface DataListener {

    void receiveData(DataEvent event);
}
