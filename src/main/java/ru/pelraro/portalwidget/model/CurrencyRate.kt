/*
 * Holds one currency's rate, its change and a link, with a shared blank value.
 */
package ru.pelraro.portalwidget.model

data class CurrencyRate(val url: String, val rate: Double, val currency: String,
                        val rateDiff: Double, val diffIsMinus: Boolean) {
    companion object {
        /**
         * Every access returns the one EMPTY instance.
         */
        val empty: CurrencyRate
            get() = EMPTY
        private val EMPTY = CurrencyRate("", 0.0, "", 0.0, false)
    }
}
