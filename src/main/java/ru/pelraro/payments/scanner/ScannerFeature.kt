package ru.pelraro.payments.scanner

import android.app.Activity
import ru.pelraro.dynamicfeature.installer.DynamicFeature

/**
 * The payments scanner module's entry point.
 */
interface ScannerFeature : DynamicFeature {
    fun openScanner(activity: Activity, requestCode: Int, extra: String?)
}
