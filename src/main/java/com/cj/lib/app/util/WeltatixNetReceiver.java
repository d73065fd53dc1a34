/*
 * Single registered BroadcastReceiver that keeps static flags for whether any network, wifi and
 * mobile data are connected and whether wifi is enabled, and reports flips to registered
 * callbacks. The flags are seeded from WeltatixNetworkUtils when the class loads.
 * checkRegisterNetReceiver registers one instance for wifi state and connectivity broadcasts, and
 * unRegisterNetReceiver removes it. A wifi state broadcast updates the enabled flag. A
 * connectivity broadcast recomputes the three connection flags from the active NetworkInfo, marks
 * which ones flipped and chooses a change type by priority. Callbacks are kept in a synchronized
 * list, and duplicate registrations are ignored.
 */
package com.cj.lib.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.IntDef;

import com.cj.lib.app.app.App;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.interfaces.IWeltatixNetworkStateCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 网络变化管理类
 * 通过BroadcastReceiver，在网络变化的时候，判断最新的网络是否可用<br>
 */
public class WeltatixNetReceiver extends BroadcastReceiver {
    private static final String logTag = WeltatixNetReceiver.class.getSimpleName();
    /**
     * 网络可用的回掉接口
     */
    private static final List<IWeltatixNetworkStateCallback> callbacks = Collections.synchronizedList(new LinkedList<>());
    /**
     * The receiver currently registered with a Context; null before the first registration and
     * after unregistering.
     */
    private static WeltatixNetReceiver instance;
    /**
     * 网络变化
     **/
    private static boolean networkChanged = false;
    /**
     * wifi变化
     **/
    private static boolean wifiChanged = false;
    /**
     * 移动网络变化
     **/
    private static boolean mobileChanged = false;
    /**
     * 网络是否可用
     **/
    private static boolean networkAvailable = WeltatixNetworkUtils.isNetworkAvailable(App.getInstance());
    /**
     * Seeding at class load means the first broadcast is compared with the real state at that
     * moment, not with false.
     */
    private static boolean wifiConnected = WeltatixNetworkUtils.isWifiConnection(App.getInstance());
    private static boolean mobileConnected = WeltatixNetworkUtils.isMobileConnected(App.getInstance());
    private static boolean wifiEnabled = WeltatixNetworkUtils.isWifiEnabled(App.getInstance());

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            CommonLog.i(logTag, "current action is " + intent.getAction());
        }
        // A broadcast carries a single action; callbacks receive the type of change it caused.
        @Netype int netType = WELTATIX_NET_TYPE_NOTHING;
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            netType = WELTATIX_NET_TYPE_WIFIENABLE;
            boolean previousWifiEnabled = wifiEnabled;
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            CommonLog.i(logTag, "wifiState ---> " + wifiState);
            // Only DISABLED and ENABLED change the flag; transitional or unknown states leave it
            // as it was.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    wifiEnabled = false;
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    wifiEnabled = true;
                    break;
                default:
                    break;
            }
            // Fires once per real flip. Example: ENABLING then ENABLED from a disabled start
            // notifies only on ENABLED.
            if (previousWifiEnabled != wifiEnabled && CommonObjectUtils.isNotEmpty(callbacks)) {
                notifyCallbacks(netType);
            }
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean currentToggle;
            boolean currentWifi;
            boolean currentMobile;

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (null != info) {
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        currentToggle = true;
                        currentWifi = true;
                        currentMobile = false;
                        CommonLog.i(logTag, "Current WiFi connection available ");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        currentToggle = true;
                        currentWifi = false;
                        currentMobile = true;
                        CommonLog.i(logTag, "Current mobile network connection available ");
                    } else {
                        // A connection that is neither wifi nor mobile, such as ethernet, counts
                        // as network available with both type flags false.
                        currentToggle = true;
                        currentWifi = false;
                        currentMobile = false;
                    }
                } else {
                    currentToggle = false;
                    currentWifi = false;
                    currentMobile = false;
                    CommonLog.i(logTag, "There is no network connection at present. Please make sure you have turned on the network ");
                }

                CommonLog.i(logTag, "info.getTypeName()" + info.getTypeName());
                CommonLog.i(logTag, "getSubtypeName()" + info.getSubtypeName());
                CommonLog.i(logTag, "getState()" + info.getState());
                CommonLog.i(logTag, "getDetailedState()" + info.getDetailedState().name());
                CommonLog.i(logTag, "getDetailedState()" + info.getExtraInfo());
                CommonLog.i(logTag, "getType()" + info.getType());
            } else {
                // No active network at all is treated the same as a disconnected one: every flag
                // is false.
                currentToggle = false;
                currentWifi = false;
                currentMobile = false;
                CommonLog.i(logTag, "There is no network connection at present. Please make sure you have turned on the network ");
            }
            //网络连接变化了
            if (currentToggle != WeltatixNetReceiver.networkAvailable) {
                WeltatixNetReceiver.networkAvailable = currentToggle;
                networkChanged = true;
            } else {
                networkChanged = false;
            }
            //网络改变的情况下手机返回的信息
            if (CommonConfig.isDebug() && networkChanged) {
                // Toasts appear only in debug builds, and only for a flag that flipped on this
                // broadcast.
                AppUtil.showToast("Network changes to：" + (networkAvailable ? "connect" : "to break off"));
            }
            //wifi连接变化了
            if (currentWifi != WeltatixNetReceiver.wifiConnected) {
                WeltatixNetReceiver.wifiConnected = currentWifi;
                wifiChanged = true;
            } else {
                wifiChanged = false;
            }
            if (CommonConfig.isDebug() && wifiChanged) {
                AppUtil.showToast("wifi changes to：" + (wifiConnected ? "connect" : "to break off"));
            }
            //移动网络连接变化了
            if (currentMobile != WeltatixNetReceiver.mobileConnected) {
                WeltatixNetReceiver.mobileConnected = currentMobile;
                mobileChanged = true;
            } else {
                mobileChanged = false;
            }
            if (CommonConfig.isDebug() && mobileChanged) {
                AppUtil.showToast("Mobile network changed to：" + (mobileConnected ? "connect" : "to break off"));
            }
            CommonLog.i(logTag, "Is there a network connection：" + networkAvailable);
            CommonLog.i(logTag, "Is the network connection changed：" + networkChanged);
            CommonLog.i(logTag, "Is there a WiFi connection：" + wifiConnected);
            CommonLog.i(logTag, "Is the WiFi connection changed：" + wifiChanged);
            CommonLog.i(logTag, "Is there a mobile connection：" + mobileConnected);
            CommonLog.i(logTag, "Is the mobile connection changed：" + mobileChanged);
            // Priority is network, then wifi, then mobile. Example: dropping from wifi to nothing
            // flips both network and wifi, so the type is NETWORK, while callbacks still receive
            // wifiConnected = false.
            if (networkChanged) {
                netType = WELTATIX_NET_TYPE_NETWORK;
            } else if (wifiChanged) {
                netType = WELTATIX_NET_TYPE_WIFI;
            } else if (mobileChanged) {
                netType = WELTATIX_NET_TYPE_MOBILE;
            }
            // Listeners hear nothing unless a flag flipped.
            if (CommonObjectUtils.isNotEmpty(callbacks) && (networkChanged || wifiChanged || mobileChanged)) {
                notifyCallbacks(netType);
            }
        }
    }

    /**
     * Walking from the end keeps the lower indices valid if a callback unregisters itself during
     * the loop.
     */
    private static void notifyCallbacks(@Netype int netType) {
        for (int len = callbacks.size() - 1; len >= 0; len--) {
            if (null != callbacks.get(len)) {
                // Passes the static flags after this broadcast's updates, so every callback sees
                // the same post-change snapshot.
                callbacks.get(len).onNetworkAvailable(netType, networkAvailable, wifiEnabled, wifiConnected, mobileConnected);
            }
        }
    }

    /**
     * 0 is only the starting value in onReceive; every notification it sends carries 1 to 4, since
     * it notifies only after setting a type.
     */
    public static final int WELTATIX_NET_TYPE_NOTHING = 0;
    public static final int WELTATIX_NET_TYPE_NETWORK = 1;
    public static final int WELTATIX_NET_TYPE_WIFI = 2;
    public static final int WELTATIX_NET_TYPE_MOBILE = 3;
    public static final int WELTATIX_NET_TYPE_WIFIENABLE = 4;

    @IntDef({WELTATIX_NET_TYPE_NETWORK, WELTATIX_NET_TYPE_WIFI, WELTATIX_NET_TYPE_MOBILE, WELTATIX_NET_TYPE_WIFIENABLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Netype{
    }

    /**
     * True when the last connectivity broadcast flipped none of the three connection flags.
     */
    public static boolean isNothing(@Netype int netype) {
        return !isNetwork(netype) && !isWifi(netype) && !isMobile(netype);
    }

    /**
     * Returns the change flag from the most recent connectivity broadcast; isWifi and isMobile
     * below do the same for their own flags.
     */
    public static boolean isNetwork(@Netype int netype) {
        return networkChanged;
    }

    public static boolean isWifi(@Netype int netype) {
        return wifiChanged;
    }

    public static boolean isMobile(@Netype int netype) {
        return mobileChanged;
    }

    /**
     * 检查网络并注册广播
     */
    public static synchronized void checkRegisterNetReceiver(Context context) {
        // instance is cleared by unRegisterNetReceiver, so this call registers again after an
        // unregister.
        if (null == instance && null != context) {
            try {
                instance = new WeltatixNetReceiver();
                // These two actions match the two branches in onReceive.
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(instance, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 解除注册广播
     */
    public static void unRegisterNetReceiver(Context context) {
        if (null != context && null != instance) {
            try {
                context.unregisterReceiver(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if unregistering throws, so the next checkRegisterNetReceiver creates
            // and registers a new instance.
            instance = null;
        }
    }

    /**
     * 使用该方法的时候调用，到即时的网络可用时间点（有可能这个时候网络判断有变化了）
     */
    public static boolean isWeltatixNetWorkConnected() {
        // Overwrites the cached flag with a fresh query. If the network has already come back
        // before its broadcast arrives, that broadcast then finds no flip and callbacks are not
        // notified.
        WeltatixNetReceiver.networkAvailable = WeltatixNetworkUtils.isNetworkAvailable(App.getInstance());
        return networkAvailable;
    }

    /**
     * 使用该方法的时候调用，到即时的网络可用时间点（有可能这个时候网络判断有变化了）
     */
    public static void checkNetWorkConnected(boolean isNetworkAvailable) {
        // XOR is true only when the caller's value differs from the cache, and only then is the
        // cache re-queried. Example: caller false, cache true means re-query. The passed value
        // itself is never stored.
        if (isNetworkAvailable ^ networkAvailable) {
            networkAvailable = WeltatixNetworkUtils.isNetworkAvailable(App.getInstance());
        }
    }

    public static boolean isWifiConnected() {
        return wifiConnected;
    }

    public static boolean isWifiEnable() {
        return wifiEnabled;
    }

    public static boolean isMobileConnected() {
        return mobileConnected;
    }

    public static void register(IWeltatixNetworkStateCallback callback) {
        // Makes registering the same callback twice a no-op, so it is notified at most once per
        // change.
        if (callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
    }

    public static void unRegister(IWeltatixNetworkStateCallback callback) {
        // Unregistering a callback that is not in the list does nothing.
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }
}
