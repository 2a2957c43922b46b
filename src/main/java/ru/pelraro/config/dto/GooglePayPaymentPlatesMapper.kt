/*
 * Converts the Google Pay part of the app settings into a GooglePayConfig. map reads the nested
 * settings object and sends each raw field through a small parser. Location strings become
 * PlateLocation values, and the filter mode string becomes a MerchantsFilter. Merchant regex
 * strings become compiled Patterns, and fee entries become config Fee objects. Unknown or
 * malformed entries are dropped or defaulted, and bad regexes are logged through the companion's
 * logger.
 */
package ru.pelraro.config.dto

import java.util.LinkedHashSet
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.MerchantsFilter
import ru.pelraro.config.Configuration.PlateLocation
import ru.pelraro.mailapp.AppSettings
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "DTOGooglePayPaymentPlatesMapper")
class GooglePayPaymentPlatesMapper {

    /**
     * Keeps input order and drops duplicates through the LinkedHashSet, and skips unknown strings;
     * ["mail_read", "foo", "mail_read"] gives {MAIL_READ}.
     */
    private fun parsePlateLocations(plateLocations: List<String>): Set<PlateLocation> {
        val result = LinkedHashSet<PlateLocation>()
        for (plateLocationStr in plateLocations) {
            val plateLocation = parsePlateLocation(plateLocationStr)
            if (plateLocation != null) {
                result.add(plateLocation)
            }
        }
        return result
    }

    private fun parseFees(fees: List<AppSettings.Config.GooglePay.Settings.Fee>): List<Configuration.GooglePayConfig.Fee> {
        return fees.map { Configuration.GooglePayConfig.Fee(it.merchant, it.percent, it.minAmount) }
    }

    /**
     * Only exact, case-sensitive matches are recognised, and any other string returns null.
     */
    private fun parsePlateLocation(paramsStr: String): PlateLocation? {
        return when (paramsStr) {
            "inside_thread" -> PlateLocation.INSIDE_THREAD
            "mails_list" -> PlateLocation.MAILS_LIST
            "mail_read" -> PlateLocation.MAIL_READ
            else -> {
                null
            }
        }
    }

    /**
     * Unrecognised modes fall back to ALL rather than null, so the config always receives a
     * filter.
     */
    private fun parseMerchantsFilter(filterParamsStr: String): MerchantsFilter {
        return when (filterParamsStr) {
            "black_list" -> MerchantsFilter.BLACK_LIST
            "white_list" -> MerchantsFilter.WHITE_LIST
            else -> MerchantsFilter.ALL
        }
    }

    /**
     * Logs and returns null when the regex does not compile, so mapNotNull in map omits it.
     */
    private fun compilePattern(regexString: String): Pattern? {
        var result: Pattern? = null
        try {
            result = Pattern.compile(regexString)
        } catch (e: PatternSyntaxException) {
            log.e("Failed to parse pattern!", e)
        }

        return result
    }

    fun map(from: AppSettings.Config): Configuration.GooglePayConfig {
        val paymentPlatesDto = from.googlePay
        val settingsDto = paymentPlatesDto.settings
        val plateLocations = parsePlateLocations(settingsDto.enabledForPlates)
        // Each of the three pattern lists is compiled on its own and collected into a set.
        return Configuration.GooglePayConfig(
                plateLocations,
                settingsDto.isForceGooglePayButtonOnPlate,
                settingsDto.isAllowCreditCardFallback,
                settingsDto.gateway,
                parseMerchantsFilter(settingsDto.filterMerchants),
                settingsDto.customFilter.mapNotNull { compilePattern(it) }.toSet(),
                settingsDto.merchantsWithVisaSupport.mapNotNull { compilePattern(it) }.toSet(),
                settingsDto.merchantsRequiredSubject.mapNotNull { compilePattern(it) }.toSet(),
                parseFees(settingsDto.fee)
        )
    }

    companion object {
        private val log = Log.getLog(GooglePayPaymentPlatesMapper::class.java)
    }
}
