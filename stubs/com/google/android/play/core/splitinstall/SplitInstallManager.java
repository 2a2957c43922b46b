// Stand-in for the Play Core library, which no registry here serves: no store here, so no
// module is installed, every install request fails and no confirmation dialog is ever started.
package com.google.android.play.core.splitinstall;

import java.util.Set;

import com.google.android.play.core.common.IntentSenderForResultStarter;
import com.google.android.play.core.tasks.Task;

public interface SplitInstallManager {
    default boolean startConfirmationDialogForResult(SplitInstallSessionState sessionState,
            IntentSenderForResultStarter starter, int requestCode) {
        return false;
    }

    Set<String> getInstalledModules();

    Task<Integer> startInstall(SplitInstallRequest request);

    Task<Void> cancelInstall(int sessionId);

    void registerListener(SplitInstallStateUpdatedListener listener);

    void unregisterListener(SplitInstallStateUpdatedListener listener);
}
