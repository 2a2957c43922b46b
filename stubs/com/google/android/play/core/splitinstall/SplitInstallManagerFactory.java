// Stand-in for the Play Core library, which no registry here serves: no store here, so the
// manager has no installed module and fails every install at once.
package com.google.android.play.core.splitinstall;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import com.google.android.play.core.tasks.Task;

public class SplitInstallManagerFactory {
    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager() {
            @Override
            public Set<String> getInstalledModules() {
                return Collections.emptySet();
            }

            @Override
            public Task<Integer> startInstall(SplitInstallRequest request) {
                return Task.failed(new IllegalStateException("No store to install modules from"));
            }

            @Override
            public Task<Void> cancelInstall(int sessionId) {
                return Task.failed(new IllegalStateException("No install session " + sessionId));
            }

            @Override
            public void registerListener(SplitInstallStateUpdatedListener listener) {
            }

            @Override
            public void unregisterListener(SplitInstallStateUpdatedListener listener) {
            }
        };
    }
}
