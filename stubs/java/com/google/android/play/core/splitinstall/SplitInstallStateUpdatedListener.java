// Stand-in for Play Core's SplitInstallStateUpdatedListener: told of module install progress.
package com.google.android.play.core.splitinstall;

public interface SplitInstallStateUpdatedListener {
    void onStateUpdate(SplitInstallSessionState state);
}
