// Stand-in for Twitter Kit's Twitter: holds the configuration the kit was started with.
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    public static boolean isDebug() {
        return config != null && config.debug;
    }

    public static DefaultLogger getLogger() {
        return config == null || config.logger == null ? new DefaultLogger(android.util.Log.DEBUG) : config.logger;
    }
}
