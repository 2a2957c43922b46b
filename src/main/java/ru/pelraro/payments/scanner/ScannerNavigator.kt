package ru.pelraro.payments.scanner

import android.app.Activity
import ru.pelraro.dynamicfeature.installer.UserConfirmation

/**
 * Opens the installed scanner and asks the user to confirm a module install when the store needs it.
 */
interface ScannerNavigator : UserConfirmation {
    fun openScanner(activity: Activity, requestCode: Int, extra: String?)
}
