/*
 * Chooses the base server address for HTTP requests and fails over between candidate addresses.
 * The list starts with one built-in entry, and getRemoteServer appends a list fetched as a JSON
 * array of strings. getServerUrl prefers the address saved in preferences. changeServerUrl walks
 * the list in order, saving and applying each entry, and reports false once every entry has been
 * tried. connectTime is only stored for callers, and changeServerUrl resets it to 0.
 */
package com.synenix.xy.util;

import android.text.TextUtils;
import android.util.Log;

import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ServerUrlManager {

    private List<String> serverUrls = new ArrayList<>();
    /**
     * The next list position changeServerUrl will try; it only grows, so the list is walked once
     * per process.
     */
    private int serverIndex;
    private int connectTime;

    private static class InstanceHolder {
        private static final ServerUrlManager instance = new ServerUrlManager();
    }

    private ServerUrlManager() {
        serverUrls.add("proxy.api.example");
    }

    public static final ServerUrlManager getInstance() {
        return InstanceHolder.instance;
    }

    public String getServerUrl() {
        // Falls back to the first list entry when nothing is saved, then applies the choice to the
        // HTTP helper and restarts the WebSocket connection, so every call reconnects.
        String serverUrl = PreferenceHelper.getInstance().getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = serverUrls.get(0);
        }
        AsyncHttpHelper.getInstance().setReleaseServerUrl(serverUrl);
        WebSocketUtil.getInstance().restartWebSocket();
        Log.e("ServerUrlManager", "getServerUrl: "+serverUrl );
        return serverUrl;
    }

    public boolean changeServerUrl() {
        String previous = "";
        // With three entries, calls return true for indexes 0, 1 and 2, and every later call finds
        // no entry and returns false without changing anything.
        if (serverIndex <= serverUrls.size() - 1) {
            previous = serverUrls.get(serverIndex);
            serverIndex++;
        }
        Log.e("ServerUrlManager", "changeServerUrl: " + previous);
        if (TextUtils.isEmpty(previous)) {
            return false;
        }
        PreferenceHelper.getInstance().saveServerUrl(previous);
        AsyncHttpHelper.getInstance().setReleaseServerUrl(previous);
        connectTime = 0;
        return true;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
    }


    public void getRemoteServer(IGetRemoteServer callback) {
        AsyncHttpHelper.OnHttpListener onHttpListener = new AsyncHttpHelper.OnHttpListener<JSONArray>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONArray response) {
                AppLog.i("aaa","REMOTE_SERVER_URL.onHttpListener: "+response);
                try {
                    // The array text is parsed with Gson into strings and appended, so repeated
                    // fetches can add duplicates; the result passed to the callback depends only
                    // on whether parsing and appending throw.
                    List<String> urls = new Gson().fromJson(response.toString(), new TypeToken<List<String>>(){}.getType());
                    serverUrls.addAll(urls);
                    callback.onCallBack(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallBack(false);
                }
            }
        };
        AsyncHttpHelper.getInstance().getRemoteServerUrl("gist.githubusercontent.com/example-user/00000000000000000000000000000000/raw/0000000000000000000000000000000000000000/servers.json", null, onHttpListener);
    }

    public interface IGetRemoteServer {
        void onCallBack(boolean isGetSuccess);
    }
}
