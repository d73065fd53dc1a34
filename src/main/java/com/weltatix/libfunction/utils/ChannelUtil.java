/*
 * A process-wide holder of the install channel and the ad attribution. The channel comes from the
 * saved new_channel preference, falls back to CommonConfig, and is looked up again whenever it is
 * empty. The attribution is read from Adjust on first use, passed to AdjustManager for channel
 * analysis, and cached until it is replaced.
 */
package com.weltatix.libfunction.utils;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.weltatix.libfunction.beans.AdAttribution;
import com.weltatix.libfunction.manager.AdjustManager;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.SharedPrefencesUtils;

public class ChannelUtil {
    private AdAttribution adAttribution;

    /**
     * The holder class is initialised on the first call, so the shared instance is created lazily
     * and only once under the JVM's class-initialisation rules. The public constructor still
     * allows other instances to be created.
     */
    public static ChannelUtil getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static ChannelUtil instance = new ChannelUtil();
    }

    private String channel;

    public ChannelUtil() {
        channel = SharedPrefencesUtils.getString("new_channel");
        if (TextUtils.isEmpty(channel)) {
            channel = CommonConfig.getChannel();
        }
    }

    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = SharedPrefencesUtils.getString("new_channel");
        }
        if (TextUtils.isEmpty(channel)) {
            channel = CommonConfig.getChannel();
        }
        return channel;
    }

    public void setChannel(String value) {
        // Empty or null values are ignored, so a stored channel is never overwritten with nothing.
        if (!TextUtils.isEmpty(value)) {
            this.channel = value;
            SharedPrefencesUtils.putString("new_channel", value);
        }
    }

    private String inviteUid;

    public String getInviteUid() {
        return inviteUid;
    }

    public AdAttribution getAdAttribution() {
        if (adAttribution == null) {
            AdjustAttribution adjustAttribution = Adjust.getAttribution();
            adAttribution = new AdAttribution(adjustAttribution);
            AdjustManager.getInstance().analysisChannel(adjustAttribution);
        }
        return adAttribution;
    }

    /**
     * Setting null makes the next getAdAttribution call fetch from Adjust and run analysisChannel
     * again.
     */
    public void setAdAttribution(AdAttribution adAttribution) {
        this.adAttribution = adAttribution;
    }
}
