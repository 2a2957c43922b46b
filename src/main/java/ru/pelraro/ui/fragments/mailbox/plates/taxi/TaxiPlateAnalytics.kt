/*
 * Reports taxi plate events to MailAppAnalytics with two bucketed labels: how many days ago the
 * current mail was sent, and how many hours remain until the ride date in its taxi metadata. Every
 * value is read again from MailContentProvider on each tracking call. mailMessageContent must
 * therefore be non-null by the time any track method runs, or the !! throws.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.ui.fragments.mailbox.MailContentProvider
import ru.pelraro.utils.TimeProvider2

class TaxiPlateAnalytics(
    private val timeProvider: TimeProvider2,
    private val provider: MailContentProvider,
    private val analytics: MailAppAnalytics
) : TaxiPlateTracker {

    private val sendDate: Long
        get() = provider.mailMessageContent!!.sendDate

    private val taxiMeta: MetaTaxi
        get() = provider.mailMessageContent!!.taxiMeta

    private val locale: String
        get() = taxiMeta.locale

    private val providerInfo: String
        get() = provider.providerInfo

    private val daysSinceSend: String
        get() {
            // TimeUnit.convert truncates toward zero, so a send time up to one day ahead still
            // gives 0 and is bucketed as "[0, 1]". Only a full day or more gives "FUTURE_MAIL".
            // With boundaries 0..29, 30 and 60, 5 days gives "[5, 6]", 45 gives "[30, 60]" and 90
            // gives "60+".
            val daysSinceSend = TimeUnit.DAYS.convert(timeProvider.currentTimeMillis - sendDate, TimeUnit.MILLISECONDS)
            val groups = (0 until 30).asSequence() + 30 + 60
            return when {
                daysSinceSend < 0L -> "FUTURE_MAIL"
                else -> groups.formatRange(daysSinceSend.toInt())
            }
        }

    private val daysUntilDate: String
        get() {
            val date: Date? = parseIso8601(taxiMeta.dateStr)
            if (date != null) {
                // This counts whole hours, not days. The boundaries are 0..47, then 48, 72 and so
                // on up to 216. So 30 hours gives "[30, 31]", 100 gives "[96, 120]" and 300 gives
                // "216+".
                val daysSinceNow = TimeUnit.HOURS.convert(date.time - timeProvider
                        .currentTimeMillis, TimeUnit.MILLISECONDS)
                val groups = (0 until 48).asSequence() + ((48 until 240) step 24).asSequence()
                return if (daysSinceNow < 0) "PASSED" else groups.formatRange(daysSinceNow.toInt())
            }
            // Reached when parseIso8601 returns null for dateStr.
            return "WRONG_DATE_FORMAT"
        }

    // Names the pair of adjacent boundaries that encloses value, or "<last boundary>+" beyond them
    private fun Sequence<Int>.formatRange(value: Int): String {
        return zip(drop(1)).find { it.first <= value && it.second > value }
            ?.let { "[${it.first}, ${it.second}]" } ?: "${last()}+"
    }

    override fun trackMapOpened() {
        analytics.onTaxiPlateMapOpened(daysSinceSend, daysUntilDate)
    }

    override fun trackMarketOpened() {
        analytics.onTaxiPlateMarketOpened(daysSinceSend, daysUntilDate)
    }

    override fun trackTaxiRequested() {
        analytics.onTaxiPlateTaxiRequested(daysSinceSend, daysUntilDate)
    }

    override fun trackButtonShown() {
        analytics.onTaxiPlateButtonShown(daysSinceSend, daysUntilDate)
    }

    override fun trackPlateShown() {
        analytics.onTaxiPlateShown(daysSinceSend, daysUntilDate, locale, providerInfo)
    }

    companion object {

        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

        fun parseIso8601(iso8601string: String): Date? {
            var date: Date? = null
            try {
                // Every "Z" in the input becomes "+00:00" before parsing, and any exception from
                // parse leaves date null.
                date = dateFormat.parse(iso8601string.replace("Z", "+00:00"))
            } catch (ignored: Exception) {
            }

            return date
        }
    }
}
