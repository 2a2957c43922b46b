package ru.pelraro.util

import android.content.Context
import ru.pelraro.config.ConfigurationRepository

/**
 * The pages of the license agreement the configuration names: its terms (licenseUrl) and privacy
 * policy.
 */
class LicenseAgreementInfo(val licenseUrl: String, val privacyPolicyUrl: String) {

    companion object {
        @JvmStatic
        fun from(context: Context): LicenseAgreementInfo =
            ConfigurationRepository.from(context).configuration.licenseAgreementConfig.let {
                LicenseAgreementInfo(it.termsLink, it.privacyPolicyLink)
            }
    }
}
