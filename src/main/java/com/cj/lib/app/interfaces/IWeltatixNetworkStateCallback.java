package com.cj.lib.app.interfaces;

/**
 * WeltatixNetReceiver calls this only after a connectivity broadcast flips one of its cached flags,
 * or a wifi state broadcast changes whether wifi is enabled.
 */
public interface IWeltatixNetworkStateCallback {

    void onNetworkAvailable(int netype, boolean isNetwork, boolean isWifiEnable, boolean isWifiConntected, boolean isMobileConntected);
}
