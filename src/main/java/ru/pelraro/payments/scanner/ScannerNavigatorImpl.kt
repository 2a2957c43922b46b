/*
 * Opens the scanner through the feature object that the installer provides, and gets its
 * confirmation behaviour from UserConfirmationRequester.
 */
package ru.pelraro.payments.scanner

import android.app.Activity
import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManager
import ru.pelraro.dynamicfeature.installer.UserConfirmationRequester

class ScannerNavigatorImpl(
    context: Context,
    splitInstallManager: SplitInstallManager,
    private val provider: ScannerFeatureInstaller
) : UserConfirmationRequester(context, splitInstallManager), ScannerNavigator {

    override fun openScanner(activity: Activity, requestCode: Int, extra: String?) {
        // When getFeature() yields null, nothing is opened and no error is raised.
        provider.getFeature()?.openScanner(activity, requestCode, extra)
    }
}
