// Stand-in for Play Core's SplitInstallManager: this build is one module and there is no store, so no split is installed and every install request fails.
package com.google.android.play.core.splitinstall;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SplitInstallManager {
    private final Set<SplitInstallStateUpdatedListener> listeners = new HashSet<>();

    SplitInstallManager() {
    }

    public Set<String> getInstalledModules() {
        return Collections.emptySet();
    }

    public Task<Integer> startInstall(SplitInstallRequest request) {
        return new Task<>(null, new IllegalStateException("module not available: " + request.getModuleNames()));
    }

    public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode) {
        return false;
    }

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }
}
