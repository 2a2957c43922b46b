/*
 * Converts the license agreement settings into LicenseAgreementConfig. The agreement date text is
 * parsed as day.month.year, and the two newsletter checkbox mode strings become enum values. URLs
 * and accept-checkbox flags pass through unchanged. Bad input never throws here: an unparsable
 * date becomes null and an unknown mode becomes DISABLED.
 */
package ru.pelraro.config.dto

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.LicenseAgreementConfig.NewslettersCheckbox
import ru.pelraro.mailapp.AppSettings.Config
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "DTOLicenseAgreementMapper")
class LicenseAgreementMapper {

    private fun parseAgreementDate(date: String): Date? {
        // Empty or whitespace-only text returns null without logging anything.
        if (date.isNotBlank()) {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32.01.2020
            // rolls over to 1 February instead of failing. The date is read in the default time
            // zone.
            val dateFormat = SimpleDateFormat("dd.MM.yyyy")
            try {
                return dateFormat.parse(date)
            } catch (e: ParseException) {
                LOG.w("Cannot parse license date", e)
            }
        }
        return null
    }

    private fun toNewslettersCheckbox(newslettersCheckbox: String): NewslettersCheckbox {
        // The match is exact and case-sensitive, so "Always" or an empty string maps to DISABLED.
        return when (newslettersCheckbox) {
            "always" -> NewslettersCheckbox.ALWAYS
            "only_first_time" -> NewslettersCheckbox.ONLY_FIRST_TIME
            else -> NewslettersCheckbox.DISABLED
        }
    }

    fun map(from: Config): Configuration.LicenseAgreementConfig {
        val technicalSupportLicense = from.licenseAgreement
        // Arguments are positional; for both the newsletters and the accept checkboxes, the
        // initial-dialog value comes before the agreement-updated value.
        return Configuration.LicenseAgreementConfig(
            parseAgreementDate(technicalSupportLicense.agreementDate),
            technicalSupportLicense.licenseUrl,
            technicalSupportLicense.privacyUrl,
            technicalSupportLicense.termsUrl,
            toNewslettersCheckbox(technicalSupportLicense.newslettersCheckboxInitialDialog),
            toNewslettersCheckbox(technicalSupportLicense.newslettersCheckboxAgreementUpdatedDialog),
            technicalSupportLicense.isAcceptCheckboxInitialDialog,
            technicalSupportLicense.isAcceptCheckboxAgreementUpdatedDialog
        )
    }

    companion object {
        private val LOG = Log.getLog(LicenseAgreementMapper::class.java)
    }
}
