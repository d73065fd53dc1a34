// Stand-in for Play Core's InstallState: the progress of an update download.
package com.google.android.play.core.install;

public interface InstallState {
    int installStatus();

    long bytesDownloaded();

    long totalBytesToDownload();
}
