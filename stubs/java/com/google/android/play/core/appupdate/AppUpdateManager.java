// Stand-in for Play Core's AppUpdateManager: there is no store here, so no update is ever available.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.HashSet;
import java.util.Set;

public class AppUpdateManager {
    private final Set<InstallStateUpdatedListener> listeners = new HashSet<>();

    AppUpdateManager() {
    }

    /**
     * Always reports no update here; Play Core asks the store.
     */
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE), null);
    }

    /**
     * Starts no flow; it only echoes the availability in the info.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) {
        return info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
    }

    public Task<Void> completeUpdate() {
        return new Task<>(null, new IllegalStateException("no update has been downloaded"));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }
}
