// Stand-in for Twitter Kit's TwitterConfig: logger and debug flag.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    DefaultLogger logger;
    boolean debug;

    public static class Builder {
        private final TwitterConfig config;

        public Builder(Context context) {
            config = new TwitterConfig();
        }

        public Builder logger(DefaultLogger logger) {
            config.logger = logger;
            return this;
        }

        /**
         * Ignored in this stub; Twitter Kit keeps the key and secret for signing.
         */
        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return config;
        }
    }
}
