// Stand-in for Adjust's AdjustConfig: the settings Adjust.onCreate starts with.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String URL_STRATEGY_CHINA = "url_strategy_china";
    LogLevel logLevel = LogLevel.ERROR;
    OnAttributionChangedListener attributionListener;

    /**
     * The arguments are ignored in this stub; Adjust's real config keeps the app token and
     * environment.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setProcessName(String processName) {
    }

    public void setUrlStrategy(String urlStrategy) {
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }
}
