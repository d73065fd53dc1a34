// Stand-in for Play Core's AppUpdateInfo: what the store says about an update.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    // No store runs here, so no download has ever been started.
    public int installStatus() {
        return 0;
    }

    public int updatePriority() {
        return 0;
    }

    public Integer clientVersionStalenessDays() {
        return null;
    }
}
