package ru.pelraro.payments.scanner

import android.app.Activity
import ru.pelraro.dynamicfeature.installer.DynamicFeatureContract

/**
 * Opens the scanner, installing its module first when it is missing.
 */
interface ScannerPresenter : DynamicFeatureContract<ScannerFeature> {
    fun open(activity: Activity, requestCode: Int, extra: String?)
}
