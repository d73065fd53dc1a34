// Stand-in for Play Core's SplitInstallManagerFactory.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public final class SplitInstallManagerFactory {
    /**
     * Ignores the context, unlike Play Core.
     */
    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager();
    }
}
