/*
 * Chooses the ad Correlator for a provider from its correlator type. SINGLE_CORRELATOR gets a new
 * instance on each call, COMMON_CORRELATOR gets one instance shared by every such caller, and any
 * other type gets null.
 */
package ru.pelraro.ui.fragments.adapter

import com.google.android.gms.ads.Correlator
import ru.pelraro.data.entities.AdsProvider

class CorrelatorProvider {

    /**
     * As a Kotlin object, this is initialised on first access, and that single Correlator is then
     * returned for every COMMON_CORRELATOR provider.
     */
    object CommonCorrelator {
        val correlator = Correlator()
    }

    companion object {
        @JvmStatic
        fun getCorrelator(provider: AdsProvider): Correlator? {
            val correlatorType = provider.advertizingCorrelator
            return when (correlatorType) {
                AdsProvider.CorrelatorType.SINGLE_CORRELATOR -> Correlator()
                AdsProvider.CorrelatorType.COMMON_CORRELATOR -> CommonCorrelator.correlator
                else -> null
            }
        }
    }
}
