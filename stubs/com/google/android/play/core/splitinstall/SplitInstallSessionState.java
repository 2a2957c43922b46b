// Stand-in for the Play Core library, which no registry here serves: state of a module install session.
package com.google.android.play.core.splitinstall;

import java.util.Collections;
import java.util.List;

public class SplitInstallSessionState {
    public int sessionId() {
        return 0;
    }

    public int status() {
        return 0;
    }

    public List<String> moduleNames() {
        return Collections.emptyList();
    }

    public long bytesDownloaded() {
        return 0;
    }

    public long totalBytesToDownload() {
        return 0;
    }
}
