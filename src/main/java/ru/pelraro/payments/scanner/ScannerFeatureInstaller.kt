/*
 * Describes the payments scanner as a dynamic feature for the base provider, giving its module
 * name from resources and its entry class name, and reports whether configuration enables the
 * scanner.
 */
package ru.pelraro.payments.scanner

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.installer.DynamicFeatureProvider
import ru.pelraro.utils.Locator

class ScannerFeatureInstaller(applicationContext: Context) : DynamicFeatureProvider<ScannerFeature>(applicationContext) {
    override fun getFeatureName(): String =
        applicationContext.getString(R.string.payments_scanner_module_name)

    fun isPaymentsEnabled(): Boolean {
        // The flag is looked up in the current configuration on every call, not cached.
        return Locator.from(applicationContext).locate(ConfigurationRepository::class.java).configuration.paymentCenterSettings.isScannerEnabled
    }

    override fun getFeatureClassName(): String =
        "ru.pelraro.paymentsscanner.ScannerFeatureAccessorImpl"
}
