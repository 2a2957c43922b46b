/*
 * Holds one scanner feature installer built from the application context. locateHolder gets the
 * registered holder through Locator instead of creating a new one.
 */
package ru.pelraro.payments

import android.content.Context
import ru.pelraro.payments.scanner.ScannerFeatureInstaller
import ru.pelraro.utils.Locator

class ScannerFeatureHolder(applicationContext: Context) {

    val scannerFeature: ScannerFeatureInstaller = ScannerFeatureInstaller(applicationContext)

    companion object Factory {

        fun locateHolder(context: Context): ScannerFeatureHolder {
            return Locator.from(context).locate(ScannerFeatureHolder::class.java)
        }
    }
}
