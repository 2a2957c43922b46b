package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallSessionState

/**
 * Asks the user to confirm a module download.
 */
interface UserConfirmation {
    fun requestUserConfirmation(sessionState: SplitInstallSessionState)
}
