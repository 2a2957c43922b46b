/*
 * Fills the currency block of a widget's views. Each rate gets a formatted value, a signed change
 * and a click that opens its url. The dollar's click is built with isForBlueButton true and the
 * euro's with false.
 */
package ru.pelraro.search.portalwidget.widget.ui

import android.content.Context
import android.widget.RemoteViews
import ru.pelraro.portalwidget.host.R
import ru.pelraro.portalwidget.model.CurrencyRate
import ru.pelraro.portalwidget.model.CurrencyRates
import ru.pelraro.search.portalwidget.util.WidgetIntents
import java.util.Locale

/**
 * Shows the dollar and euro rates with their change; each opens its own page.
 */
internal class WidgetCurrencyViewUpdateHelper(private val context: Context) {

    fun updateCurrencies(currencyRates: CurrencyRates, remoteViews: RemoteViews) {
        bindRate(remoteViews, currencyRates.usd, R.id.usd_rate, R.id.usd_diff, true)
        bindRate(remoteViews, currencyRates.eur, R.id.eur_rate, R.id.eur_diff, false)
    }

    private fun bindRate(views: RemoteViews, rate: CurrencyRate, rateId: Int, diffId: Int, isForBlueButton: Boolean) {
        views.setTextViewText(rateId, String.format(Locale.getDefault(), "%s %.2f", rate.currency, rate.rate))
        val sign = if (rate.diffIsMinus) "-" else "+"
        // The sign comes from diffIsMinus and the size from abs, so rateDiff 1.234 with
        // diffIsMinus shows -1.23, with the decimal mark of the default locale.
        views.setTextViewText(diffId, String.format(Locale.getDefault(), "%s%.2f", sign, Math.abs(rate.rateDiff)))
        views.setOnClickPendingIntent(rateId, WidgetIntents.createUrlIntent(context, rate.url, isForBlueButton))
    }
}
