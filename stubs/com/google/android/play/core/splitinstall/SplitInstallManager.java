// Stand-in for the Play Core library, which no registry here serves: no store here, so no
// confirmation dialog is ever started.
package com.google.android.play.core.splitinstall;

import com.google.android.play.core.common.IntentSenderForResultStarter;

public interface SplitInstallManager {
    default boolean startConfirmationDialogForResult(SplitInstallSessionState sessionState,
            IntentSenderForResultStarter starter, int requestCode) {
        return false;
    }
}
