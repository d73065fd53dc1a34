// Stand-in for SVGAPlayer's SVGALogger: passes the player's errors to the injected logger while logging is on.
package com.opensource.svgaplayer.utils.log;

public final class SVGALogger {
    public static final SVGALogger INSTANCE = new SVGALogger();
    private ILogger logger;
    private boolean enabled;

    public void setLogEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void injectSVGALoggerImp(ILogger logger) {
        this.logger = logger;
    }

    public void error(String tag, String msg, Throwable error) {
        if (enabled && logger != null) {
            logger.error(tag, msg, error);
        }
    }
}
