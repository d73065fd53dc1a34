/*
 * VideoView that sends each non-empty URL through the HttpProxyCacheServer obtained from
 * VideoCacheManager before handing it to the player, so playback goes through the local caching
 * proxy. It also makes the player container background transparent.
 */
package com.synenix.xy.widget.recyclerpage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.danikula.videocache.HttpProxyCacheServer;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.VideoCacheManager;

import xyz.doikki.videoplayer.player.VideoView;

public class CacheVideoView extends VideoView {
    HttpProxyCacheServer proxyServer;
    public CacheVideoView(@NonNull Context context) {
        super(context);
        proxyServer = VideoCacheManager.getProxy(LokApp.getInstance());
    }

    public CacheVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        proxyServer = VideoCacheManager.getProxy(LokApp.getInstance());
    }

    public CacheVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        proxyServer = VideoCacheManager.getProxy(LokApp.getInstance());
    }

    @Override
    protected void initView() {
        super.initView();
        // Transparent so views behind the player show through the container.
        mPlayerContainer.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    public void setUrl(String url) {
        // An empty or null URL is ignored and the earlier source stays set; any exception from the
        // proxy or the player is printed and not rethrown.
        try {
            if (!TextUtils.isEmpty(url)) {
                // getProxyUrl returns the address of the local proxy for this URL, which serves
                // the content through the cache.
                url = proxyServer.getProxyUrl(url);
                super.setUrl(url);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
