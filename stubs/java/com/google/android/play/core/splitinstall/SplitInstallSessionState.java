// Stand-in for Play Core's SplitInstallSessionState: the state of a module install.
package com.google.android.play.core.splitinstall;

import java.util.List;

public interface SplitInstallSessionState {
    int status();

    List<String> moduleNames();

    List<String> languages();

    long bytesDownloaded();

    long totalBytesToDownload();
}
