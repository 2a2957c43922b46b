/*
 * Keeps the used flag in the default shared preferences under one key, which markUsed sets and
 * hasBeenUsed reads with false as the default. Availability is read from the configuration
 * repository instead.
 */
package ru.pelraro.payment.center

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.config.ConfigurationRepository

class PaymentCenterManagerImpl(private val context: Context) : PaymentCenterManager {


    override fun hasBeenUsed(): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        return sp.getBoolean("payment_center_has_been_used", false)
    }

    override fun isAvailable(): Boolean {
        val repository = ConfigurationRepository.from(context)
        val settings = repository.configuration.paymentCenterSettings
        // An empty or whitespace-only url makes the center unavailable even when it is enabled.
        return settings.isEnabled && settings.url.isNotBlank()
    }

    override fun markUsed() {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        sp.edit().putBoolean("payment_center_has_been_used", true).apply()
    }
}
