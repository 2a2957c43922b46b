/*
 * Pairs the usd and eur rates into one value.
 */
package ru.pelraro.portalwidget.model

data class CurrencyRates (
    val usd: CurrencyRate,
    val eur: CurrencyRate
)
